/*
 * A zero-argument click callback that hands its stored category, which may be null, to
 * view.handleCategoryClick.
 */
package app.category.compose

import app.pagelist.PageItem
import com.appmysite.baselibrary.tagsCat.AMSCategoryComposeView
import kotlin.jvm.internal.Lambda

class ChildCategoryClick(
    private val view: AMSCategoryComposeView,
    private val category: PageItem?
) : Lambda<Unit>(0), Function0<Unit> {
    override operator fun invoke() {
        view.handleCategoryClick(category)
    }
}
