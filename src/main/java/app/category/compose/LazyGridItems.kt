package app.category.compose

import androidx.compose.foundation.layout.HorizontalAlignElement

import com.appmysite.baselibrary.tagsCat.AMSCategoryComposeView

import app.pagelist.PageItem

import b0.f1_2
import b0.w0_2

import d0.u_2

import l0.u4_2

import r0.j_2
import r0.j3_2
import r0.o2_2

import y.p0_2

// One grid cell: either a card with the title over the image, or the image with the title below it
class LazyGridItems(
    private val items: List<PageItem>,
    private val categoryView: AMSCategoryComposeView,
    private val placeholderRes: Int,
    private val textStyle: f2.z_2
) : (u_2, Int, j_2, Int) -> Unit {
    /**
     * Draws the cell for items[index]. Each branch draws the image only when showImage is true.
     */
    override fun invoke(itemScope: u_2, index: Int, composer: j_2, changed: Int) {
        // When bits 0x70 of changed are clear, they are filled from composer.h(index): 32 if it
        // returns true, else 16.
        val dirty = if ((changed and 0x70) == 0) changed or (if (composer.h(index)) 32 else 16) else changed
        // 0x2d1 keeps bits 1, 16, 64, 128 and 512. The cell is skipped only for exactly 144 (128 +
        // 16) with composer.q() true. For example, changed 128 with h false gives 144 and skips,
        // while changed 0 gives 16 and draws.
        if ((dirty and 0x2d1) == 144 && composer.q()) {
            composer.t()
        } else {
            // Throws IndexOutOfBoundsException when index is not below items.size.
            val item = items[index]
            a0.g_2.t("Base Library", "Image --- " + item.image)
            val view = categoryView
            val isOverlayStyle = view.isOverlayStyle
            val contentScale = w1.f_2.a_2.a
            val itemAlignment = d1.a_2.a_3.e
            val boxScope = androidx.compose.foundation.layout.c_2.a
            val contentAlignment = d1.a_2.a_3.a
            // The same resource is passed to both drawable arguments of each image request in this
            // cell.
            val placeholderRes = this.placeholderRes
            if (isOverlayStyle) {
                composer.e(-1054593927)
                val baseModifier = d1.f_2.a_2.b
                val noPadding = 0f
                val padding = 16f
                val paddedModifier = y6.e_2.a(
                    androidx.compose.foundation.layout.e_2.f(baseModifier, noPadding, padding, padding, noPadding)
                )
                val itemBackground = j1.v_2.g
                val itemModifier = androidx.compose.foundation.e_2.c(
                    androidx.compose.foundation.layout.b_2.a(
                        gg.g_2.q(
                            androidx.compose.foundation.c_2.b(paddedModifier, itemBackground, view.itemShape),
                            view.itemShape
                        ),
                        view.imageRatio
                    ),
                    OverlayItemClick(view, item)
                )
                val textStyle = this.textStyle
                composer.e(733328855)
                val measurePolicy = b0.g_2.c(contentAlignment, false, composer)
                composer.e(-1323940314)
                val keyHash = composer.B()
                val localMap = composer.w()
                val constructor = y1.e_2.a_2.b_4
                val content = w1.r_2.a(itemModifier)
                // Unlike CategoryContent, the node is still emitted after j3_2.b() when
                // composer.s() is not an r0.d_2.
                if (composer.s() !is r0.d_2<*>) {
                    j3_2.b()
                }
                composer.p()
                if (composer.l()) {
                    composer.x(constructor)
                } else {
                    composer.z()
                }
                j3_2.c(composer, measurePolicy, y1.e_2.a_2.e)
                j3_2.c(composer, localMap, y1.e_2.a_2.d_4)
                val setCompositeKeyHash = y1.e_2.a_2.f
                if (composer.l() || composer.f() != keyHash) {
                    af.m_2.b(keyHash, composer, keyHash, setCompositeKeyHash)
                }
                content.e(o2_2(composer), composer, 0)
                composer.e(2058660585)
                composer.e(-1663526374)
                // The overlay layer below is drawn whether or not the image is.
                if (view.showImage) {
                    p0_2.a(
                        qa.d_2.z(
                            item.image,
                            c2.d_2.a(placeholderRes, composer),
                            c2.d_2.a(placeholderRes, composer),
                            composer,
                            576,
                            504
                        ),
                        "",
                        androidx.compose.foundation.e_2.c(
                            gg.g_2.q(
                                androidx.compose.foundation.layout.b_2.a(
                                    androidx.compose.foundation.c_2.b(
                                        androidx.compose.foundation.layout.f_2.b,
                                        itemBackground,
                                        view.itemShape
                                    ),
                                    view.imageRatio
                                ),
                                view.itemShape
                            ),
                            OverlayImageClick(view, item)
                        ),
                        null,
                        contentScale,
                        0.0f,
                        null,
                        composer,
                        24624,
                        104
                    )
                }
                composer.C()
                // Keep the order image, overlay, title. This layer uses the same itemShape and
                // imageRatio as the image and is drawn between it and the title.
                b0.g_2.a(
                    androidx.compose.foundation.layout.b_2.a(
                        gg.g_2.q(
                            androidx.compose.foundation.c_2.a(baseModifier, view.overlayColor, view.itemShape, 4),
                            view.itemShape
                        ),
                        view.imageRatio
                    ),
                    composer,
                    0
                )
                val alignedModifier = boxScope.b(baseModifier, itemAlignment)
                val horizontalPadding = 15f
                val verticalPadding = 10f
                val textModifier = androidx.compose.foundation.layout.e_2.f(
                    alignedModifier,
                    horizontalPadding,
                    verticalPadding,
                    horizontalPadding,
                    verticalPadding
                )
                val title = item.title
                // A null title becomes an empty string rather than dropping the text call.
                u4_2.b(
                    title ?: "", textModifier, view.textColor, 0L, null, null, null, 0L, null, q2.h_2(3), 0L, 2,
                    false, 0, 0, null, textStyle, composer, 0, 48, 62968
                )
                // C, D, C, C, C closes in reverse the e(2058660585), p(), e(-1323940314),
                // e(733328855) and e(-1054593927) calls above. Change one side only together with
                // the other.
                composer.C()
                composer.D()
                composer.C()
                composer.C()
                composer.C()
            } else {
                composer.e(-1054591527)
                val noPadding = 0f
                val textSidePadding = 10f
                // Without an image the title gets the larger 50 value; showImage swaps in 3, 6, 3,
                // 0.
                var textPadding = w0_2(noPadding, 50f, textSidePadding, textSidePadding)
                if (view.showImage) {
                    val imageTextPadding = 3f
                    textPadding = w0_2(imageTextPadding, 6f, imageTextPadding, noPadding)
                }
                val fillModifier = androidx.compose.foundation.layout.f_2.a
                val padding = 16f
                val itemModifier = androidx.compose.foundation.e_2.c(
                    y6.e_2.a(
                        androidx.compose.foundation.layout.e_2.f(fillModifier, noPadding, padding, padding, noPadding)
                    ),
                    ColumnItemClick(view, item)
                )
                val textStyle = this.textStyle
                composer.e(733328855)
                val measurePolicy = b0.g_2.c(contentAlignment, false, composer)
                composer.e(-1323940314)
                val keyHash = composer.B()
                val localMap = composer.w()
                val constructor = y1.e_2.a_2.b_4
                val content = w1.r_2.a(itemModifier)
                // Same as the overlay branch: emission continues after j3_2.b() when composer.s()
                // is not an r0.d_2.
                if (composer.s() !is r0.d_2<*>) {
                    j3_2.b()
                }
                composer.p()
                if (composer.l()) {
                    composer.x(constructor)
                } else {
                    composer.z()
                }
                val setMeasurePolicy = y1.e_2.a_2.e
                j3_2.c(composer, measurePolicy, setMeasurePolicy)
                val setLocalMap = y1.e_2.a_2.d_4
                j3_2.c(composer, localMap, setLocalMap)
                val setCompositeKeyHash = y1.e_2.a_2.f
                if (composer.l() || composer.f() != keyHash) {
                    af.m_2.b(keyHash, composer, keyHash, setCompositeKeyHash)
                }
                b0.h_2.e(0, content, o2_2(composer), composer, 2058660585)
                val columnModifier = boxScope.b(fillModifier, itemAlignment)
                composer.e(-483455358)
                val columnPolicy = b0.o_2.a(b0.c_2.c, d1.a_2.a_3.j, composer)
                composer.e(-1323940314)
                val columnKeyHash = composer.B()
                val columnLocalMap = composer.w()
                val columnContent = w1.r_2.a(columnModifier)
                if (composer.s() !is r0.d_2<*>) {
                    j3_2.b()
                }
                composer.p()
                if (composer.l()) {
                    composer.x(constructor)
                } else {
                    composer.z()
                }
                // The key hash is also set when f1_2.e returns true or composer.f() differs from
                // columnKeyHash.
                if (f1_2.e(composer, columnPolicy, setMeasurePolicy, composer, columnLocalMap, setLocalMap) ||
                    composer.f() != columnKeyHash
                ) {
                    af.m_2.b(columnKeyHash, composer, columnKeyHash, setCompositeKeyHash)
                }
                columnContent.e(o2_2(composer), composer, 0)
                composer.e(2058660585)
                composer.e(-1875974399)
                if (view.showImage) {
                    p0_2.a(
                        qa.d_2.z(
                            item.image,
                            c2.d_2.a(placeholderRes, composer),
                            c2.d_2.a(placeholderRes, composer),
                            composer,
                            576,
                            504
                        ),
                        "",
                        gg.g_2.q(
                            androidx.compose.foundation.e_2.c(
                                androidx.compose.foundation.layout.b_2.a(
                                    androidx.compose.foundation.c_2.b(
                                        androidx.compose.foundation.layout.f_2.b,
                                        j1.v_2.g,
                                        view.itemShape
                                    ),
                                    view.imageRatio
                                ),
                                ColumnImageClick(view, item)
                            ),
                            view.itemShape
                        ),
                        null,
                        contentScale,
                        0.0f,
                        null,
                        composer,
                        24624,
                        104
                    )
                }
                // Closes e(-1875974399) whether or not the image was drawn.
                composer.C()
                val title = item.title
                val text = title ?: ""
                val horizontalAlignment = d1.a_2.a_3.k
                u4_2.b(
                    text,
                    androidx.compose.foundation.layout.e_2.c(HorizontalAlignElement(horizontalAlignment), textPadding),
                    view.textColor, 0L, null, null, null, 0L, null, q2.h_2(3), 0L, 2, false, 3, 0, null, textStyle,
                    composer, 0, 3120, 54776
                )
                // These nine closings match, in reverse, the openings from e(-1054591527) onward,
                // across both the outer box and the inner column. Keep the two sides counted
                // alike.
                composer.C()
                composer.D()
                composer.C()
                composer.C()
                composer.C()
                composer.D()
                composer.C()
                composer.C()
                composer.C()
            }
        }
    }
}
