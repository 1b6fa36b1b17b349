// Stand-in for com.google.android.gms.ads.FullScreenContentCallback (Google Mobile Ads SDK): what a
// full-screen ad (app-open, interstitial) reports while it is shown. In the stand-in a show reports
// onAdShowedFullScreenContent, then onAdDismissedFullScreenContent; a show that cannot happen
// reports onAdFailedToShowFullScreenContent instead.
package com.google.android.gms.ads

/**
 * The SDK's class also has onAdImpression and onAdClicked, which this one lacks.
 */
abstract class FullScreenContentCallback {
    /** The ad covers the screen. Subclasses that care override it. */
    open fun onAdShowedFullScreenContent() {
    }

    /** The ad was closed and the app is visible again. Subclasses that care override it. */
    open fun onAdDismissedFullScreenContent() {
    }

    /** The ad could not be shown. Subclasses that care override it. */
    open fun onAdFailedToShowFullScreenContent(adError: AdError) {
    }
}
