package app.category.compose

import com.appmysite.baselibrary.tagsCat.AMSCategoryComposeView

import app.pagelist.PageItem

import r0.j_2

class CategoryListWrapper(
    private val categoryView: AMSCategoryComposeView,
    private val items: List<PageItem>,
    private val state: CategoryState,
    private val changedFlags: Int
) : (j_2, Int) -> Unit {
    /**
     * Ignores changed and passes the captured flags on with the lowest bit set, so 584 becomes
     * 585.
     */
    override fun invoke(composer: j_2, changed: Int) {
        AMSCategoryComposeView.categoryList(categoryView, items, state, composer, changedFlags or 1)
    }
}
