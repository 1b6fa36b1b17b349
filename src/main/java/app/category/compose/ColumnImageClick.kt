/*
 * Click handler for the image in a non-overlay grid cell; invoking it passes the stored view and
 * item to AMSCategoryComposeView.onItemClick.
 */
package app.category.compose

import com.appmysite.baselibrary.tagsCat.AMSCategoryComposeView

import app.pagelist.PageItem

class ColumnImageClick(
    private val categoryView: AMSCategoryComposeView,
    private val item: PageItem
) : () -> Unit {
    override fun invoke() {
        AMSCategoryComposeView.onItemClick(categoryView, item)
    }
}
