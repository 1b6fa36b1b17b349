/*
 * Adapts composable calls written in their lowered form to the real Compose APIs. runComposable
 * and computeComposable cast a composable lambda to its compiled (Composer, Int) shape and invoke
 * it on the caller's composer, so the real composable becomes part of that caller's composition.
 * Each wrapper builds such a lambda, rebuilding packed Long or Int values as TextUnit,
 * TextOverflow and Color. The layout helpers serve bodies that emit their own nodes: fetch a row
 * or column measure policy, set it and the composition locals on the new node, then materialize
 * its modifier. The suppressions allow non-public Compose declarations and unchecked function-type
 * casts.
 */
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE", "UNCHECKED_CAST")

package app.category.compose

import androidx.compose.foundation.Image
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.columnMeasurePolicy
import androidx.compose.foundation.layout.rowMeasurePolicy
import androidx.compose.material.LocalTextStyle
import androidx.compose.material.Text
import androidx.compose.material.pullrefresh.PullRefreshIndicator
import androidx.compose.material.pullrefresh.PullRefreshState
import androidx.compose.material.MaterialTheme
import androidx.compose.material.contentColorFor
import androidx.compose.runtime.Composable
import androidx.compose.runtime.Composer
import androidx.compose.runtime.SkippableUpdater
import androidx.compose.runtime.Updater
import androidx.compose.runtime.internal.ComposableLambda
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.ColorFilter
import androidx.compose.ui.graphics.painter.Painter
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.layout.MeasurePolicy
import androidx.compose.ui.layout.materializerOf
import androidx.compose.ui.node.ComposeUiNode
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.text.TextLayoutResult
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.font.FontFamily
import androidx.compose.ui.text.font.FontStyle
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.text.style.TextDecoration
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.TextUnit
import coil.compose.rememberAsyncImagePainter

/*
 * The category bodies call composables in their lowered form: the parameters, then the
 * composer, the changed flags and a mask of the parameters left at their defaults (bit n = parameter n). These
 * functions take exactly those arguments and run the real composable on the given composer; a parameter whose
 * default bit is set gets the composable's own default, whatever placeholder value the call site passed.
 */

/** Runs [body] on [composer] as the lowered call of a composable lambda. */
internal fun runComposable(composer: Composer, body: @Composable () -> Unit) {
    (body as (Composer, Int) -> Unit)(composer, 0)
}

/** Runs [body] on [composer] and hands back what it computed (for remembered values such as painters). */
internal fun <T> computeComposable(composer: Composer, body: @Composable () -> T): T =
    (body as (Composer, Int) -> T)(composer, 0)

/**
 * Tests one bit of the mask: with defaults = 6 (binary 110), parameters 1 and 2 are defaults and
 * parameter 0 is not.
 */
private fun Int.isDefault(parameter: Int): Boolean = (this and (1 shl parameter)) != 0

