package app.category.compose

import com.appmysite.baselibrary.tagsCat.AMSCategoryComposeView

import r0.j_2

class ImageStateWrapper(
    private val categoryView: AMSCategoryComposeView,
    private val imageResId: Int,
    private val fillWidth: Boolean,
    private val changedFlags: Int
) : (j_2, Int) -> Unit {
    /**
     * changed is unused; the captured flags go on with the lowest bit set, so 0 becomes 1.
     */
    override fun invoke(composer: j_2, changed: Int) {
        AMSCategoryComposeView.imageState(categoryView, imageResId, fillWidth, composer, changedFlags or 1)
    }
}
