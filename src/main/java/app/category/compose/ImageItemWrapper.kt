package app.category.compose

import com.appmysite.baselibrary.tagsCat.AMSCategoryComposeView

import app.pagelist.PageItem

import r0.j_2

import d1.f_2

class ImageItemWrapper(
    private val categoryView: AMSCategoryComposeView,
    private val item: PageItem,
    private val modifier: f_2,
    private val changedFlags: Int
) : (j_2, Int) -> Unit {
    /**
     * Ignores changed and uses the flags captured at construction with the lowest bit forced on,
     * so 560 gives 561.
     */
    override fun invoke(composer: j_2, changed: Int) {
        AMSCategoryComposeView.imageItem(categoryView, item, modifier, composer, changedFlags or 1)
    }
}
