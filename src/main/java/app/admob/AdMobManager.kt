/*
 * Places and loads Google Mobile Ads banners and shows interstitials, keeping only the
 * interstitial currently on screen as state. loadBanner builds an AdView, sizes it, adds it to the
 * chosen container and only then starts the request; its listener shows or removes the view and
 * calls onDone when the load ends. showInterstitial registers its full-screen callback before
 * showing, so a dismissal or a failed show clears interstitialAd and runs onDone.
 */
package app.admob

import android.app.Activity
import android.content.Context
import android.view.View
import android.view.ViewGroup
import app.util.Logger
import com.google.android.gms.ads.AdListener
import com.google.android.gms.ads.AdRequest
import com.google.android.gms.ads.AdSize
import com.google.android.gms.ads.AdView
import com.google.android.gms.ads.AdError
import com.google.android.gms.ads.FullScreenContentCallback
import com.google.android.gms.ads.LoadAdError
import com.google.android.gms.ads.interstitial.InterstitialAd

/**
 * Loads the page ads of Google Mobile Ads: banners into the page's top or bottom container, and
 * interstitials (loaded through AdMobInterstitialCallback, which hands them to [showInterstitial]).
 */
class AdMobManager {

    /** The interstitial being shown, null when none is. */
    var interstitialAd: InterstitialAd? = null

    /**
     * Loads a banner for [adUnitId] into [adTopView] when [position] is "top", else into
     * [adBottomView]. With [fitBannerAdInFullScreen] the banner spans the screen width, else it is
     * the standard 320x50 banner. [onDone] runs once the load has ended, loaded or failed; a
     * failed banner is taken out of its container again.
     */
    fun loadBanner(
        context: Context,
        adUnitId: String,
        position: String,
        adTopView: ViewGroup,
        adBottomView: ViewGroup,
        fitBannerAdInFullScreen: Boolean,
        onDone: () -> Unit
    ) {
        // Any position other than "top", including an empty or differently spelled one, uses the
        // bottom container.
        val container = if (position == "top") adTopView else adBottomView
        val adView = AdView(context)
        adView.adSize = bannerSize(context, fitBannerAdInFullScreen)
        adView.adUnitId = adUnitId
        adView.adListener = object : AdListener() {
            override fun onAdLoaded() {
                Logger.log("ADMOB", "Banner loaded at $position")
                // The container is made visible only once a banner has actually loaded.
                container.visibility = View.VISIBLE
                onDone()
            }

            override fun onAdFailedToLoad(loadAdError: LoadAdError) {
                Logger.log("ADMOB", "Banner failed to load: ${loadAdError.message}")
                // The failed AdView is taken back out, so the container holds no empty ad view.
                container.removeView(adView)
                onDone()
            }
        }
        // A full-screen banner stretches its view across the container; the standard banner wraps
        // its fixed 320x50 size.
        val width = if (fitBannerAdInFullScreen) ViewGroup.LayoutParams.MATCH_PARENT
        else ViewGroup.LayoutParams.WRAP_CONTENT
        // The view is attached before the request starts, so the failure handler always has a view
        // in the container to remove.
        container.addView(adView, ViewGroup.LayoutParams(width, ViewGroup.LayoutParams.WRAP_CONTENT))
        adView.loadAd(AdRequest.Builder().build())
    }

    /** The full-width adaptive size when fitting the screen, else the standard banner. */
    private fun bannerSize(context: Context, fitBannerAdInFullScreen: Boolean): AdSize {
        if (!fitBannerAdInFullScreen) {
            return AdSize.BANNER
        }
        val metrics = context.resources.displayMetrics
        // Pixels converted to dp and truncated: 1080 pixels at density 2.625 gives 411.4, so 411
        // dp.
        val screenWidthDp = (metrics.widthPixels / metrics.density).toInt()
        // The adaptive size keeps that width and picks its height for the current orientation.
        return AdSize.getCurrentOrientationAnchoredAdaptiveBannerAdSize(context, screenWidthDp)
    }

    /**
     * Shows [ad] in [activity]; [onDone] runs when it is dismissed or could not be shown.
     */
    fun showInterstitial(ad: InterstitialAd, activity: Activity, onDone: () -> Unit) {
        // Kept while the ad is on screen; both end handlers below set it back to null.
        interstitialAd = ad
        // Set before show() so the dismiss and failure events of this showing reach these
        // handlers.
        ad.setFullScreenContentCallback(object : FullScreenContentCallback() {
            override fun onAdShowedFullScreenContent() {
                Logger.log("ADMOB", "Interstitial shown")
            }

            override fun onAdDismissedFullScreenContent() {
                Logger.log("ADMOB", "Interstitial dismissed")
                interstitialAd = null
                onDone()
            }

            override fun onAdFailedToShowFullScreenContent(adError: AdError) {
                Logger.log("ADMOB", "Interstitial failed to show: ${adError.message}")
                interstitialAd = null
                onDone()
            }
        })
        ad.show(activity)
    }
}
