package app.pagelist

import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composer
import androidx.compose.ui.Modifier
import com.appmysite.baselibrary.custompages.AMSPageListComposeView
import kotlin.jvm.internal.Ref
import kotlin.jvm.internal.Lambda

class PageListItemsContent(
    val view: AMSPageListComposeView,
    val rowModifier: Ref.ObjectRef<Modifier>,
    val titleModifier: Ref.ObjectRef<Modifier>
) : Lambda<Unit>(4), (LazyItemScope, Int, Composer, Int) -> Unit {

    override fun invoke(scope: LazyItemScope, index: Int, composer: Composer, changed: Int) {
        // Marks the index as changed only when the caller has not already done so
        val dirty = if (changed and 0x70 == 0) changed or (if (composer.changed(index)) 32 else 16) else changed
        if (dirty and 0x2d1 == 144 && composer.skipping) {
            composer.skipToGroupEnd()
        } else {
            // The element at index is cast to PageItem; any other element type throws
            // ClassCastException.
            val item = this.view.getList()[index] as PageItem
            // Every row receives the current row and title modifiers along with its own item.
            this.view.pageRow(item, this.rowModifier.element, this.titleModifier.element, composer, 4104)
        }
    }
}
