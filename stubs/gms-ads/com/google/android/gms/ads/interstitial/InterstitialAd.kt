// Stand-in for com.google.android.gms.ads.interstitial.InterstitialAd (Google Mobile Ads SDK): a
// full-screen ad shown between pages. load() succeeds for a non-empty ad unit id and fails with a
// LoadAdError for an empty one; show() reports shown, then dismissed. No network, nothing drawn.
package com.google.android.gms.ads.interstitial

import android.app.Activity
import android.content.Context
import com.google.android.gms.ads.AdDelivery
import com.google.android.gms.ads.AdRequest
import com.google.android.gms.ads.FullScreenAdShow
import com.google.android.gms.ads.FullScreenContentCallback

/**
 * The SDK's InterstitialAd also offers getResponseInfo, setImmersiveMode and
 * setOnPaidEventListener, which this class lacks.
 */
class InterstitialAd private constructor(val adUnitId: String) {

    private val adShow = FullScreenAdShow()

    fun setFullScreenContentCallback(callback: FullScreenContentCallback?) {
        adShow.callback = callback
    }

    fun show(activity: Activity) {
        adShow.show(activity)
    }

    companion object {
        /**
         * Loads an interstitial for [adUnitId] and hands it, or the LoadAdError, to
         * [loadCallback] on the main thread.
         */
        @JvmStatic
        fun load(
            context: Context,
            adUnitId: String,
            request: AdRequest,
            loadCallback: InterstitialAdLoadCallback
        ) {
            AdDelivery.load(adUnitId, loadCallback) { InterstitialAd(adUnitId) }
        }
    }
}
