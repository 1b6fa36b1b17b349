/*
 * Replays AMSCategoryComposeView.imageState with the stored view, drawable id and fillWidth flag
 * whenever invoked. The incoming changed value is unused, and changedFlags is passed with its
 * lowest bit set.
 */
package app.category.compose

import com.appmysite.baselibrary.tagsCat.AMSCategoryComposeView

import androidx.compose.runtime.Composer

class ImageStateWrapper(
    private val categoryView: AMSCategoryComposeView,
    private val imageResId: Int,
    private val fillWidth: Boolean,
    private val changedFlags: Int
) : (Composer, Int) -> Unit {
    override fun invoke(composer: Composer, changed: Int) {
        AMSCategoryComposeView.imageState(categoryView, imageResId, fillWidth, composer, changedFlags or 1)
    }
}
