/*
 * Holds the arguments for AMSCategoryComposeView.imageItem and replays that call when invoked as a
 * (Composer, Int) function. The incoming changed value is ignored, and changedFlags or 1 is
 * passed.
 */
package app.category.compose

import com.appmysite.baselibrary.tagsCat.AMSCategoryComposeView

import app.pagelist.PageItem

import androidx.compose.runtime.Composer

import androidx.compose.ui.Modifier

class ImageItemWrapper(
    private val categoryView: AMSCategoryComposeView,
    private val item: PageItem,
    private val modifier: Modifier,
    private val changedFlags: Int
) : (Composer, Int) -> Unit {
    override fun invoke(composer: Composer, changed: Int) {
        AMSCategoryComposeView.imageItem(categoryView, item, modifier, composer, changedFlags or 1)
    }
}
