package app.category.compose

import com.appmysite.baselibrary.tagsCat.AMSCategoryComposeView

import app.pagelist.PageItem

import d0.m0_2

class GridContentBuilder(
    private val items: List<PageItem>,
    private val categoryView: AMSCategoryComposeView,
    private val index: Int,
    private val textStyle: f2.z_2
) : (m0_2) -> Unit {
    override fun invoke(lazyGrid: m0_2) {
        // The same list gives the count here and the lookup in LazyGridItems, so every index falls
        // in 0 until size.
        val size = items.size
        val contentLambda = z0.a_2(2022318209, LazyGridItems(items, categoryView, index, textStyle), true)
        m0_2.d(lazyGrid, size, contentLambda)
    }
}
