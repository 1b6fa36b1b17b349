/*
 * Click callback for the arrow icon in the flat compact row. It logs the tap, then passes category
 * to onArrowClick on view.listener, or does nothing when listener is null.
 */
package app.category.compose

import android.util.Log
import app.pagelist.PageItem
import com.appmysite.baselibrary.tagsCat.AMSCategoryComposeView
import kotlin.jvm.internal.Lambda

class ArrowClickAction(
    private val view: AMSCategoryComposeView,
    private val category: PageItem?
) : Lambda<Unit>(0), Function0<Unit> {
    override operator fun invoke() {
        Log.d("Base Library", "On Arrow Click")
        view.listener?.onArrowClick(category)
    }
}
