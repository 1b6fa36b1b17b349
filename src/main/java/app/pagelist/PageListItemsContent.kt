package app.pagelist

import com.appmysite.baselibrary.custompages.AMSPageListComposeView
import kotlin.jvm.internal.Lambda

class PageListItemsContent(
    val view: AMSPageListComposeView,
    val start: be.y_2<d1.f_2>,
    val end: be.y_2<d1.f_2>
) : Lambda<Unit>(4), (c0.b_2, Int, r0.j_2, Int) -> Unit {

    override fun invoke(scope: c0.b_2, index: Int, composer: r0.j_2, changed: Int) {
        // Marks the index as changed only when the caller has not already done so
        val i2 = if (changed and 0x70 == 0) changed or (if (composer.h(index)) 32 else 16) else changed
        if (i2 and 0x2d1 == 144 && composer.q()) {
            composer.t()
        } else {
            // The element at index is cast to PageItem; any other element type throws
            // ClassCastException.
            val item = this.view.getList()[index] as PageItem
            // Every row receives the current start and end values along with its own item.
            this.view.pageRow(item, this.start.p, this.end.p, composer, 4104)
        }
    }
}
