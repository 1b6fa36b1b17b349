package app.category.compose

import com.appmysite.baselibrary.tagsCat.AMSCategoryComposeView

import com.ralvitor.sandiegoairport.R

import androidx.compose.runtime.Composer

class NoPostPlaceholder(
    private val categoryView: AMSCategoryComposeView
) : (Composer, Int) -> Unit {
    override fun invoke(composer: Composer, changed: Int) {
        // Draws unless changed and 11 equals 2 while composer.skipping holds; for example, changed 0
        // gives 0 and draws.
        if ((changed and 11) != 2 || !composer.skipping) {
            val resId = R.drawable.img_no_post
            AMSCategoryComposeView.imageState(categoryView, resId, false, composer, 560)
        } else {
            composer.skipToGroupEnd()
        }
    }
}
