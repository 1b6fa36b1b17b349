/*
 * Click callback for the arrow in the list layout. It logs the tap, then calls onArrowClick on
 * view.listener, and the call is skipped when listener is null.
 */
package app.category.compose

import android.util.Log
import app.pagelist.PageItem
import com.appmysite.baselibrary.tagsCat.AMSCategoryComposeView
import kotlin.jvm.internal.Lambda

class NestedArrowClickAction(
    private val view: AMSCategoryComposeView,
    private val category: PageItem?
) : Lambda<Unit>(0), Function0<Unit> {
    override operator fun invoke() {
        Log.d("Base Library", "On Arrow Click")
        view.listener?.onArrowClick(category)
    }
}
