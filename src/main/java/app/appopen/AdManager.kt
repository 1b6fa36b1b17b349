/*
 * Plain mutable state shared by AdLoadCallback and AdFullScreenCallback; it does no loading or
 * showing itself.
 */
package app.appopen

import com.google.android.gms.ads.appopen.AppOpenAd

/**
 * The state of one app-open ad chain: the unit id being loaded, the loaded ad, and whether a load
 * or a show is under way. One instance serves a whole chain; each step sets adUnitId and loads.
 */
class AdManager {

    var adUnitId: String = ""
    var appOpenAd: AppOpenAd? = null
    var isLoadingAd = false
    var isShowingAd = false

    /** When appOpenAd was loaded, in milliseconds since the epoch. */
    var loadTime: Long = 0

    /**
     * An ad is available when one is loaded and it is younger than four hours, after which a
     * loaded app-open ad may no longer be shown.
     */
    fun isAdAvailable(): Boolean {
        // With no ad loaded, the age is not checked at all.
        return appOpenAd != null && System.currentTimeMillis() - loadTime < MAX_AD_AGE_MS
    }

    companion object {
        /**
         * 4 × 60 × 60 × 1000 = 14,400,000 ms.
         */
        const val MAX_AD_AGE_MS = 4L * 60 * 60 * 1000
    }
}
