package app.pagelist

import com.appmysite.baselibrary.custompages.AMSPageListComposeView
import kotlin.jvm.internal.Lambda

class PageListItemContent(
    val view: AMSPageListComposeView,
    val itemIndex: Int,
    val selected: Boolean,
    val changedFlags: Int
) : Lambda<Unit>(2), (r0.j_2, Int) -> Unit {

    override fun invoke(composer: r0.j_2, flags: Int) {
        // Forces the lowest bit of changedFlags on before passing the stored index and selection
        // back to pageListItem.
        val i = changedFlags or 1
        AMSPageListComposeView.pageListItem(view, this.itemIndex, this.selected, composer, i)
    }
}
