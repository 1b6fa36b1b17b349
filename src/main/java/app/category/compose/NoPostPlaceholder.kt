package app.category.compose

import com.appmysite.baselibrary.tagsCat.AMSCategoryComposeView

import com.ralvitor.sandiegoairport.R

import r0.j_2

class NoPostPlaceholder(
    private val categoryView: AMSCategoryComposeView
) : (j_2, Int) -> Unit {
    override fun invoke(composer: j_2, changed: Int) {
        // Draws unless changed and 11 equals 2 while composer.q() holds; for example, changed 0
        // gives 0 and draws.
        if ((changed and 11) != 2 || !composer.q()) {
            val resId = R.drawable.img_no_post
            AMSCategoryComposeView.imageState(categoryView, resId, false, composer, 560)
        } else {
            composer.t()
        }
    }
}
