/*
 * Converts optional colour specs into Compose paint. brushOr maps each ColorSpec through
 * toTextColor and chooses the brush by how many colours result. The public entry points differ
 * only in the fallback they use for a null or empty spec.
 */
package app.style

import androidx.compose.ui.graphics.Brush
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.SolidColor
import app.colors.ColorSpec
import app.colors.GradientSpec

/**
 * Turns the colour settings read by Logger2 into what Compose draws with: one colour a solid
 * brush, several a vertical gradient through them in order.
 */
object ColorBrushes {

    /** A background brush; no colour gives a transparent fill. */
    fun toColor(spec: GradientSpec?): Brush = brushOr(spec, Color.Transparent)

    /** A text colour; no spec gives black. */
    fun toTextColor(spec: ColorSpec?): Color = Color(spec?.toArgb() ?: android.graphics.Color.BLACK)

    /** A button brush; no colour gives a black fill, so the button's light text stays readable. */
    fun brushOf(spec: GradientSpec?): Brush = brushOr(spec, Color.Black)

    private fun brushOr(spec: GradientSpec?, fallback: Color): Brush {
        val colors = spec?.colors?.map { toTextColor(it) }.orEmpty()
        return when (colors.size) {
            // A null spec and a spec with no colours both reach this branch, because orEmpty turns
            // the missing list into an empty one.
            0 -> SolidColor(fallback)
            1 -> SolidColor(colors[0])
            else -> Brush.verticalGradient(colors)
        }
    }
}
