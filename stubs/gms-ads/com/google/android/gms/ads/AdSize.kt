// Stand-in for com.google.android.gms.ads.AdSize (Google Mobile Ads SDK): a banner's size in dp.
// BANNER is the standard 320x50; the anchored adaptive size spans the given width, and its height
// grows with that width (50 dp at 320 dp, at most 90 dp).
package com.google.android.gms.ads

import android.content.Context
import android.util.TypedValue

class AdSize(val width: Int, val height: Int) {

    fun getWidthInPixels(context: Context): Int = toPixels(context, width)

    fun getHeightInPixels(context: Context): Int = toPixels(context, height)

    private fun toPixels(context: Context, dp: Int): Int = TypedValue.applyDimension(
        TypedValue.COMPLEX_UNIT_DIP, dp.toFloat(), context.resources.displayMetrics
    ).toInt()

    override fun equals(other: Any?): Boolean =
        other is AdSize && other.width == width && other.height == height

    override fun hashCode(): Int = 31 * width + height

    override fun toString(): String = "${width}x$height"

    companion object {
        @JvmField
        val BANNER = AdSize(320, 50)

        @JvmStatic
        fun getCurrentOrientationAnchoredAdaptiveBannerAdSize(context: Context, width: Int): AdSize {
            // Only the width counts and the context is ignored, unlike the SDK, which sizes the
            // height from the device's screen.
            val height = (width * 50 / 320).coerceIn(50, 90)
            return AdSize(width, height)
        }
    }
}
