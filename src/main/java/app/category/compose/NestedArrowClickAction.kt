package app.category.compose

import app.pagelist.PageItem
import com.appmysite.baselibrary.tagsCat.AMSCategoryComposeView
import kotlin.jvm.internal.Lambda

class NestedArrowClickAction(
    private val view: AMSCategoryComposeView,
    private val category: PageItem?
) : Lambda<Unit>(0), Function0<Unit> {
    /**
     * Same as ArrowClickAction: listener.onArrowClick only, and nothing is delivered without a
     * listener.
     */
    override operator fun invoke() {
        a0.g_2.t("Base Library", "On Arrow Click")
        view.listener?.onArrowClick(category)
    }
}
