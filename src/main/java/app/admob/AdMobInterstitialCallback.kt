/*
 * Turns the outcome of one interstitial load into the page's next step. On success the ad goes
 * straight to AdMobManager.showInterstitial along with the same onAdDone. On failure the manager's
 * interstitial is cleared and onAdDone runs at once.
 */
package app.admob

import android.app.Activity
import app.util.Logger
import com.google.android.gms.ads.LoadAdError
import com.google.android.gms.ads.interstitial.InterstitialAd
import com.google.android.gms.ads.interstitial.InterstitialAdLoadCallback

/**
 * Load callback of one page interstitial: a loaded ad is shown at once through [adMobManager] and
 * [onAdDone] runs when it is closed; a failed load runs [onAdDone] straight away, so the page's ad
 * chain always moves on.
 */
class AdMobInterstitialCallback(
    private val adMobManager: AdMobManager,
    private val onAdDone: () -> Unit,
    private val activity: Activity
) : InterstitialAdLoadCallback() {

    override fun onAdLoaded(ad: InterstitialAd) {
        Logger.log("ADMOB", "Interstitial loaded")
        adMobManager.showInterstitial(ad, activity, onAdDone)
    }

    override fun onAdFailedToLoad(loadAdError: LoadAdError) {
        Logger.log("ADMOB", "Interstitial failed to load: ${loadAdError.message}")
        // Keeps the manager's "none being shown" state after a failed load.
        adMobManager.interstitialAd = null
        onAdDone()
    }
}
