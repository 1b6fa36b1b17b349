/*
 * Shapes that cut images to a circle inside a box of a given aspect ratio.
 */
package app.shapes

import androidx.compose.ui.geometry.Rect
import androidx.compose.ui.geometry.Size
import androidx.compose.ui.graphics.Outline
import androidx.compose.ui.graphics.Path
import androidx.compose.ui.graphics.Shape
import androidx.compose.ui.unit.Density
import androidx.compose.ui.unit.LayoutDirection

/** Shapes for the images of list and grid items. */
object ImageShapes {

    /**
     * A circle centred in an image box whose width is [ratio] times its height. Its diameter is the
     * box's shorter side, so a wide (16:9) or tall (9:16) image is cut to a round picture in its
     * middle rather than to an oval.
     */
    class CircleShape(val ratio: Float) : Shape {
        override fun createOutline(size: Size, layoutDirection: LayoutDirection, density: Density): Outline {
            // The box height follows from the ratio when the given size is not yet in proportion.
            val boxHeight = if (ratio > 0f) minOf(size.height, size.width / ratio) else size.height
            // For a 160×90 size with ratio 16/9, boxHeight is min(90, 90) = 90, so diameter = 90.
            // For a 100×100 size with ratio 2, boxHeight is 50, so diameter = 50. A ratio of 0 or
            // less uses the height as given.
            val diameter = minOf(size.width, boxHeight)
            // Centres the circle. In the 100×100 case left and top are both 25; in the 160×90 case
            // left is 35 and top is 0.
            val left = (size.width - diameter) / 2f
            val top = (size.height - diameter) / 2f
            val path = Path()
            path.addOval(Rect(left, top, left + diameter, top + diameter))
            return Outline.Generic(path)
        }

        /**
         * Shapes with the same ratio compare equal and hash alike, so a new instance with an
         * unchanged ratio counts as the same shape.
         */
        override fun equals(other: Any?): Boolean = other is CircleShape && other.ratio == ratio

        override fun hashCode(): Int = ratio.hashCode()
    }
}
