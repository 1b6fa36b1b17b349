/*
 * Ends one showing of an app-open ad. A dismissal and a failed show reset the shared AdManager in
 * the same way, clearing the used ad and the showing flag, and only then run the next step.
 */
package app.appopen

import app.util.Logger
import com.google.android.gms.ads.AdError
import com.google.android.gms.ads.FullScreenContentCallback

/**
 * Show callback of one app-open ad. When the ad is dismissed, or cannot be shown, the ad is used
 * up: [adManager] forgets it and is no longer showing, and [onAdDismissed] moves the chain on.
 */
class AdFullScreenCallback(
    private val adManager: AdManager,
    private val onAdDismissed: () -> Unit
) : FullScreenContentCallback() {

    override fun onAdShowedFullScreenContent() {
        Logger.log("App Open Ad", "Ad showed fullscreen content.")
    }

    override fun onAdDismissedFullScreenContent() {
        Logger.log("App Open Ad", "Ad dismissed fullscreen content.")
        // State is reset before onAdDismissed, so the next step can load a new ad into the same
        // manager and find it idle.
        adManager.appOpenAd = null
        adManager.isShowingAd = false
        onAdDismissed()
    }

    override fun onAdFailedToShowFullScreenContent(adError: AdError) {
        Logger.log("App Open Ad", "Ad failed to show: ${adError.message}")
        adManager.appOpenAd = null
        adManager.isShowingAd = false
        onAdDismissed()
    }
}
