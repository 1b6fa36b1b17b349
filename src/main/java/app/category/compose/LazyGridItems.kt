/*
 * Emits one grid cell for items[index], choosing its layout from categoryView.isOverlayStyle. The
 * overlay branch builds a Box holding the optional image, then a box tinted with
 * view.overlayColor, then centred title text, all sharing view.itemShape and view.imageRatio. The
 * other branch builds a Box around a Column, with the optional image above the title. Both
 * branches load item.image with placeholderRes, use view.textColor and textStyle for the title,
 * and route taps to click objects that carry the view and the item. Skipping is decided first, and
 * each branch closes every group and node it opens before returning.
 */
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")
package app.category.compose

import android.util.Log
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.maybeCachedBoxMeasurePolicy
import androidx.compose.runtime.Applier
import androidx.compose.runtime.invalidApplier
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.node.ComposeUiNode
import androidx.compose.ui.text.TextStyle

import androidx.compose.foundation.layout.HorizontalAlignElement

import com.appmysite.baselibrary.tagsCat.AMSCategoryComposeView

import app.pagelist.PageItem

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.BoxScopeInstance

import androidx.compose.foundation.lazy.grid.LazyGridItemScope

import androidx.compose.ui.text.style.TextAlign

import androidx.compose.runtime.Composer
import androidx.compose.runtime.Updater
import androidx.compose.runtime.SkippableUpdater

import androidx.compose.ui.layout.ContentScale

