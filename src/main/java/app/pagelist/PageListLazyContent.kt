/*
 * Fills the lazy column with one item for each entry in the view's list, each drawn by
 * PageListItemsContent wrapped as a composable lambda. The count is read when this runs, so the
 * list size at that moment bounds the indices. Items get no keys and a null content type.
 */
package app.pagelist

import androidx.compose.foundation.lazy.LazyListScope
import androidx.compose.runtime.currentComposer
import androidx.compose.runtime.internal.composableLambdaInstance
import androidx.compose.ui.Modifier
import com.appmysite.baselibrary.custompages.AMSPageListComposeView
import kotlin.jvm.internal.Ref
import kotlin.jvm.internal.Lambda

class PageListLazyContent(
    val view: AMSPageListComposeView,
    val rowModifier: Ref.ObjectRef<Modifier>,
    val titleModifier: Ref.ObjectRef<Modifier>
) : Lambda<Unit>(1), (LazyListScope) -> Unit {

    override fun invoke(lazyListScope: LazyListScope) {
        val itemCount = this.view.getList().size
        val itemsContent = PageListItemsContent(this.view, this.rowModifier, this.titleModifier)
        val composableItems = composableLambdaInstance(1640482166, true, itemsContent)
        lazyListScope.items(itemCount, null, { null }) { index -> composableItems.invoke(this, index, currentComposer, 0) }
    }
}
