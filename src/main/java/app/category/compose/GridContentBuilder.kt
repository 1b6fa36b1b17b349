/*
 * Fills a LazyGridScope with one cell per PageItem. It wraps a LazyGridItems, built from the same
 * list, view, placeholder and text style, in a composable lambda instance and registers it for
 * items.size cells, so each cell receives its own index into items. An empty list registers no
 * cells.
 */
package app.category.compose

import androidx.compose.runtime.internal.composableLambdaInstance
import androidx.compose.ui.text.TextStyle
import com.appmysite.baselibrary.tagsCat.AMSCategoryComposeView

import app.pagelist.PageItem

import androidx.compose.foundation.lazy.grid.LazyGridScope

class GridContentBuilder(
    private val items: List<PageItem>,
    private val categoryView: AMSCategoryComposeView,
    private val placeholderRes: Int,
    private val textStyle: TextStyle
) : (LazyGridScope) -> Unit {
    override fun invoke(lazyGrid: LazyGridScope) {
        val size = items.size
        val contentLambda = composableLambdaInstance(2022318209, true, LazyGridItems(items, categoryView, placeholderRes, textStyle))
        lazyGrid.items(size, itemContent = composableAs(contentLambda))
    }
}
