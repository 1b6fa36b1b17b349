package app.category.compose

import androidx.compose.animation.animateContentSize
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.BoxScope
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.RowScope
import androidx.compose.foundation.layout.aspectRatio
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.material.pullrefresh.PullRefreshState
import androidx.compose.material.pullrefresh.pullRefresh
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Brush
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.RectangleShape
import androidx.compose.ui.graphics.Shape
import androidx.compose.ui.unit.dp

/*
 * The modifier calls of the category bodies with the arguments they are written with (dp values as plain Floats,
 * the modifier as first argument), so a call spread over several lines keeps its argument lines.
 */

/** Modifier.padding(start, top, end, bottom), in dp. */
fun paddingDp(modifier: Modifier, start: Float, top: Float, end: Float, bottom: Float): Modifier =
    modifier.padding(start.dp, top.dp, end.dp, bottom.dp)

/** PaddingValues(start, top, end, bottom), in dp. */
fun paddingValuesDp(start: Float, top: Float, end: Float, bottom: Float): PaddingValues =
    PaddingValues(start.dp, top.dp, end.dp, bottom.dp)

/** Modifier.padding(paddingValues). */
fun paddingOf(modifier: Modifier, paddingValues: PaddingValues): Modifier = modifier.padding(paddingValues)

/**
 * Modifier.background(brush, shape) with its defaults mask: bit 1 set (or no shape) draws the default
 * RectangleShape; the alpha (bit 2) is always its default, 1.
 */
fun backgroundWithDefaults(modifier: Modifier, brush: Brush, shape: Shape?, defaults: Int): Modifier =
    modifier.background(brush, if (shape == null || (defaults and 2) != 0) RectangleShape else shape)

/** Modifier.background(color, shape). */
fun backgroundShaped(modifier: Modifier, color: Color, shape: Shape): Modifier = modifier.background(color, shape)

/** Modifier.background(color). */
fun backgroundOf(modifier: Modifier, color: Color): Modifier = modifier.background(color)

/** Modifier.clickable(onClick = ...), enabled, with the default indication. */
fun clickableBy(modifier: Modifier, onClick: () -> Unit): Modifier = modifier.clickable(onClick = onClick)

/** Modifier.aspectRatio(ratio): width divided by height. */
fun aspectRatioOf(modifier: Modifier, ratio: Float): Modifier = modifier.aspectRatio(ratio)

/** Modifier.clip(shape). */
fun clipTo(modifier: Modifier, shape: Shape): Modifier = modifier.clip(shape)

/** Modifier.fillMaxWidth(). */
fun fillWidth(modifier: Modifier): Modifier = modifier.fillMaxWidth()

/** Modifier.fillMaxSize(). */
fun fillSize(modifier: Modifier): Modifier = modifier.fillMaxSize()

/** Modifier.width(width), in dp. */
fun widthDp(modifier: Modifier, width: Float): Modifier = modifier.width(width.dp)

/** Modifier.size(size), in dp. */
fun sizeDp(modifier: Modifier, size: Float): Modifier = modifier.size(size.dp)

/** BoxScope's Modifier.align(alignment) for a child of the box. */
fun BoxScope.aligned(modifier: Modifier, alignment: Alignment): Modifier = modifier.align(alignment)

/** RowScope's Modifier.align(Alignment.CenterVertically) for a child of the row. */
fun RowScope.centeredVertically(modifier: Modifier): Modifier = modifier.align(Alignment.CenterVertically)

/** RowScope's Modifier.weight(weight) (filling its share) for a child of the row. */
fun RowScope.weighted(modifier: Modifier, weight: Float): Modifier = modifier.weight(weight)

/** Modifier.animateContentSize(): the item animates when its measured size changes. */
fun animatedSize(modifier: Modifier): Modifier = modifier.animateContentSize()

/** Modifier.pullRefresh(state): hands the pull gesture to the pull-to-refresh state. */
fun pullRefreshOf(modifier: Modifier, state: PullRefreshState): Modifier = modifier.pullRefresh(state)
