// Stand-in for com.google.android.gms.ads.AdListener (Google Mobile Ads SDK): what a banner
// (AdView) reports about its load. Exactly one of the two is called per loadAd, on the main thread.
package com.google.android.gms.ads

/**
 * Only load outcomes are reported; the SDK's AdListener also has onAdOpened, onAdClosed,
 * onAdClicked and onAdImpression.
 */
abstract class AdListener {
    /** The banner has an ad and shows it. Subclasses that care override it. */
    open fun onAdLoaded() {
    }

    /** The banner got no ad. Subclasses that care override it. */
    open fun onAdFailedToLoad(loadAdError: LoadAdError) {
    }
}
