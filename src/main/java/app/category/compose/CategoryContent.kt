package app.category.compose

import android.content.Context
import android.net.ConnectivityManager
import android.net.Network
import android.net.NetworkCapabilities

import com.appmysite.baselibrary.tagsCat.AMSCategoryComposeView

import app.pagelist.PageItem

import r0.h1_2
import r0.j_2
import r0.j3_2
import r0.o2_2

class CategoryContent(
    private val categoryView: AMSCategoryComposeView,
    private val state: CategoryState,
    private val items: List<PageItem>
) : (j_2, Int) -> Unit {
    override fun invoke(composer: j_2, changed: Int) {
        // 11 is binary 1011. The body is skipped through composer.t() only when those bits equal 2
        // and composer.q() is true; changed 3 always runs it.
        if ((changed and 11) != 2 || !composer.q()) {
            composer.e(-492369756)
            var networkLoadingState = composer.f()
            // A new holder starting at false is made and given to composer.A only when
            // composer.f() returns the j_2.a_2.a marker.
            if (networkLoadingState === j_2.a_2.a) {
                networkLoadingState = db.e_2.h(false)
                composer.A(networkLoadingState)
            }

            composer.C()

            val networkLoading = networkLoadingState as h1_2<Boolean>
            // Pull to refresh: reloads only when a Wi-Fi or cellular transport is available
            val refreshCallback = {
                a0.g_2.t("Base Library", "refresh")
                if (state.isRefreshEnabled) {
                    networkLoading.setValue(true)
                    // Throws if appContext is null when a refresh fires with refreshing enabled.
                    val context: Context = categoryView.appContext!!
                    val manager: ConnectivityManager = context.getSystemService("connectivity") as ConnectivityManager
                    val network: Network? = manager.getActiveNetwork()
                    var hasConnection = false
                    if (network != null) {
                        val capabilities: NetworkCapabilities? = manager.getNetworkCapabilities(network)
                        // Any other transport on its own, such as Ethernet or VPN, leaves
                        // hasConnection false.
                        if (capabilities != null && (capabilities.hasTransport(1) || capabilities.hasTransport(0))) {
                            hasConnection = true
                        }
                    }
                    if (hasConnection) {
                        categoryView.loadData(state)
                        categoryView.listener?.onRefresh()
                    } else {
                        categoryView.showNoInternet()
                    }
                    // Cleared on both paths, after loadData or showNoInternet returns.
                    networkLoading.setValue(false)
                }
            }
            val networkState = networkLoading.getValue()
            val refreshState = a3.k_2.G(networkState, refreshCallback, composer)
            val baseModifier = d1.f_2.a_2.b
            val isRefreshing = n0.k_2.a(
                androidx.compose.foundation.layout.f_2.b(
                    androidx.compose.foundation.layout.f_2.d(
                        androidx.compose.foundation.c_2.a(
                            baseModifier,
                            categoryView.backgroundColor,
                            null,
                            6
                        )
                    )
                ),
                refreshState
            )
            composer.e(733328855)
            val alignment = d1.a_2.a_3.a
            val measurePolicy = b0.g_2.c(alignment, false, composer)
            composer.e(-1323940314)
            val density = composer.B()
            val layoutDirection = composer.w()
            val constructor = y1.e_2.a_2.b_4
            val contentBlock = w1.r_2.a(isRefreshing)
            val currentComposer = composer.s()
            // If composer.s() is not an r0.d_2, only j3_2.b() runs and none of the box content
            // below is emitted.
            if (currentComposer !is r0.d_2<*>) {
                j3_2.b()
            } else {
                composer.p()
                if (composer.l()) {
                    composer.x(constructor)
                } else {
                    composer.z()
                }

                j3_2.c(composer, measurePolicy, y1.e_2.a_2.e)
                j3_2.c(composer, layoutDirection, y1.e_2.a_2.d_4)
                val setCompositeKeyHash = y1.e_2.a_2.f
                // Runs when composer.l() is true or when the value from composer.f() no longer
                // equals density.
                if (composer.l() || composer.f() != density) {
                    af.m_2.b(density, composer, density, setCompositeKeyHash)
                }

                b0.h_2.e(0, contentBlock, o2_2(composer), composer, 2058660585)
                val boxScope = androidx.compose.foundation.layout.c_2.a
                // viewType 0 shows the loading placeholder and 1 shows the list. Any other value
                // opens and closes an empty group, so nothing is drawn there.
                when (state.viewType) {
                    0 -> {
                        composer.e(288593222)
                        AMSCategoryComposeView.loadingPlaceholder(categoryView, items, state, composer, 584)
                        composer.C()
                    }

                    1 -> {
                        composer.e(288593364)
                        AMSCategoryComposeView.categoryList(categoryView, items, state, composer, 584)
                        composer.C()
                    }

                    else -> {
                        composer.e(288593498)
                        composer.C()
                    }
                }

                // The indicator is added only when refreshing is enabled, which is the same guard
                // used inside refreshCallback.
                if (state.isRefreshEnabled) {
                    n0.f_2.a(
                        networkLoading.getValue(),
                        refreshState,
                        boxScope.b(baseModifier, d1.a_2.a_3.b),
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
        } else {
            composer.t()
        }
    }
}
