/*
 * Wraps a category view and one page item as a no-argument function; invoking it passes that pair
 * to the static AMSCategoryComposeView.onItemClick.
 */
package app.category.compose

import com.appmysite.baselibrary.tagsCat.AMSCategoryComposeView

import app.pagelist.PageItem

class OverlayImageClick(
    private val categoryView: AMSCategoryComposeView,
    private val item: PageItem
) : () -> Unit {
    /**
     * A tap on the image of an overlay grid cell; mirrors OverlayItemClick, so image and cell taps act alike.
     */
    override fun invoke() {
        AMSCategoryComposeView.onItemClick(categoryView, item)
    }
}
