/*
 * Builds the category screen's root composable. It is a Box whose modifier starts from
 * categoryView.backgroundColor and ends in pullRefreshOf with the refresh state. The Box holds the
 * loading placeholder when state.viewType is 0, the category list when it is 1, and no child
 * otherwise. A Boolean MutableState kept in the composer's slot table carries the loading flag.
 * The refresh callback sets that flag, checks the active network, then either reloads through
 * categoryView.loadData and the listener or calls showNoInternet, and clears the flag.
 * CoreUtils.rememberRefreshState turns the flag and the callback into the state that the modifier
 * and the optional indicator both read.
 */
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")
package app.category.compose

import android.util.Log
import androidx.compose.foundation.layout.BoxScopeInstance
import androidx.compose.foundation.layout.maybeCachedBoxMeasurePolicy
import androidx.compose.runtime.Applier
import androidx.compose.runtime.invalidApplier
import androidx.compose.runtime.mutableStateOf
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.node.ComposeUiNode
import app.util.CoreUtils

import android.content.Context
import android.net.ConnectivityManager
import android.net.Network
import android.net.NetworkCapabilities

import com.appmysite.baselibrary.tagsCat.AMSCategoryComposeView

import app.pagelist.PageItem

import androidx.compose.runtime.MutableState
import androidx.compose.runtime.Composer
import androidx.compose.runtime.Updater
import androidx.compose.runtime.SkippableUpdater

