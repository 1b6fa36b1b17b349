// Stand-in for com.google.android.gms.ads.AdLoadCallback (Google Mobile Ads SDK): the base of the
// full-screen ads' load callbacks. A load calls exactly one of the two methods, on the main thread.
package com.google.android.gms.ads

abstract class AdLoadCallback<AdT> {
    /** Called with the loaded ad. The default keeps nothing: subclasses take the ad. */
    open fun onAdLoaded(ad: AdT) {
    }

    /** Called when no ad could be loaded. The default ignores it: subclasses react. */
    open fun onAdFailedToLoad(loadAdError: LoadAdError) {
    }
}
