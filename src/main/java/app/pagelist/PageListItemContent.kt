/*
 * Wraps AMSPageListComposeView.pageListItem as a (Composer, Int) lambda for one item. It passes
 * its stored changed flags with the lowest bit set and ignores the flags it is invoked with.
 */
package app.pagelist

import androidx.compose.runtime.Composer
import com.appmysite.baselibrary.custompages.AMSPageListComposeView
import kotlin.jvm.internal.Lambda

class PageListItemContent(
    val view: AMSPageListComposeView,
    val itemIndex: Int,
    val selected: Boolean,
    val changedFlags: Int
) : Lambda<Unit>(2), (Composer, Int) -> Unit {

    override fun invoke(composer: Composer, flags: Int) {
        AMSPageListComposeView.pageListItem(view, this.itemIndex, this.selected, composer, changedFlags or 1)
    }
}