class CategoryContent(
    private val categoryView: AMSCategoryComposeView,
    private val state: CategoryState,
    private val items: List<PageItem>
) : (Composer, Int) -> Unit {
    override fun invoke(composer: Composer, changed: Int) {
        // 11 is binary 1011. The body is skipped through composer.skipToGroupEnd() only when those bits
        // equal 2 and composer.skipping is true; changed 3 always runs it.
        if ((changed and 11) != 2 || !composer.skipping) {
            // This group holds only the remembered flag and is closed right after it, so the flag
            // keeps one fixed slot on every pass.
            composer.startReplaceableGroup(-492369756)
            var networkLoadingState = composer.rememberedValue()
            // A new holder starting at false is made and given to composer.updateRememberedValue only when
            // composer.rememberedValue() returns the Composer.Empty marker.
            if (networkLoadingState === Composer.Empty) {
                networkLoadingState = mutableStateOf(false)
                composer.updateRememberedValue(networkLoadingState)
            }

            composer.endReplaceableGroup()

            // The cast cannot fail here: the only value this method writes to this slot is the
            // MutableState<Boolean> made above.
            val networkLoading = networkLoadingState as MutableState<Boolean>
            // Pull to refresh: reloads only when a Wi-Fi or cellular transport is available
            val refreshCallback = {
                Log.d("Base Library", "refresh")
                if (state.isRefreshEnabled) {
                    networkLoading.value = true
                    // Requires categoryView.appContext to be set whenever a refresh runs with
                    // isRefreshEnabled true; `!!` throws a NullPointerException otherwise.
                    val context: Context = categoryView.appContext!!
                    val manager: ConnectivityManager = context.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager
                    val network: Network? = manager.getActiveNetwork()
                    var hasConnection = false
                    // hasConnection stays false when there is no active network, when its
                    // capabilities are null, or when it has neither a Wi-Fi nor a cellular
                    // transport, for example an Ethernet-only network.
                    if (network != null) {
                        val capabilities: NetworkCapabilities? = manager.getNetworkCapabilities(network)
                        if (capabilities != null && (capabilities.hasTransport(NetworkCapabilities.TRANSPORT_WIFI) || capabilities.hasTransport(NetworkCapabilities.TRANSPORT_CELLULAR))) {
                            hasConnection = true
                        }
                    }
                    if (hasConnection) {
                        // The reload runs before the listener is told; with a null listener only
                        // the reload happens.
                        categoryView.loadData(state)
                        categoryView.listener?.onRefresh()
                    } else {
                        categoryView.showNoInternet()
                    }
                    // Reached in both branches, after loadData or showNoInternet has returned.
                    networkLoading.value = false
                }
            }
            // Reading the flag's value during composition makes a later change to it recompose
            // this content.
            val networkState = networkLoading.value
            val refreshState = CoreUtils.rememberRefreshState(networkState, refreshCallback, composer)
            // The nested calls apply inside-out: the background on the bare Modifier comes first,
            // then fillSize, then fillWidth, and finally pullRefreshOf with refreshState.
            val boxModifier = pullRefreshOf(
                fillWidth(
                    fillSize(
                        backgroundWithDefaults(
                            Modifier,
                            categoryView.backgroundColor,
                            null,
                            6
                        )
                    )
                ),
                refreshState
            )
            composer.startReplaceableGroup(733328855)
            val alignment = Alignment.TopStart
            // Children are placed from TopStart, and false keeps the box from passing its minimum
            // constraints on to them.
            val measurePolicy = maybeCachedBoxMeasurePolicy(alignment, false)
            composer.startReplaceableGroup(-1323940314)
            val keyHash = composer.compoundKeyHash
            val localMap = composer.currentCompositionLocalMap
            val constructor = ComposeUiNode.Constructor
            val contentBlock = modifierMaterializerOf(boxModifier)
            val applier = composer.applier
            // If composer.applier is not an Applier, only invalidApplier() runs and none of the box content
            // below is emitted.
            if (applier !is Applier<*>) {
                invalidApplier()
            } else {
                composer.startReusableNode()
                // The layout node is created on first insertion and reused on later passes.
                if (composer.inserting) {
                    composer.createNode(constructor)
                } else {
                    composer.useNode()
                }

                // Updater.set writes the measure policy and the composition locals to the node
                // only while inserting or when the value differs from the one remembered.
                Updater<ComposeUiNode>(composer).set(measurePolicy, ComposeUiNode.SetMeasurePolicy)
                Updater<ComposeUiNode>(composer).set(localMap, ComposeUiNode.SetResolvedCompositionLocals)
                val setCompositeKeyHash = ComposeUiNode.SetCompositeKeyHash
                // Runs when composer.inserting is true or when composer.rememberedValue() no longer
                // equals keyHash.
                if (composer.inserting || composer.rememberedValue() != keyHash) {
                    composer.updateRememberedValue(keyHash); composer.apply(keyHash, setCompositeKeyHash)
                }

                contentBlock.invoke(SkippableUpdater<ComposeUiNode>(composer), composer, 0); composer.startReplaceableGroup(2058660585)
                val boxScope = BoxScopeInstance
                // Any viewType other than 0 or 1, such as 2, emits an empty group. Only the
                // background then remains, plus the indicator when refresh is enabled.
                when (state.viewType) {
                    0 -> {
                        composer.startReplaceableGroup(288593222)
                        AMSCategoryComposeView.loadingPlaceholder(categoryView, items, state, composer, 584)
                        composer.endReplaceableGroup()
                    }

                    1 -> {
                        composer.startReplaceableGroup(288593364)
                        AMSCategoryComposeView.categoryList(categoryView, items, state, composer, 584)
                        composer.endReplaceableGroup()
                    }

                    else -> {
                        composer.startReplaceableGroup(288593498)
                        composer.endReplaceableGroup()
                    }
                }

                // The indicator reads networkLoading.value and is aligned TopCenter inside the
                // box; without isRefreshEnabled it is not emitted at all.
                if (state.isRefreshEnabled) {
                    pullRefreshIndicator(
                        networkLoading.value,
                        refreshState,
                        boxScope.aligned(Modifier, Alignment.TopCenter),
                        0L,
                        0L,
                        false,
                        composer,
                        64,
                        56
                    )
                }

                // Closes group 2058660585, the node, group -1323940314 and group 733328855 in that
                // order, the reverse of how they were opened.
                composer.endReplaceableGroup(); composer.endNode(); composer.endReplaceableGroup(); composer.endReplaceableGroup()
            }
        } else {
            // On a skipped pass no callback, refresh state or modifier is built, and the composer
            // keeps the content it stored before.
            composer.skipToGroupEnd()
        }
    }
}
