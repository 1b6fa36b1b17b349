/*
 * Draws one row of the category list for the index that the lazy list passes in. The compact flag
 * picks between two layouts. Inside the compact layout, nested picks between a card that is
 * clickable as a whole and a card whose image, title and arrow each take their own taps. Each
 * layout builds its Box and Row nodes by hand through the Composer: open groups, create or reuse a
 * node, set its measure policy, composition locals and key hash, run the modifier materializer,
 * emit the children, then close everything in reverse order. Every tap goes through a small click
 * class that holds the view and the category.
 */
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")
package app.category.compose

import android.util.Log
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.BoxScopeInstance
import androidx.compose.foundation.layout.RowScopeInstance
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.maybeCachedBoxMeasurePolicy
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.ui.Alignment
import androidx.compose.ui.graphics.BlendMode
import androidx.compose.ui.graphics.BlendModeColorFilter
import androidx.compose.ui.graphics.toAndroidBlendMode
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.toArgb
import androidx.compose.ui.graphics.toPorterDuffMode

import android.graphics.PorterDuffColorFilter
import android.os.Build
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Applier
import androidx.compose.runtime.Composer
import androidx.compose.runtime.CompositionLocalMap
import androidx.compose.runtime.SkippableUpdater
import androidx.compose.runtime.Updater
import androidx.compose.runtime.invalidApplier
import androidx.compose.ui.Modifier
import androidx.compose.ui.layout.MeasurePolicy
import androidx.compose.ui.unit.dp
import androidx.compose.ui.node.ComposeUiNode
import app.pagelist.PageItem
import com.appmysite.baselibrary.tagsCat.AMSCategoryComposeView
import com.ralvitor.sandiegoairport.R
import kotlin.jvm.internal.Lambda

/**
 * The arity of 4 passed to Lambda matches Function4: item scope, index, composer and changed
 * flags. The four fields are captured once and read on every call.
 */
