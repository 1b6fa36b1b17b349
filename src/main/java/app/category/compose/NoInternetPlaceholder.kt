package app.category.compose

import com.appmysite.baselibrary.tagsCat.AMSCategoryComposeView

import com.ralvitor.sandiegoairport.R

import r0.j_2

class NoInternetPlaceholder(
    private val categoryView: AMSCategoryComposeView
) : (j_2, Int) -> Unit {
    override fun invoke(composer: j_2, changed: Int) {
        if ((changed and 11) != 2 || !composer.q()) {
            val resId = R.drawable.img_no_internet
            // Passes true as the third argument where NoPostPlaceholder passes false; both use
            // flags 560.
            AMSCategoryComposeView.imageState(categoryView, resId, true, composer, 560)
        } else {
            composer.t()
        }
    }
}