/** androidx.compose.material.Text (with minLines), lowered. */
fun materialText(
    text: String,
    modifier: Modifier,
    color: Color,
    fontSize: Long,
    fontStyle: FontStyle?,
    fontWeight: FontWeight?,
    fontFamily: FontFamily?,
    letterSpacing: Long,
    textDecoration: TextDecoration?,
    textAlign: TextAlign?,
    lineHeight: Long,
    overflow: Int,
    softWrap: Boolean,
    maxLines: Int,
    minLines: Int,
    onTextLayout: ((TextLayoutResult) -> Unit)?,
    style: TextStyle,
    composer: Composer,
    changed: Int,
    changed1: Int,
    defaults: Int
) {
    // The wrapping lambda is invoked with changed flags 0, so the real Text gets no hints from the
    // caller about which arguments stayed the same.
    runComposable(composer) {
        // fontSize, letterSpacing and lineHeight arrive as TextUnit bit patterns in a Long, and
        // overflow as a TextOverflow's Int, and are rebuilt from those values. Bits 1 to 16 follow
        // Text's parameter order after text (bit 0), which is always used as given. A null
        // onTextLayout becomes an empty callback, the same as a defaulted one.
        Text(
            text = text,
            modifier = if (defaults.isDefault(1)) Modifier else modifier,
            color = if (defaults.isDefault(2)) Color.Unspecified else color,
            fontSize = if (defaults.isDefault(3)) TextUnit.Unspecified else TextUnit(fontSize),
            fontStyle = if (defaults.isDefault(4)) null else fontStyle,
            fontWeight = if (defaults.isDefault(5)) null else fontWeight,
            fontFamily = if (defaults.isDefault(6)) null else fontFamily,
            letterSpacing = if (defaults.isDefault(7)) TextUnit.Unspecified else TextUnit(letterSpacing),
            textDecoration = if (defaults.isDefault(8)) null else textDecoration,
            textAlign = if (defaults.isDefault(9)) null else textAlign,
            lineHeight = if (defaults.isDefault(10)) TextUnit.Unspecified else TextUnit(lineHeight),
            overflow = if (defaults.isDefault(11)) TextOverflow.Clip else TextOverflow(overflow),
            softWrap = if (defaults.isDefault(12)) true else softWrap,
            maxLines = if (defaults.isDefault(13)) Int.MAX_VALUE else maxLines,
            minLines = if (defaults.isDefault(14)) 1 else minLines,
            onTextLayout = if (defaults.isDefault(15) || onTextLayout == null) ({}) else onTextLayout,
            style = if (defaults.isDefault(16)) LocalTextStyle.current else style
        )
    }
}

/** androidx.compose.foundation.Image(painter, ...), lowered. */
fun foundationImage(
    painter: Painter,
    contentDescription: String?,
    modifier: Modifier,
    alignment: Alignment?,
    contentScale: ContentScale?,
    alpha: Float,
    colorFilter: ColorFilter?,
    composer: Composer,
    changed: Int,
    defaults: Int
) {
    // The same composer hand-off as in materialText.
    runComposable(composer) {
        // Bits 0 and 1 (painter and contentDescription) are never consulted. A null alignment or
        // contentScale falls back to the same Center and Fit used for a defaulted one, even when
        // its bit is clear.
        Image(
            painter = painter,
            contentDescription = contentDescription,
            modifier = if (defaults.isDefault(2)) Modifier else modifier,
            alignment = if (defaults.isDefault(3) || alignment == null) Alignment.Center else alignment,
            contentScale = if (defaults.isDefault(4) || contentScale == null) ContentScale.Fit else contentScale,
            alpha = if (defaults.isDefault(5)) 1.0f else alpha,
            colorFilter = if (defaults.isDefault(6)) null else colorFilter
        )
    }
}

/** androidx.compose.ui.res.painterResource, lowered. */
fun painterResourceOf(id: Int, composer: Composer): Painter = computeComposable(composer) { painterResource(id) }

/**
 * Coil's rememberAsyncImagePainter(model, placeholder, error, fallback = error, ...), lowered. The image loader is
 * Coil's singleton, the one the app installs.
 */
fun asyncImagePainter(
    model: Any?,
    placeholder: Painter?,
    error: Painter?,
    composer: Composer,
    changed: Int,
    defaults: Int
): Painter = computeComposable(composer) {
    // Bit 0 is the model and is always used; bits 1 and 2 turn the placeholder and error painters
    // into null. The painter is kept in the caller's composition across recompositions.
    rememberAsyncImagePainter(
        model = model,
        placeholder = if (defaults.isDefault(1)) null else placeholder,
        error = if (defaults.isDefault(2)) null else error
    )
}