// One grid cell: either a card with the title over the image, or the image with the title below it
class LazyGridItems(
    private val items: List<PageItem>,
    private val categoryView: AMSCategoryComposeView,
    private val placeholderRes: Int,
    private val textStyle: TextStyle
) : (LazyGridItemScope, Int, Composer, Int) -> Unit {
    /**
     * index comes from the grid and is used unchecked in items[index], so it must be below
     * items.size, which is the cell count GridContentBuilder registers.
     */
    override fun invoke(itemScope: LazyGridItemScope, index: Int, composer: Composer, changed: Int) {
        // When bits 0x70 of changed are clear, they are filled from composer.changed(index): 32 if it
        // returns true, else 16.
        val dirty = if ((changed and 0x70) == 0) changed or (if (composer.changed(index)) 32 else 16) else changed
        // 0x2d1 keeps bits 1, 16, 64, 128 and 512. The cell is skipped only for exactly 144 (128 +
        // 16) with composer.skipping true. For example, changed 128 with changed(index) false gives 144 and skips,
        // while changed 0 gives 16 and draws.
        if ((dirty and 0x2d1) == 144 && composer.skipping) {
            // On a skip the cell keeps its previous content and nothing below runs, including the
            // log.
            composer.skipToGroupEnd()
        } else {
            val item = items[index]
            Log.d("Base Library", "Image --- " + item.image)
            val view = categoryView
            // isOverlayStyle is read once, so the branch choice holds for the whole pass.
            val isOverlayStyle = view.isOverlayStyle
            // Crop scaling and the two alignments are shared by both branches.
            val contentScale = ContentScale.Crop
            val itemAlignment = Alignment.Center
            val boxScope = BoxScopeInstance
            val contentAlignment = Alignment.TopStart
            // placeholderRes is passed to both drawable arguments of each image request in this cell.
            if (isOverlayStyle) {
                composer.startReplaceableGroup(-1054593927)
                val noPadding = 0f
                val padding = 16f
                // The outer padding values 0, 16, 16, 0 match those the non-overlay cell uses, so
                // both layouts get the same outer padding.
                val paddedModifier = animatedSize(
                    paddingDp(Modifier, noPadding, padding, padding, noPadding)
                )
                val itemBackground = Color.Transparent
                // Applied inside-out: a transparent shaped background, a clip to view.itemShape,
                // an aspect ratio of view.imageRatio, then OverlayItemClick as the cell's click
                // handler.
                val itemModifier = clickableBy(
                    aspectRatioOf(
                        clipTo(
                            backgroundShaped(paddedModifier, itemBackground, view.itemShape),
                            view.itemShape
                        ),
                        view.imageRatio
                    ),
                    OverlayItemClick(view, item)
                )
                composer.startReplaceableGroup(733328855)
                // Children start at TopStart; the title later moves itself to the centre through
                // boxScope.aligned.
                val measurePolicy = maybeCachedBoxMeasurePolicy(contentAlignment, false)
                composer.startReplaceableGroup(-1323940314)
                val keyHash = composer.compoundKeyHash
                val localMap = composer.currentCompositionLocalMap
                val constructor = ComposeUiNode.Constructor
                val content = modifierMaterializerOf(itemModifier)
                if (composer.applier !is Applier<*>) {
                    invalidApplier()
                }
                composer.startReusableNode()
                // The node is created on first insertion and reused on later passes.
                if (composer.inserting) {
                    composer.createNode(constructor)
                } else {
                    composer.useNode()
                }
                Updater<ComposeUiNode>(composer).set(measurePolicy, ComposeUiNode.SetMeasurePolicy)
                Updater<ComposeUiNode>(composer).set(localMap, ComposeUiNode.SetResolvedCompositionLocals)
                val setCompositeKeyHash = ComposeUiNode.SetCompositeKeyHash
                // The composite key hash is pushed to the node and remembered on insertion, or
                // whenever compoundKeyHash has changed since the last pass.
                if (composer.inserting || composer.rememberedValue() != keyHash) {
                    composer.updateRememberedValue(keyHash); composer.apply(keyHash, setCompositeKeyHash)
                }
                content.invoke(SkippableUpdater<ComposeUiNode>(composer), composer, 0)
                composer.startReplaceableGroup(2058660585)
                composer.startReplaceableGroup(-1663526374)
                // With showImage false the image is left out, yet the overlay box and the title
                // are still emitted, so the cell keeps its shape, ratio and tint.
                if (view.showImage) {
                    // The image fills the cell before its ratio and clip apply, and it carries its
                    // own OverlayImageClick handler in addition to the cell's OverlayItemClick.
                    foundationImage(
                        asyncImagePainter(
                            item.image,
                            painterResourceOf(placeholderRes, composer),
                            painterResourceOf(placeholderRes, composer),
                            composer,
                            576,
                            504
                        ),
                        "",
                        clickableBy(
                            clipTo(
                                aspectRatioOf(
                                    backgroundShaped(
                                        Modifier.fillMaxSize(),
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
                // Closes group -1663526374 whether or not the image was emitted.
                composer.endReplaceableGroup()
                // Emitted after the image inside the same Box, so it is drawn over it, using the
                // same shape and ratio as the image.
                emptyBox(
                    aspectRatioOf(
                        clipTo(
                            backgroundWithDefaults(Modifier, view.overlayColor, view.itemShape, 4),
                            view.itemShape
                        ),
                        view.imageRatio
                    ),
                    composer,
                    0
                )
                // The title is aligned to the Box centre and padded with the values 15, 10, 15 and
                // 10.
                val alignedModifier = boxScope.aligned(Modifier, itemAlignment)
                val horizontalPadding = 15f
                val verticalPadding = 10f
                val textModifier = paddingDp(
                    alignedModifier,
                    horizontalPadding,
                    verticalPadding,
                    horizontalPadding,
                    verticalPadding
                )
                // The shown title is the category name, which the screens keep in `id` (the id is in `title`).
                val title = item.id
                // A null id shows an empty title instead of failing.
                materialText(
                    title ?: "", textModifier, view.textColor, 0L, null, null, null, 0L, null, TextAlign.Center, 0L, 2,
                    false, 0, 0, null, textStyle, composer, 0, 48, 62968
                )
                // These five calls close in reverse the startReplaceableGroup(2058660585),
                // startReusableNode(), startReplaceableGroup(-1323940314), startReplaceableGroup(733328855) and
                // startReplaceableGroup(-1054593927) calls above. Change one side only together with the other.
                composer.endReplaceableGroup()
                composer.endNode()
                composer.endReplaceableGroup()
                composer.endReplaceableGroup()
                composer.endReplaceableGroup()
            } else {
                // Non-overlay cell: a full-width Box holding a Column, with the image first and
                // then the title.
                composer.startReplaceableGroup(-1054591527)
                val noPadding = 0f
                val textSidePadding = 10f
                // Worked case: showImage false keeps textPadding at 0, 50, 10, 10, while showImage
                // true replaces it with 3, 6, 3, 0 before it is used.
                var textPadding = paddingValuesDp(noPadding, 50f, textSidePadding, textSidePadding)
                if (view.showImage) {
                    val imageTextPadding = 3f
                    textPadding = paddingValuesDp(imageTextPadding, 6f, imageTextPadding, noPadding)
                }
                // fillModifier is shared by the outer Box and the inner Column, so both take the
                // full width offered to the cell.
                val fillModifier = Modifier.fillMaxWidth()
                val padding = 16f
                // Unlike the overlay cell, this modifier has no clip or aspect ratio, which apply
                // only to the image; ColumnItemClick is its click handler.
                val itemModifier = clickableBy(
                    animatedSize(
                        paddingDp(fillModifier, noPadding, padding, padding, noPadding)
                    ),
                    ColumnItemClick(view, item)
                )
                composer.startReplaceableGroup(733328855)
                val measurePolicy = maybeCachedBoxMeasurePolicy(contentAlignment, false)
                composer.startReplaceableGroup(-1323940314)
                val keyHash = composer.compoundKeyHash
                val localMap = composer.currentCompositionLocalMap
                val constructor = ComposeUiNode.Constructor
                val content = modifierMaterializerOf(itemModifier)
                if (composer.applier !is Applier<*>) {
                    invalidApplier()
                }
                composer.startReusableNode()
                if (composer.inserting) {
                    composer.createNode(constructor)
                } else {
                    composer.useNode()
                }
                // The setters are held in locals because the inner Column passes them again to
                // setPolicyAndLocals.
                val setMeasurePolicy = ComposeUiNode.SetMeasurePolicy
                Updater<ComposeUiNode>(composer).set(measurePolicy, setMeasurePolicy)
                val setLocalMap = ComposeUiNode.SetResolvedCompositionLocals
                Updater<ComposeUiNode>(composer).set(localMap, setLocalMap)
                val setCompositeKeyHash = ComposeUiNode.SetCompositeKeyHash
                if (composer.inserting || composer.rememberedValue() != keyHash) {
                    composer.updateRememberedValue(keyHash); composer.apply(keyHash, setCompositeKeyHash)
                }
                content.invoke(SkippableUpdater<ComposeUiNode>(composer), composer, 0); composer.startReplaceableGroup(2058660585)
                // The Column is centred in the outer Box through boxScope.aligned.
                val columnModifier = boxScope.aligned(fillModifier, itemAlignment)
                composer.startReplaceableGroup(-483455358)
                // Column children stack from the top and are start-aligned; the title sets its own
                // horizontal centring.
                val columnPolicy = columnPolicy(Arrangement.Top, Alignment.Start, composer)
                composer.startReplaceableGroup(-1323940314)
                val columnKeyHash = composer.compoundKeyHash
                val columnLocalMap = composer.currentCompositionLocalMap
                val columnContent = modifierMaterializerOf(columnModifier)
                if (composer.applier !is Applier<*>) {
                    invalidApplier()
                }
                composer.startReusableNode()
                if (composer.inserting) {
                    // The inner node uses the same ComposeUiNode constructor as the outer Box.
                    composer.createNode(constructor)
                } else {
                    composer.useNode()
                }
                // The key hash is also set when setPolicyAndLocals returns true or composer.rememberedValue() differs from
                // columnKeyHash.
                if (setPolicyAndLocals(composer, columnPolicy, setMeasurePolicy, composer, columnLocalMap, setLocalMap) ||
                    composer.rememberedValue() != columnKeyHash
                ) {
                    composer.updateRememberedValue(columnKeyHash); composer.apply(columnKeyHash, setCompositeKeyHash)
                }
                // As in the outer Box, the materialized modifier runs before the content group
                // 2058660585 opens.
                columnContent.invoke(SkippableUpdater<ComposeUiNode>(composer), composer, 0)
                composer.startReplaceableGroup(2058660585)
                composer.startReplaceableGroup(-1875974399)
                if (view.showImage) {
                    // Here the clip wraps the click modifier, the reverse of the overlay image's
                    // order, and ColumnImageClick is the image's handler.
                    foundationImage(
                        asyncImagePainter(
                            item.image,
                            painterResourceOf(placeholderRes, composer),
                            painterResourceOf(placeholderRes, composer),
                            composer,
                            576,
                            504
                        ),
                        "",
                        clipTo(
                            clickableBy(
                                aspectRatioOf(
                                    backgroundShaped(
                                        Modifier.fillMaxSize(),
                                        Color.Transparent,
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
                // Closes startReplaceableGroup(-1875974399) whether or not the image was drawn.
                composer.endReplaceableGroup()
                // The shown title is the category name, which the screens keep in `id` (the id is in `title`).
                val title = item.id
                val text = title ?: ""
                // The title is centred horizontally through HorizontalAlignElement and padded by
                // the textPadding chosen from showImage above.
                val horizontalAlignment = Alignment.CenterHorizontally
                materialText(
                    text,
                    paddingOf(HorizontalAlignElement(horizontalAlignment), textPadding),
                    view.textColor, 0L, null, null, null, 0L, null, TextAlign.Center, 0L, 2, false, 3, 0, null, textStyle,
                    composer, 0, 3120, 54776
                )
                // These nine closings match, in reverse, the openings from startReplaceableGroup(-1054591527) onward,
                // across both the outer box and the inner column. Keep the two sides counted
                // alike.
                composer.endReplaceableGroup()
                composer.endNode()
                composer.endReplaceableGroup()
                composer.endReplaceableGroup()
                composer.endReplaceableGroup()
                composer.endNode()
                composer.endReplaceableGroup()
                composer.endReplaceableGroup()
                composer.endReplaceableGroup()
            }
        }
    }
}
