/*
 * Composes the page list screen as a Box: a full-size area with a background color, padding and
 * pull-to-refresh. The Box holds a lazy column of page rows and, when enabled, a refresh indicator
 * at the top center. A remembered MutableState<Boolean> serves as the refreshing flag:
 * ConnectionRefreshAction writes it, and the refresh state and indicator read it. Row and title
 * modifiers travel in Ref.ObjectRef holders, so rows use whatever those holders contain when they
 * compose. The Composer group and node calls must stay balanced, each start matched by an end.
 */
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE", "UNCHECKED_CAST")
package app.pagelist

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.BoxScopeInstance
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.maybeCachedBoxMeasurePolicy
import androidx.compose.material.pullrefresh.pullRefresh
import androidx.compose.runtime.Applier
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.Updater
import androidx.compose.runtime.invalidApplier
import androidx.compose.runtime.internal.ComposableLambda
import androidx.compose.runtime.mutableStateOf
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.layout.materializerOf
import androidx.compose.ui.node.ComposeUiNode
import app.util.CoreUtils
import app.category.compose.paddingDp
import app.category.compose.paddingValuesDp
import app.category.compose.pullRefreshIndicator
import kotlin.jvm.internal.Ref
import com.appmysite.baselibrary.custompages.AMSPageListComposeView
import kotlin.jvm.internal.Lambda
import androidx.compose.runtime.Composer
import androidx.compose.runtime.SkippableUpdater

class PageListComposable(
        val view: AMSPageListComposeView,
        val rowModifier: Ref.ObjectRef<Modifier>,
        val titleModifier: Ref.ObjectRef<Modifier>
) : Lambda<Unit>(2), (Composer, Int) -> Unit {

    override fun invoke(composer: Composer, flags: Int) {
        // When the composer may skip and the flags allow it, the body is skipped and the previous
        // output stays; otherwise everything below recomposes.
        if (flags and 0xB == 2 && composer.skipping) {
            composer.skipToGroupEnd()
        } else {
            // Remembered refreshing flag, created once per composition
            composer.startReplaceableGroup(-492369756)
            // On first composition this returns Composer.Empty, so a new false state is stored.
            // Later recompositions get the same object back, so the flag survives recomposition.
            var remembered = composer.rememberedValue()
            if (remembered == Composer.Empty) {
                remembered = mutableStateOf(false)
                composer.updateRememberedValue(remembered)
            }
            composer.endReplaceableGroup()
            @Suppress("UNCHECKED_CAST")
            val refreshing = remembered as MutableState<Boolean>
            // The refresh state gets the current flag value and the action to run on pull. Because
            // refreshing.value is read during composition, changing the flag recomposes this
            // lambda.
            val connectionSwipeRefreshState = CoreUtils.rememberRefreshState(
                refreshing.value,
                ConnectionRefreshAction(view, refreshing),
                composer
            )
            val modifier = Modifier
            val background = this.view.backgroundColor
            val withBackground = modifier.background(background)
            // Modifier order matters. The background comes before the padding, so the padded band
            // is colored too, and pullRefresh comes last, covering the full-size area.
            val pad = paddingDp(withBackground, 0f, 10f, 0f, 10f)
            val fillMaxSize = pad.fillMaxSize()
            val swipeRefresh = fillMaxSize.pullRefresh(connectionSwipeRefreshState)
            composer.startReplaceableGroup(733328855)
            val boxPolicy = maybeCachedBoxMeasurePolicy(Alignment.TopStart, false)
            composer.startReplaceableGroup(-1323940314)
            val keyHash = composer.compoundKeyHash
            val localMap = composer.currentCompositionLocalMap
            val nodeFactory = ComposeUiNode.Constructor
            val content = materializerOf(swipeRefresh)
            // Node creation below needs the composer's applier to be an Applier; anything else ends
            // in the thrown exception.
            if (composer.applier !is Applier<*>) {
                invalidApplier()
                throw NullPointerException()
            }
            // On first composition a new layout node is created; later compositions reuse the node
            // already in the tree.
            composer.startReusableNode()
            if (composer.inserting) {
                composer.createNode(nodeFactory)
            } else {
                composer.useNode()
            }
            Updater<ComposeUiNode>(composer).set(boxPolicy, ComposeUiNode.SetMeasurePolicy)
            Updater<ComposeUiNode>(composer).set(localMap, ComposeUiNode.SetResolvedCompositionLocals)
            val keyHashSetter = ComposeUiNode.SetCompositeKeyHash
            // The composite key hash is pushed to the node only when inserting or when it differs
            // from the remembered one, so unchanged hashes cause no node update.
            if (composer.inserting || composer.rememberedValue() != keyHash) {
                composer.updateRememberedValue(keyHash); composer.apply(keyHash, keyHashSetter)
            }
            (content as ComposableLambda).invoke(SkippableUpdater<ComposeUiNode>(composer), composer, 0); composer.startReplaceableGroup(2058660585)
            val boxScope = BoxScopeInstance
            // Rows come from PageListLazyContent, which hands the same row and title modifiers to
            // every row.
            lazyColumnWithComposer(
                null,
                null,
                paddingValuesDp(0f, 0f, 0f, 100f),
                false,
                null,
                null,
                null,
                false,
                PageListLazyContent(this.view, this.rowModifier, this.titleModifier),
                composer,
                384,
                251
            )
            // The indicator is drawn only when pullToRefreshEnabled, matching ConnectionRefreshAction,
            // which also does nothing otherwise.
            if (this.view.pullToRefreshEnabled) {
                // The indicator reads the same refreshing flag as the refresh state, so both show
                // the same value.
                pullRefreshIndicator(
                    refreshing.value,
                    connectionSwipeRefreshState,
                    with(boxScope) { modifier.align(Alignment.TopCenter) },
                    0L,
                    0L,
                    false,
                    composer,
                    64,
                    56
                )
            }
            // These close the content group, the layout node and the two replaceable groups opened
            // before the box policy and key hash were read. Removing or reordering any of them
            // unbalances the composer.
            composer.endReplaceableGroup(); composer.endNode(); composer.endReplaceableGroup(); composer.endReplaceableGroup()
        }
    }
}