/** androidx.compose.material.pullrefresh.PullRefreshIndicator, lowered (colours as packed Color values). */
fun pullRefreshIndicator(
    refreshing: Boolean,
    state: PullRefreshState,
    modifier: Modifier,
    backgroundColor: Long,
    contentColor: Long,
    scale: Boolean,
    composer: Composer,
    changed: Int,
    defaults: Int
) {
    runComposable(composer) {
        // Computed first because the default content colour is derived from it: with bits 3 and 4
        // both set, the indicator gets the theme's surface and contentColorFor(surface). toULong
        // keeps the bit pattern, so a packed Color stored as a negative Long reads back as the
        // same colour.
        val background = if (defaults.isDefault(3)) MaterialTheme.colors.surface else Color(backgroundColor.toULong())
        // Bit 2 is the modifier and bit 5 is scale; refreshing and state (bits 0 and 1) are always
        // taken as given.
        PullRefreshIndicator(
            refreshing = refreshing,
            state = state,
            modifier = if (defaults.isDefault(2)) Modifier else modifier,
            backgroundColor = background,
            contentColor = if (defaults.isDefault(4)) contentColorFor(background) else Color(contentColor.toULong()),
            scale = if (defaults.isDefault(5)) false else scale
        )
    }
}

/** The content-less Box(modifier), lowered. */
fun emptyBox(modifier: Modifier, composer: Composer, changed: Int) {
    // The modifier is applied as given, since there is no defaults mask for it.
    runComposable(composer) { Box(modifier) }
}

/** The remembered measure policy of a Row, as Row itself asks for it. */
fun rowPolicy(arrangement: Arrangement.Horizontal, alignment: Alignment.Vertical, composer: Composer): MeasurePolicy =
    computeComposable(composer) { rowMeasurePolicy(arrangement, alignment) }

/** The remembered measure policy of a Column, as Column itself asks for it. */
fun columnPolicy(arrangement: Arrangement.Vertical, alignment: Alignment.Horizontal, composer: Composer): MeasurePolicy =
    computeComposable(composer) { columnMeasurePolicy(arrangement, alignment) }

/**
 * Sets a new layout node's measure policy and composition locals (as Layout does) and answers whether the composer
 * is inserting, which is when the node's key hash must be written too.
 */
internal fun setPolicyAndLocals(
    composer: Composer,
    measurePolicy: MeasurePolicy,
    setMeasurePolicy: ComposeUiNode.(MeasurePolicy) -> Unit,
    localsComposer: Composer,
    locals: androidx.compose.runtime.CompositionLocalMap,
    setLocals: ComposeUiNode.(androidx.compose.runtime.CompositionLocalMap) -> Unit
): Boolean {
    // Updater.set writes and applies the value when the node is being inserted or the value
    // differs from the one remembered in this slot, so an unchanged policy is not applied again on
    // recomposition.
    Updater<ComposeUiNode>(composer).set(measurePolicy, setMeasurePolicy)
    // The locals go through the second composer, which may be a different one from the first.
    Updater<ComposeUiNode>(localsComposer).set(locals, setLocals)
    // Read after both updates: true while this node is being created, false when an existing node
    // is recomposed.
    return composer.inserting
}

/**
 * Layout's modifier materializer (JVM name modifierMaterializerOf) in its lowered type, so a body can apply the
 * modifier to the node it just emitted: `materialize(SkippableUpdater(composer), composer, 0)`.
 */
internal fun modifierMaterializerOf(modifier: Modifier): (SkippableUpdater<ComposeUiNode>, Composer, Int) -> Unit {
    // Typed Any so the value can be tested against ComposableLambda before any cast to the lowered
    // function type.
    val materializer: Any = materializerOf(modifier)
    // A composable lambda object implements every lowered arity, but Kotlin's cast to a function type checks the
    // first one it finds (2), so it is called through its own interface.
    if (materializer is ComposableLambda) {
        // The wrapper forwards the updater, composer and changed flags to the composable lambda's
        // three-argument invoke.
        return { updater, composer, changed -> materializer.invoke(updater, composer, changed) }
    }
    // Any other materializer is cast to the lowered function type as it is.
    return materializer as (SkippableUpdater<ComposeUiNode>, Composer, Int) -> Unit
}

/**
 * A composable lambda object (composableLambdaInstance) handed on as the composable function type that a lazy
 * list's or grid's items take. The object implements that lowered type (as every arity); a checked cast to a
 * function type would test only its first arity, so this cast is left to the receiving parameter.
 */
internal fun <T> composableAs(lambda: ComposableLambda): T = lambda as T
