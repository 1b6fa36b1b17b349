/*
 * Holds the arguments for AMSCategoryComposeView.categoryList and replays that call when invoked.
 * The incoming changed value is ignored, and changedFlags is passed with its lowest bit forced on.
 */
package app.category.compose

import com.appmysite.baselibrary.tagsCat.AMSCategoryComposeView

import app.pagelist.PageItem

import androidx.compose.runtime.Composer

class CategoryListWrapper(
    private val categoryView: AMSCategoryComposeView,
    private val items: List<PageItem>,
    private val state: CategoryState,
    private val changedFlags: Int
) : (Composer, Int) -> Unit {
    override fun invoke(composer: Composer, changed: Int) {
        AMSCategoryComposeView.categoryList(categoryView, items, state, composer, changedFlags or 1)
    }
}
