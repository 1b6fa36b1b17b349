/*
 * Shows the no-internet drawable through AMSCategoryComposeView.imageState, with true as the third
 * argument. The changed value and composer.skipping can make it skip instead; changed 0 always
 * draws.
 */
package app.category.compose

import com.appmysite.baselibrary.tagsCat.AMSCategoryComposeView

import com.ralvitor.sandiegoairport.R

import androidx.compose.runtime.Composer

class NoInternetPlaceholder(
    private val categoryView: AMSCategoryComposeView
) : (Composer, Int) -> Unit {
    override fun invoke(composer: Composer, changed: Int) {
        if ((changed and 11) != 2 || !composer.skipping) {
            val resId = R.drawable.img_no_internet
            AMSCategoryComposeView.imageState(categoryView, resId, true, composer, 560)
        } else {
            composer.skipToGroupEnd()
        }
    }
}
