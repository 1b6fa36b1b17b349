/*
 * Holds appearance colours as hex text and turns one into an Android ARGB int only when asked;
 * GradientSpec just groups such specs, with null meaning no colours given.
 */
package app.colors

/**
 * One colour from the app's appearance settings, as the CMS writes it: a hex string such as
 * "#1A2B3C" or "#801A2B3C" (alpha first). The default is opaque black.
 */
data class ColorSpec(val hex: String = "#000000") {

    /** The colour as an ARGB int; a hex string Android cannot read gives opaque black. */
    fun toArgb(): Int = try {
        // trim drops surrounding spaces first, so " #1A2B3C " parses like "#1A2B3C".
        android.graphics.Color.parseColor(hex.trim())
    } catch (e: IllegalArgumentException) {
        android.graphics.Color.BLACK
    }
}

/**
 * The colours of one colour setting in their order: one colour is a plain fill, more than one a
 * gradient through them.
 */
data class GradientSpec(val colors: List<ColorSpec>? = null)
