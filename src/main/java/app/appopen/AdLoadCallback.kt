/*
 * Finishes one app-open load in the shared AdManager. A loaded ad is stored together with its load
 * time, while a failure clears the ad. Both paths clear the loading flag before calling
 * onAdLoaded.
 */
package app.appopen

import app.util.Logger
import com.google.android.gms.ads.LoadAdError
import com.google.android.gms.ads.appopen.AppOpenAd

/**
 * Load callback of one app-open ad: keeps the loaded ad in [adManager] and ends the load. Either
 * way [onAdLoaded] runs next; after a failed load no ad is available, so the caller moves on to
 * the next ad (or home) instead of showing one.
 */
class AdLoadCallback(
    private val adManager: AdManager,
    private val onAdLoaded: () -> Unit
) : AppOpenAd.AppOpenAdLoadCallback() {

    override fun onAdLoaded(ad: AppOpenAd) {
        Logger.log("App Open Ad", "Ad was loaded for ${adManager.adUnitId}")
        adManager.appOpenAd = ad
        // The timestamp that isAdAvailable measures the four-hour age limit against.
        adManager.loadTime = System.currentTimeMillis()
        adManager.isLoadingAd = false
        onAdLoaded()
    }

    override fun onAdFailedToLoad(loadAdError: LoadAdError) {
        Logger.log("App Open Ad", "Ad failed to load: ${loadAdError.message}")
        adManager.appOpenAd = null
        adManager.isLoadingAd = false
        // A failure calls the same continuation, and the caller then finds no available ad.
        onAdLoaded()
    }
}
