package app.pagelist

import com.appmysite.baselibrary.custompages.AMSPageListComposeView
import kotlin.jvm.internal.Lambda

class PageListLazyContent(
    val view: AMSPageListComposeView,
    val start: be.y_2<d1.f_2>,
    val end: be.y_2<d1.f_2>
) : Lambda<Unit>(1), (c0.g0_2) -> Unit {

    override fun invoke(lazyListScope: c0.g0_2) {
        // The row count is the list size at the time this runs, and each index up to it renders
        // one row through PageListItemsContent.
        val nView = this.view.getList().size
        val itemsContent = PageListItemsContent(this.view, this.start, this.end)
        val composableItems = z0.a_2(1640482166, itemsContent, true)
        lazyListScope.b(nView, null, c0.f0_2.p, composableItems)
    }
}
