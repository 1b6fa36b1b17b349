// Stand-in for com.google.android.gms.ads.AdView (Google Mobile Ads SDK): a banner view. loadAd()
// succeeds for a non-empty ad unit id, and the banner is then a plain solid box of its AdSize with
// the word "Ad"; an empty ad unit id fails with a LoadAdError and the view stays empty. No network.
package com.google.android.gms.ads

import android.content.Context
import android.graphics.Color
import android.view.Gravity
import android.widget.FrameLayout
import android.widget.TextView

class AdView(context: Context) : FrameLayout(context) {

    var adSize: AdSize? = null
    var adUnitId: String = ""
    var adListener: AdListener? = null

    fun loadAd(request: AdRequest) {
        val size = adSize ?: throw IllegalStateException("The ad size must be set before loadAd is called.")
        // An empty id is reported to adListener here, where the SDK's loadAd throws
        // IllegalStateException when the ad unit id is unset.
        val error = AdDelivery.loadError(adUnitId)
        AdDelivery.post {
            if (error != null) {
                removeAllViews()
                adListener?.onAdFailedToLoad(error)
            } else {
                showBox(size)
                adListener?.onAdLoaded()
            }
        }
    }

    private fun showBox(size: AdSize) {
        removeAllViews()
        val box = TextView(context)
        box.text = "Ad"
        box.gravity = Gravity.CENTER
        box.setTextColor(Color.DKGRAY)
        box.setBackgroundColor(Color.rgb(0xE0, 0xE0, 0xE0))
        addView(box, LayoutParams(size.getWidthInPixels(context), size.getHeightInPixels(context), Gravity.CENTER))
    }
}
