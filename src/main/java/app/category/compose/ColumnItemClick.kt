/*
 * Click handler for a whole non-overlay grid cell; invoking it forwards the stored view and item
 * to AMSCategoryComposeView.onItemClick.
 */
package app.category.compose

import com.appmysite.baselibrary.tagsCat.AMSCategoryComposeView

import app.pagelist.PageItem

class ColumnItemClick(
    private val categoryView: AMSCategoryComposeView,
    private val item: PageItem
) : () -> Unit {
    override fun invoke() {
        AMSCategoryComposeView.onItemClick(categoryView, item)
    }
}
