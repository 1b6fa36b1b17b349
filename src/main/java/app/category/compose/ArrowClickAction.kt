package app.category.compose

import app.pagelist.PageItem
import com.appmysite.baselibrary.tagsCat.AMSCategoryComposeView
import kotlin.jvm.internal.Lambda

class ArrowClickAction(
    private val view: AMSCategoryComposeView,
    private val category: PageItem?
) : Lambda<Unit>(0), Function0<Unit> {
    /**
     * Goes to listener.onArrowClick, not handleCategoryClick; with no listener set, nothing is
     * delivered.
     */
    override operator fun invoke() {
        a0.g_2.t("Base Library", "On Arrow Click")
        view.listener?.onArrowClick(category)
    }
}
