package app.pagelist

import b0.w0_2
import com.appmysite.baselibrary.custompages.AMSPageListComposeView
import kotlin.jvm.internal.Lambda
import r0.j3_2
import r0.o2_2

class PageListComposable(
        val view: AMSPageListComposeView,
        val start: be.y_2<d1.f_2>,
        val end: be.y_2<d1.f_2>
) : Lambda<Unit>(2), (r0.j_2, Int) -> Unit {

    override fun invoke(composer: r0.j_2, flags: Int) {
        if (flags and 0xB == 2 && composer.q()) {
            composer.t()
        } else {
            // Remembered refreshing flag, created once per composition
            composer.e(-492369756)
            var objR = composer.f()
            if (objR == r0.j_2.a_2.a) {
                objR = db.e_2.h(false)
                composer.A(objR)
            }
            composer.C()
            @Suppress("UNCHECKED_CAST")
            val refreshing = objR as r0.h1_2<Boolean>
            // ConnectionRefreshAction gets the remembered flag itself, so the value it sets is the
            // one read here and by the indicator.
            val connectionSwipeRefreshState = a3.k_2.G(
                refreshing.getValue(),
                ConnectionRefreshAction(view, refreshing),
                composer
            )
            val modifier = d1.f_2.a_2.b
            val background = this.view.listBackground
            val clip = androidx.compose.foundation.c_2.c(modifier, background)
            val pad = androidx.compose.foundation.layout.e_2.f(clip, 0f, 10f, 0f, 10f)
            val fillMaxSize = androidx.compose.foundation.layout.f_2.d(pad)
            val swipeRefresh = n0.k_2.a(fillMaxSize, connectionSwipeRefreshState)
            composer.e(733328855)
            val boxPolicy = b0.g_2.c(d1.a_2.a_3.a, false, composer)
            composer.e(-1323940314)
            val keyHash = composer.B()
            val localMap = composer.w()
            val nodeFactory = y1.e_2.a_2.b_4
            val content = w1.r_2.a(swipeRefresh)
            // Node creation below needs the composer's applier to be an r0.d_2; anything else ends
            // in the thrown exception.
            if (composer.s() !is r0.d_2) {
                j3_2.b()
                throw NullPointerException()
            }
            composer.p()
            if (composer.l()) {
                composer.x(nodeFactory)
            } else {
                composer.z()
            }
            j3_2.c(composer, boxPolicy, y1.e_2.a_2.e)
            j3_2.c(composer, localMap, y1.e_2.a_2.d_4)
            val keyHashSetter = y1.e_2.a_2.f
            if (composer.l() || composer.f() != keyHash) {
                af.m_2.b(keyHash, composer, keyHash, keyHashSetter)
            }
            b0.h_2.e(0, content, o2_2(composer), composer, 2058660585)
            val boxScope = androidx.compose.foundation.layout.c_2.a
            // Rows come from PageListLazyContent, which hands the same start and end values to
            // every row.
            c0.a_2.a(
                null,
                null,
                w0_2(0f, 0f, 0f, 100f),
                false,
                null,
                null,
                null,
                false,
                PageListLazyContent(this.view, this.start, this.end),
                composer,
                384,
                251
            )
            // The indicator is drawn only when refreshEnabled, matching ConnectionRefreshAction,
            // which also does nothing otherwise.
            if (this.view.refreshEnabled) {
                n0.f_2.a(
                    refreshing.getValue(),
                    connectionSwipeRefreshState,
                    boxScope.b(modifier, d1.a_2.a_3.b),
                    0L,
                    0L,
                    false,
                    composer,
                    64,
                    56
                )
            }
            af.m_2.c(composer)
        }
    }
}
