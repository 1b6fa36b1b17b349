/*
 * Fills a lazy list with one CategoryListItems row per category, so each row's index runs from
 * zero to categories.size minus one.
 */
package app.category.compose

import androidx.compose.runtime.internal.composableLambdaInstance
import androidx.compose.foundation.lazy.LazyListScope
import app.pagelist.PageItem
import com.appmysite.baselibrary.tagsCat.AMSCategoryComposeView
import kotlin.jvm.internal.Lambda

class CategoryLazyColumn(
    private val categories: List<PageItem>,
    private val compact: Boolean,
    private val view: AMSCategoryComposeView,
    private val nested: Boolean

) : Lambda<Unit>(1), Function1<LazyListScope, Unit> {
    override operator fun invoke(lazyListScope: LazyListScope) {


        val listitems = CategoryListItems(categories,compact,view,nested)

        // The items have no key and a null content type, so rows are matched by position only.
        lazyListScope.items(categories.size,null,{ null }, composableAs(composableLambdaInstance(-1540413501, true, listitems)))
    }
}