class CategoryListItems(
    private val categories: List<PageItem>,
    private val compact: Boolean,
    private val view: AMSCategoryComposeView,
    private val nested: Boolean
) : Lambda<Unit>(4), Function4<LazyItemScope, Int, Composer, Int, Unit> {
    /**
     * changed holds the Compose changed flags for the parameters, and the body skips itself when they
     * match the unchanged pattern and the composer allows it.
     */
    override operator fun invoke(
        itemScope: LazyItemScope,
        index: Int,
        composer: Composer,
        changed: Int
    ) {
        // dirty starts from the caller's flags. When bits 0x70 carry nothing yet, the composer is
        // asked whether index changed, and 32 (changed) or 16 (same) is recorded.
        var dirty = changed;
        if ((dirty and 0x70) == 0) {
            dirty = dirty or (if (composer.changed(index)) 32 else 16);
        }
        // Skips only when the masked bits equal 144 (0x90). For example, a caller passing changed = 0x80
        // with index unchanged gives dirty = 0x90, so the group is skipped; changed = 0 gives 16, so the
        // body runs.
        if ((dirty and 0x2d1) == 144) {
            // Even when the flags show no change, the body is skipped only while the composer is
            // skipping. Otherwise the whole row is emitted again.
            if (composer.skipping) {
                composer.skipToGroupEnd();
                return
            }
        }
        // index comes from a lazy list sized by categories.size, so it stays within this list's
        // bounds.
        val category = categories[index]
        // fillElement is reused by several modifier chains below. Modifier chains are immutable,
        // so sharing it carries no state from one chain to another.
        val fillElement = Modifier.fillMaxWidth()
        // These scope singletons let boxScope.aligned, rowScope.centeredVertically and
        // rowScope.weighted be called without being inside a Box or Row lambda.
        val boxScope = BoxScopeInstance
        val rowScope = RowScopeInstance
        // Each layout opens its own replaceable group with a distinct key, so the composer can
        // tell the two apart when compact flips.
        if (compact) {
            composer.startReplaceableGroup(-155710462);
            // The first row gets a larger top gap than the rest. For example, index 0 gives 20f
            // and index 3 gives 10f.
            val topPadding =  if (index == 0) 20f else 10f
            // animatedSize wraps fillElement first, then backgroundOf adds a transparent
            // background, and paddingDp goes outermost with topPadding as its second value.
            val modifier = paddingDp(
                backgroundOf(
                    animatedSize(
                        fillElement
                    ),  Color.Transparent

                ), 0f, topPadding, 16f, 0f)
            // Opens the outer Box. The steps from here to materialize.invoke must stay in this
            // order, because the node has to exist, created or reused, before its policy, locals
            // and modifier are set on it.
            composer.startReplaceableGroup(733328855);
            val maybeCachedBoxMeasurePolicy: MeasurePolicy =
                maybeCachedBoxMeasurePolicy(Alignment.TopStart, false);
            composer.startReplaceableGroup(-1323940314);
            val currentCompositeKeyHash: Int = composer.compoundKeyHash;
            val currentCompositionLocalMap: CompositionLocalMap =
                composer.currentCompositionLocalMap;
            val materialize =
                modifierMaterializerOf(modifier);
            val constructor = ComposeUiNode.Constructor;
            if (composer.applier !is Applier<*>) {
                invalidApplier()
            }
            // startReusableNode pairs with an endNode further down. While inserting, a new
            // ComposeUiNode is created; otherwise the node already at this position is reused.
            composer.startReusableNode();
            if (composer.inserting) {
                composer.createNode(constructor);
            } else {
                composer.useNode();
            }
            Updater<ComposeUiNode>(composer).set(maybeCachedBoxMeasurePolicy, ComposeUiNode.SetMeasurePolicy)
            Updater<ComposeUiNode>(composer).set(currentCompositionLocalMap, ComposeUiNode.SetResolvedCompositionLocals)
            // The key hash is written only on insert or when it differs from the value remembered
            // at this slot, so an unchanged row skips this update.
            if (composer.inserting || composer.rememberedValue() != currentCompositeKeyHash
            ) {
                composer.updateRememberedValue(currentCompositeKeyHash);
                composer.apply(currentCompositeKeyHash, ComposeUiNode.SetCompositeKeyHash);
            }
            // Runs the materializer built from modifier before any child is emitted into the Box.
            materialize.invoke(
                SkippableUpdater<ComposeUiNode>(composer),
                composer,
                0
            );
            // This is the Box's content group. Everything up to its matching endReplaceableGroup
            // becomes a child of the Box.
            composer.startReplaceableGroup(2058660585);
            
            // With nested true, the whole card is clickable, the title comes before the image and
            // there is no arrow. With nested false, the image, the title and an optional arrow
            // each take their own taps.
            if(nested){
                composer.startReplaceableGroup(184545554);
                // The card passes view.backgroundColor and a 10 dp RoundedCornerShape to
                // backgroundWithDefaults, then paddingDp adds 16, 10, 10, 10.
                val rowBackground=paddingDp(
                        backgroundWithDefaults(
                            fillElement,
                            view.backgroundColor,RoundedCornerShape(10f.dp), 4
                        ),  16f, 10f, 10f, 10f
                    )

                // The whole card takes taps through NestedCategoryClick, which hands category to
                // view.handleCategoryClick.
                val rowModifier = clickableBy(
                    rowBackground,
                    NestedCategoryClick(view,category)
                )
                // The Row node is built in the same order as the outer Box, with Arrangement.Start
                // and Alignment.CenterVertically given to rowPolicy.
                composer.startReplaceableGroup(693286680);
                val rowMeasurePolicy: MeasurePolicy =
                    rowPolicy(Arrangement.Start, Alignment.CenterVertically, composer);
                composer.startReplaceableGroup(-1323940314);
                val rowCompositeKeyHash: Int = composer.compoundKeyHash;
                val rowCompositionLocalMap: CompositionLocalMap =
                    composer.currentCompositionLocalMap;
                val materializeRow =
                    modifierMaterializerOf(rowModifier);
                if (composer.applier !is Applier<*>) {
                    invalidApplier()
                }
                composer.startReusableNode();
                if (composer.inserting) {
                    composer.createNode(constructor);
                } else {
                    composer.useNode();
                }
                Updater<ComposeUiNode>(composer).set(rowMeasurePolicy, ComposeUiNode.SetMeasurePolicy)
                Updater<ComposeUiNode>(composer).set(rowCompositionLocalMap, ComposeUiNode.SetResolvedCompositionLocals)
                if (composer.inserting || composer.rememberedValue() != rowCompositeKeyHash
                ) {
                    composer.updateRememberedValue(rowCompositeKeyHash);
                    composer.apply(
                        rowCompositeKeyHash,
                        ComposeUiNode.SetCompositeKeyHash
                    );
                }
                materializeRow.invoke(
                    SkippableUpdater<ComposeUiNode>(composer),
                    composer,
                    0
                );
                composer.startReplaceableGroup(2058660585);
                val defaultTitlePadding=paddingValuesDp(0f, 30f, 10f, 30f)
                // When view.reversed is set, 0, 0, 10, 0 replace defaultTitlePadding's 0, 30, 10, 30.
                val titlePadding =if(view.reversed){
                    paddingValuesDp(0f, 0f, 10f, 0f)
                }else defaultTitlePadding


                // The text shown is category.id, and a null id shows as an empty string.
                val title: String = category.id ?: ""
                val paddedTitleModifier =paddingOf(
                    Modifier, titlePadding
                )
                // The order runs from the inside out: padding first, then a weight of 1f, then
                // vertical centering from rowScope.
                val titleModifier =rowScope.centeredVertically(rowScope.weighted(paddedTitleModifier,1f))


                // All three titles in this file pass the same argument list, with only the
                // modifier differing. Keep them in step when changing one.
                materialText(

                    title,

                    titleModifier,

                    view.textColor,

                    0L,

                    null,

                    null,

                    null,

                    0L,

                    null,

                    null,

                    0L,

                    2,

                    false,

                    3,

                    0,

                    null,

                    view.textStyle,

                    composer,

                    0,

                    3120,

                    55288
                )
                // In this style the image comes after the title. Its modifier is also clickable
                // through CompactCategoryClick, so image taps and card taps both reach
                // handleCategoryClick.
                view.item(category, rowScope.centeredVertically(clipTo(clickableBy(aspectRatioOf(backgroundShaped(fillWidth(widthDp(Modifier, 70f)), Color.LightGray, view.borderColor), view.borderWidth), CompactCategoryClick(view,category)), view.borderColor)), composer, 0x208);
                // Closes the Row's content group, its node, its two setup groups and the
                // nested-style group, in reverse of the order they were opened. Each start above
                // needs its end here, or the composer's groups fall out of step.
                composer.endReplaceableGroup();
                composer.endNode();
                composer.endReplaceableGroup();
                composer.endReplaceableGroup();
                composer.endReplaceableGroup();


            }else{

                // In the flat style the card's padding is 10, 10, 16, 10 instead of 16, 10, 10,
                // 10. The card itself takes no taps; they go to the image, the title and the
                // arrow.
                composer.startReplaceableGroup(184547520);
                val rowBackground=paddingDp(
                    backgroundWithDefaults(
                        fillElement,
                        view.backgroundColor,RoundedCornerShape(10f.dp), 4
                    ),  10f, 10f, 16f, 10f
                )



                composer.startReplaceableGroup(693286680);
                val rowMeasurePolicy: MeasurePolicy =
                    rowPolicy(Arrangement.Start, Alignment.CenterVertically, composer);
                composer.startReplaceableGroup(-1323940314);
                val rowCompositeKeyHash: Int = composer.compoundKeyHash;
                val rowCompositionLocalMap: CompositionLocalMap =
                    composer.currentCompositionLocalMap;
                // rowBackground is materialized as it is, with no click handler, unlike
                // rowModifier in the nested style.
                val materializeRow =
                    modifierMaterializerOf(rowBackground);
                if (composer.applier !is Applier<*>) {
                    invalidApplier()
                }
                composer.startReusableNode();
                if (composer.inserting) {
                    composer.createNode(constructor);
                } else {
                    composer.useNode();
                }
                Updater<ComposeUiNode>(composer).set(rowMeasurePolicy, ComposeUiNode.SetMeasurePolicy)
                Updater<ComposeUiNode>(composer).set(rowCompositionLocalMap, ComposeUiNode.SetResolvedCompositionLocals)
                if (composer.inserting || composer.rememberedValue() != rowCompositeKeyHash
                ) {
                    composer.updateRememberedValue(rowCompositeKeyHash);
                    composer.apply(
                        rowCompositeKeyHash,
                        ComposeUiNode.SetCompositeKeyHash
                    );
                }
                materializeRow.invoke(
                    SkippableUpdater<ComposeUiNode>(composer),
                    composer,
                    0
                );
                // The row's content is the image (taps through FlatCategoryClick), then the title
                // (taps through TextCategoryClick), then an arrow if the category has children.
                composer.startReplaceableGroup(2058660585);
                //This is image DIV

                view.item(category, rowScope.centeredVertically(clipTo(clickableBy(aspectRatioOf(backgroundShaped(fillWidth(widthDp(Modifier, 70f)), Color.LightGray, view.borderColor), view.borderWidth), FlatCategoryClick(view,category)), view.borderColor)), composer, 0x208);

                //Adding text
                val defaultTitlePadding=paddingValuesDp(0f, 30f, 20f, 30f)
                // When view.reversed is set, 16, 0, 20, 0 replace defaultTitlePadding's 0, 30, 20, 30.
                val titlePadding =if(view.reversed){
                    paddingValuesDp(16f, 0f, 20f, 0f)
                }else defaultTitlePadding


                // As in the nested style, a null id shows as empty text.
                val title: String = category.id ?: ""
                val paddedTitleModifier =paddingOf(
                    rowScope.centeredVertically(
                        Modifier
                    ), titlePadding
                )
                // Here the click wraps the padded title and the weight goes outermost. The list
                // layout does the reverse, with the weight applied first and the click outside it.
                val titleModifier =rowScope.weighted(
                    clickableBy(
                        paddedTitleModifier,TextCategoryClick(view,category)
                    ),1f)


                materialText(

                    title,

                    titleModifier,

                    view.textColor,

                    0L,

                    null,

                    null,

                    null,

                    0L,

                    null,

                    null,

                    0L,

                    2,

                    false,

                    3,

                    0,

                    null,

                    view.textStyle,

                    composer,

                    0,

                    3120,

                    55288
                )
                //Inside Children
                category.children?.let{
                    // The arrow is drawn only when children is non-null and non-empty. A null or
                    // empty list leaves just the image and the title.
                    if(it.isNotEmpty()){

                        //inside arrow
                        val arrowBoxModifier = rowScope.centeredVertically(
                            paddingDp(
                                Modifier,
                                0f,
                                0f,
                                0f,
                                0f
                            )
                        )
                        // The arrow Box node opens with the same sequence as the outer Box, and
                        // its four closing calls come right after foundationImage.
                        composer.startReplaceableGroup(733328855);
                        val arrowBoxMeasurePolicy: MeasurePolicy =
                            maybeCachedBoxMeasurePolicy(Alignment.TopStart, false);
                        composer.startReplaceableGroup(-1323940314);
                        val arrowCompositeKeyHash: Int = composer.compoundKeyHash;
                        val arrowCompositionLocalMap: CompositionLocalMap =
                            composer.currentCompositionLocalMap;
                        val materializeArrow =
                            modifierMaterializerOf(arrowBoxModifier);
                        if (composer.applier !is Applier<*>) {
                            invalidApplier()
                        }
                        composer.startReusableNode();
                        if (composer.inserting) {
                            composer.createNode(constructor);
                        } else {
                            composer.useNode();
                        }
                        Updater<ComposeUiNode>(composer).set(arrowBoxMeasurePolicy, ComposeUiNode.SetMeasurePolicy)
                        Updater<ComposeUiNode>(composer).set(arrowCompositionLocalMap, ComposeUiNode.SetResolvedCompositionLocals)
                        if (composer.inserting || composer.rememberedValue() != arrowCompositeKeyHash
                        ) {
                            composer.updateRememberedValue(arrowCompositeKeyHash);
                            composer.apply(
                                arrowCompositeKeyHash,
                                ComposeUiNode.SetCompositeKeyHash
                            );
                        }
                        materializeArrow.invoke(
                            SkippableUpdater<ComposeUiNode>(composer),
                            composer,
                            0
                        );
                        composer.startReplaceableGroup(2058660585);


                        // Loads the ic_arrow_next drawable through painterResourceOf with this
                        // composer.
                        val arrowIcon = painterResourceOf(R.drawable.ic_arrow_next,composer)
                        // The icon is sized with 14f and aligned to the box's end. Tapping it runs
                        // ArrowClickAction, which reports to view.listener instead of calling
                        // handleCategoryClick.
                        val arrowModifier = clickableBy(boxScope.aligned(sizeDp(Modifier, 14f), Alignment.CenterEnd),
                            ArrowClickAction(view,category)
                        );
                        // Text color at half opacity, tinted with BlendMode.SrcIn
                        val tint = view.textColor.copy(alpha = 0.5f)
                        // From API 29 the first branch builds the filter, and older devices get a
                        // PorterDuffColorFilter. Both take the same tint and blend mode.
                        val colorFilter=BlendModeColorFilter(tint, BlendMode.SrcIn,
                            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) android.graphics.BlendModeColorFilter(tint.toArgb(), BlendMode.SrcIn.toAndroidBlendMode())
                            else PorterDuffColorFilter(tint.toArgb(), BlendMode.SrcIn.toPorterDuffMode()))

                        // The icon gets an empty content description, the size-and-alignment
                        // modifier and the tint filter.
                        foundationImage(arrowIcon, "", arrowModifier, null, null, 0.0f,  colorFilter, composer, 56, 56)
                        composer.endReplaceableGroup();
                        composer.endNode();
                        composer.endReplaceableGroup();
                        composer.endReplaceableGroup();

                    }

                }

                // Closes the flat-style Row's content group, its node, its two setup groups and
                // the flat-style group, mirroring the five closing calls of the nested style.
                composer.endReplaceableGroup();
                composer.endNode();
                composer.endReplaceableGroup();
                composer.endReplaceableGroup();
                composer.endReplaceableGroup();
            }

            // Closes the outer compact Box: its content group, its node, its two setup groups and
            // the compact-layout group.
            composer.endReplaceableGroup();
            composer.endNode();
            composer.endReplaceableGroup();
            composer.endReplaceableGroup();
            composer.endReplaceableGroup();


        }else{
            // List layout. Unlike the compact layout, the top padding is 20 for every row, whatever the
            // index.
            composer.startReplaceableGroup(-155705019);
            // Logs every time this row's body runs, not only the first time.
            Log.d("Base Library", "Inside layout1");
            val topPadding = 20f
            // Unlike the compact layout, nothing wraps fillElement in animatedSize here. There is
            // only the transparent background and the padding.
            val modifier = paddingDp(
                backgroundOf(
                    fillElement,
                    Color.Transparent,
                ),  0f, topPadding, 16f, 0f
            )

            composer.startReplaceableGroup(733328855);
            val maybeCachedBoxMeasurePolicy: MeasurePolicy =
                maybeCachedBoxMeasurePolicy(Alignment.TopStart, false);
            composer.startReplaceableGroup(-1323940314);
            val currentCompositeKeyHash: Int = composer.compoundKeyHash;
            val currentCompositionLocalMap: CompositionLocalMap =
                composer.currentCompositionLocalMap;
            val materialize =
                modifierMaterializerOf(modifier);
            val constructor = ComposeUiNode.Constructor;
            if (composer.applier !is Applier<*>) {
                invalidApplier()
            }
            composer.startReusableNode();
            if (composer.inserting) {
                composer.createNode(constructor);
            } else {
                composer.useNode();
            }
            Updater<ComposeUiNode>(composer).set(maybeCachedBoxMeasurePolicy, ComposeUiNode.SetMeasurePolicy)
            Updater<ComposeUiNode>(composer).set(currentCompositionLocalMap, ComposeUiNode.SetResolvedCompositionLocals)
            if (composer.inserting || composer.rememberedValue() != currentCompositeKeyHash
            ) {
                composer.updateRememberedValue(currentCompositeKeyHash);
                composer.apply(
                    currentCompositeKeyHash,
                    ComposeUiNode.SetCompositeKeyHash
                );
            }
            materialize.invoke(
                SkippableUpdater<ComposeUiNode>(composer),
                composer,
                0
            );
            composer.startReplaceableGroup(2058660585);

            //This is Container DIV
            val parentContainer=boxScope.aligned(
                    backgroundShaped(
                        fillElement,
                        Color.Transparent,
                        RoundedCornerShape(10f.dp)
                    ),
                    Alignment.Center
                )

            // The Row's modifier, parentContainer, gives it a transparent background with 10 dp
            // rounded corners and is centered in the Box through boxScope.aligned.
            composer.startReplaceableGroup(693286680);
            val rowMeasurePolicy: MeasurePolicy =
                rowPolicy(
                    Arrangement.Start,
                    Alignment.CenterVertically,
                    composer
                );
            composer.startReplaceableGroup(-1323940314);
            val rowCompositeKeyHash: Int = composer.compoundKeyHash;
            val rowCompositionLocalMap: CompositionLocalMap =
                composer.currentCompositionLocalMap;
            // The Row takes parentContainer with no click handler, so only the image, the title
            // and the arrow respond to taps.
            val materializeRow =
                modifierMaterializerOf(parentContainer);
            if (composer.applier !is Applier<*>) {
                invalidApplier()
            }
            composer.startReusableNode();
            if (composer.inserting) {
                composer.createNode(constructor);
            } else {
                composer.useNode();
            }
            Updater<ComposeUiNode>(composer).set(rowMeasurePolicy, ComposeUiNode.SetMeasurePolicy)
            Updater<ComposeUiNode>(composer).set(rowCompositionLocalMap, ComposeUiNode.SetResolvedCompositionLocals)
            if (composer.inserting || composer.rememberedValue() != rowCompositeKeyHash
            ) {
                composer.updateRememberedValue(rowCompositeKeyHash);
                composer.apply(
                    rowCompositeKeyHash,
                    ComposeUiNode.SetCompositeKeyHash
                );
            }
            materializeRow.invoke(
                SkippableUpdater<ComposeUiNode>(composer),
                composer,
                0
            );
            // The row's content is the image (taps through ListCategoryClick), then the title
            // (taps through RowCategoryClick), then an arrow only when children exist.
            composer.startReplaceableGroup(2058660585);

            //This is image DIV

            view.item(category, rowScope.centeredVertically(clipTo(clickableBy(aspectRatioOf(backgroundShaped(fillWidth(widthDp(Modifier, 70f)), Color.LightGray, view.borderColor), view.borderWidth), ListCategoryClick(view,category)), view.borderColor)), composer, 0x208);

            //Adding text
            val defaultTitlePadding=paddingValuesDp(0f, 20f, 16f, 20f)
            // When view.reversed is set, 16, 0, 16, 0 replace defaultTitlePadding's 0, 20, 16, 20.
            val titlePadding =if(view.reversed){
                paddingValuesDp(16f, 0f, 16f, 0f)
            }else defaultTitlePadding


            // As in both compact styles, a null id falls back to empty text.
            val title: String = category.id ?: ""
            val paddedTitleModifier =paddingOf(
                rowScope.centeredVertically(
                    Modifier
                ),titlePadding
            )
            // The click goes outside the weight here, the reverse of the order in the flat compact
            // style.
            val titleModifier =clickableBy(
                rowScope.weighted(paddedTitleModifier,1f),RowCategoryClick(view,category)
            )


            materialText(

                title,

                titleModifier,

                view.textColor,

                0L,

                null,

                null,

                null,

                0L,

                null,

                null,

                0L,

                2,

                false,

                3,

                0,

                null,

                view.textStyle,

                composer,

                0,

                3120,

                55288
            )
            // The same rule as the flat compact style: the arrow appears only for a non-null,
            // non-empty children list.
            category.children?.let{
                if(it.isNotEmpty()){

                    //inside arrow
                    val arrowBoxModifier = rowScope.centeredVertically(Modifier)
                    // arrowBoxModifier here is only vertical centering. The flat compact style
                    // also wraps it in a paddingDp of all zeros.
                    composer.startReplaceableGroup(733328855);
                    val arrowBoxMeasurePolicy: MeasurePolicy =
                        maybeCachedBoxMeasurePolicy(Alignment.TopStart, false);
                    composer.startReplaceableGroup(-1323940314);
                    val arrowCompositeKeyHash: Int = composer.compoundKeyHash;
                    val arrowCompositionLocalMap: CompositionLocalMap =
                        composer.currentCompositionLocalMap;
                    val materializeArrow =
                        modifierMaterializerOf(arrowBoxModifier);
                    if (composer.applier !is Applier<*>) {
                        invalidApplier()
                    }
                    composer.startReusableNode();
                    if (composer.inserting) {
                        composer.createNode(constructor);
                    } else {
                        composer.useNode();
                    }
                    Updater<ComposeUiNode>(composer).set(arrowBoxMeasurePolicy, ComposeUiNode.SetMeasurePolicy)
                    Updater<ComposeUiNode>(composer).set(arrowCompositionLocalMap, ComposeUiNode.SetResolvedCompositionLocals)
                    if (composer.inserting || composer.rememberedValue() != arrowCompositeKeyHash
                    ) {
                        composer.updateRememberedValue(arrowCompositeKeyHash);
                        composer.apply(
                            arrowCompositeKeyHash,
                            ComposeUiNode.SetCompositeKeyHash
                        );
                    }
                    materializeArrow.invoke(
                        SkippableUpdater<ComposeUiNode>(composer),
                        composer,
                        0
                    );
                    composer.startReplaceableGroup(2058660585);


                    val arrowIcon = painterResourceOf(R.drawable.ic_arrow_next,composer)
                    // Tapping the arrow runs NestedArrowClickAction, which logs the tap and calls
                    // view.listener?.onArrowClick.
                    val arrowModifier = clickableBy(boxScope.aligned(sizeDp(Modifier, 14f), Alignment.CenterEnd),
                        NestedArrowClickAction(view,category)
                    );
                    // Text color at half opacity, tinted with BlendMode.SrcIn
                    val tint = view.textColor.copy(alpha = 0.5f)
                    // Built in the same way as the flat compact arrow's filter, from the same
                    // half-opacity tint.
                    val colorFilter=BlendModeColorFilter(tint, BlendMode.SrcIn,
                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) android.graphics.BlendModeColorFilter(tint.toArgb(), BlendMode.SrcIn.toAndroidBlendMode())
                        else PorterDuffColorFilter(tint.toArgb(), BlendMode.SrcIn.toPorterDuffMode()))

                    foundationImage(arrowIcon, "", arrowModifier, null, null, 0.0f,  colorFilter, composer, 56, 56)
                    composer.endReplaceableGroup();
                    composer.endNode();
                    composer.endReplaceableGroup();
                    composer.endReplaceableGroup();

                }

            }

            // Closes the Row's content group, its node and its two setup groups, then the outer
            // Box's content group.
            composer.endReplaceableGroup();
            composer.endNode();
            composer.endReplaceableGroup();
            composer.endReplaceableGroup();
            composer.endReplaceableGroup();


            // Closes the outer Box node, its two setup groups and the list-layout group. Together
            // with the five calls above, this matches every start in this branch.
            composer.endNode();
            composer.endReplaceableGroup();
            composer.endReplaceableGroup();
            composer.endReplaceableGroup();

        }
    }
}
