// Stand-in for com.google.android.gms.ads.appopen.AppOpenAd (Google Mobile Ads SDK): the ad shown
// while the app opens. load() succeeds for a non-empty ad unit id and fails with a LoadAdError for
// an empty one; show() reports shown, then dismissed. No network, nothing drawn.
package com.google.android.gms.ads.appopen

import android.app.Activity
import android.content.Context
import com.google.android.gms.ads.AdDelivery
import com.google.android.gms.ads.AdLoadCallback
import com.google.android.gms.ads.AdRequest
import com.google.android.gms.ads.FullScreenAdShow
import com.google.android.gms.ads.FullScreenContentCallback

/**
 * The SDK's AppOpenAd also offers getResponseInfo and setOnPaidEventListener, which this class
 * lacks.
 */
class AppOpenAd private constructor(val adUnitId: String) {

    private val adShow = FullScreenAdShow()

    fun setFullScreenContentCallback(callback: FullScreenContentCallback?) {
        adShow.callback = callback
    }

    fun show(activity: Activity) {
        adShow.show(activity)
    }

    abstract class AppOpenAdLoadCallback : AdLoadCallback<AppOpenAd>()

    companion object {
        /**
         * Loads an app-open ad for [adUnitId] and hands it, or the LoadAdError, to [loadCallback]
         * on the main thread. The stand-in draws nothing, so [orientation] changes nothing.
         */
        @JvmStatic
        fun load(
            context: Context,
            adUnitId: String,
            request: AdRequest,
            orientation: Int,
            loadCallback: AppOpenAdLoadCallback
        ) {
            AdDelivery.load(adUnitId, loadCallback) { AppOpenAd(adUnitId) }
        }
    }
}
