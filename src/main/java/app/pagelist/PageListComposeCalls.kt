/*
 * Lets code that holds a Composer, not a composable scope, show a LazyColumn. Each argument comes
 * from the caller or from LazyColumn's usual default. An argument falls back when its bit in
 * defaults is set: 1 modifier, 2 state, 4 contentPadding, 8 reverseLayout, 16 verticalArrangement,
 * 32 horizontalAlignment, 64 flingBehavior, 128 userScrollEnabled. A null nullable argument falls
 * back as well.
 */
package app.pagelist

import androidx.compose.foundation.gestures.FlingBehavior
import androidx.compose.foundation.gestures.ScrollableDefaults
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.LazyListScope
import androidx.compose.foundation.lazy.LazyListState
import androidx.compose.foundation.lazy.rememberLazyListState
import androidx.compose.runtime.Composable
import androidx.compose.runtime.Composer
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp

/*
 * LazyColumn for the page-list bodies that hold an explicit composer (PageListComposable), called
 * in its lowered form (explicit composer, changed flags, default mask). A set bit i of the default
 * mask means parameter i keeps the composable's own default, as in the lowered call. The other
 * lowered calls these bodies share with the category bodies live in app.category.compose.
 */

/**
 * LazyColumn called with the composer of the caller's body. `changed` describes LazyColumn's own
 * parameters; the wrapper below has none, so it is always run (never skipped) with 0.
 */
@Suppress("UNCHECKED_CAST", "UNUSED_PARAMETER")
fun lazyColumnWithComposer(
    modifier: Modifier?,
    state: LazyListState?,
    contentPadding: PaddingValues?,
    reverseLayout: Boolean,
    verticalArrangement: Arrangement.Vertical?,
    horizontalAlignment: Alignment.Horizontal?,
    flingBehavior: FlingBehavior?,
    userScrollEnabled: Boolean,
    content: (LazyListScope) -> Unit,
    composer: Composer,
    changed: Int,
    defaults: Int
) {
    // Defaults are resolved inside the body, so rememberLazyListState is remembered in the
    // composition the body runs in.
    val body: @Composable () -> Unit = {
        val reverse = if (defaults and 8 != 0) false else reverseLayout
        LazyColumn(
            modifier = if (defaults and 1 != 0 || modifier == null) Modifier else modifier,
            state = if (defaults and 2 != 0 || state == null) rememberLazyListState() else state,
            contentPadding = if (defaults and 4 != 0 || contentPadding == null) PaddingValues(0.dp) else contentPadding,
            reverseLayout = reverse,
            verticalArrangement = if (defaults and 16 != 0 || verticalArrangement == null) {
                // The default arrangement follows the resolved direction. With defaults = 16 and
                // reverseLayout = true, items stack from the Bottom; with defaults = 24, reverse
                // becomes false and the arrangement is Top.
                if (!reverse) Arrangement.Top else Arrangement.Bottom
            } else verticalArrangement,
            horizontalAlignment = if (defaults and 32 != 0 || horizontalAlignment == null) Alignment.Start else horizontalAlignment,
            flingBehavior = if (defaults and 64 != 0 || flingBehavior == null) ScrollableDefaults.flingBehavior() else flingBehavior,
            userScrollEnabled = if (defaults and 128 != 0) true else userScrollEnabled,
            content = content
        )
    }
    (body as (Composer, Int) -> Unit)(composer, 0)
}
