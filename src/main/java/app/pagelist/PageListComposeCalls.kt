package app.pagelist

import androidx.compose.foundation.gestures.FlingBehavior
import androidx.compose.foundation.gestures.ScrollableDefaults
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.LazyListScope
import androidx.compose.foundation.lazy.LazyListState
import androidx.compose.foundation.lazy.rememberLazyListState
import androidx.compose.material.MaterialTheme
import androidx.compose.material.contentColorFor
import androidx.compose.material.pullrefresh.PullRefreshIndicator
import androidx.compose.material.pullrefresh.PullRefreshState
import androidx.compose.runtime.Composable
import androidx.compose.runtime.Composer
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.unit.dp

/*
 * Helpers for the page-list bodies that hold an explicit composer (PageListComposable and the
 * rows): dp values given as plain Floats, and the composables that those bodies call in their
 * lowered form (explicit composer, changed flags, default mask). A set bit i of the default mask
 * means parameter i keeps the composable's own default, as in the lowered call.
 */

/** Modifier.padding with the four sides given in dp as plain Floats. */
fun paddingInDp(modifier: Modifier, start: Float, top: Float, end: Float, bottom: Float): Modifier =
    modifier.padding(start.dp, top.dp, end.dp, bottom.dp)

/** PaddingValues with the four sides given in dp as plain Floats. */
fun paddingValuesInDp(start: Float, top: Float, end: Float, bottom: Float): PaddingValues =
    PaddingValues(start.dp, top.dp, end.dp, bottom.dp)

/** Reads a state's value through a call, as the bodies written against the explicit composer do. */
fun <T> State<T>.getValue(): T = value

/** Writes a state's value through a call, as the bodies written against the explicit composer do. */
fun <T> MutableState<T>.setValue(newValue: T) {
    value = newValue
}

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
    val body: @Composable () -> Unit = {
        val reverse = if (defaults and 8 != 0) false else reverseLayout
        LazyColumn(
            modifier = if (defaults and 1 != 0 || modifier == null) Modifier else modifier,
            state = if (defaults and 2 != 0 || state == null) rememberLazyListState() else state,
            contentPadding = if (defaults and 4 != 0 || contentPadding == null) PaddingValues(0.dp) else contentPadding,
            reverseLayout = reverse,
            verticalArrangement = if (defaults and 16 != 0 || verticalArrangement == null) {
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

/**
 * PullRefreshIndicator called with the composer of the caller's body. Colours come as the raw
 * packed Color values of the lowered call.
 */
@Suppress("UNCHECKED_CAST", "UNUSED_PARAMETER")
fun pullRefreshIndicatorWithComposer(
    refreshing: Boolean,
    state: PullRefreshState,
    modifier: Modifier?,
    backgroundColor: Long,
    contentColor: Long,
    scale: Boolean,
    composer: Composer,
    changed: Int,
    defaults: Int
) {
    val body: @Composable () -> Unit = {
        val background = if (defaults and 8 != 0) MaterialTheme.colors.surface else Color(backgroundColor.toULong())
        PullRefreshIndicator(
            refreshing = refreshing,
            state = state,
            modifier = if (defaults and 4 != 0 || modifier == null) Modifier else modifier,
            backgroundColor = background,
            contentColor = if (defaults and 16 != 0) contentColorFor(background) else Color(contentColor.toULong()),
            scale = if (defaults and 32 != 0) false else scale
        )
    }
    (body as (Composer, Int) -> Unit)(composer, 0)
}
