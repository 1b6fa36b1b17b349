/*
 * Holds a view, a category list, a style and flags, and when called with a composer it draws them
 * through view.CategoryContent.
 */
package app.category.compose

import androidx.compose.runtime.Composer
import app.pagelist.PageItem
import com.appmysite.baselibrary.tagsCat.AMSCategoryComposeView
import kotlin.jvm.internal.Lambda

class CategoryContentBinder(
    private val view: AMSCategoryComposeView,
    private val categories: List<PageItem>,
    private val style: CategoryState,
    private val flags: Int
) : Lambda<Unit>(2), Function2<Composer, Int, Unit> {
    override operator fun invoke(composer: Composer, changed: Int) {
        // The incoming changed value is ignored, and flags is passed on with its lowest bit set.
        view.CategoryContent(categories, style, composer, flags or 1)
    }
}
