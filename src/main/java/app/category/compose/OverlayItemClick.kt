/*
 * Binds one page item to its category view as a () -> Unit, so a grid cell's click handler
 * forwards exactly that item to onItemClick.
 */
package app.category.compose

import com.appmysite.baselibrary.tagsCat.AMSCategoryComposeView

import app.pagelist.PageItem

class OverlayItemClick(
    private val categoryView: AMSCategoryComposeView,
    private val item: PageItem
) : () -> Unit {
    /**
     * A tap on an overlay grid cell: the same call as ColumnItemClick, the captured item to onItemClick.
     */
    override fun invoke() {
        AMSCategoryComposeView.onItemClick(categoryView, item)
    }
}
