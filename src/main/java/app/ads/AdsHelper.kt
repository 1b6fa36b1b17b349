/*
 * Keeps the ad type chosen for the screen about to show, and builds the Play in-app update manager
 * for the splash's update check. Each setupAds call replaces the previous ad type.
 */
package app.ads

import android.content.Context
import app.util.Logger
import com.google.android.play.core.appupdate.AppUpdateManager
import com.google.android.play.core.appupdate.AppUpdateManagerFactory

/**
 * Start-up helpers of the splash: which ad type the splash shows, and the Play in-app update
 * manager used for the forced-update check.
 */
object AdsHelper {

    /** The ad type set up by the last setupAds call, null before any. */
    var adType: String? = null
        /**
         * The setter is private, so only setupAds changes the ad type.
         */
        private set

    /**
     * Sets up the ads of the screen about to show: remembers its ad type.
     */
    fun setupAds(type: String) {
        adType = type
        Logger.log("CustomApp", "Ads set up for type $type")
    }

    /**
     * The real Play in-app update manager. Without the Play Store (as under Robolectric) its
     * update-info task fails, and the caller's failure path runs.
     */
    fun createUpdateManager(context: Context): AppUpdateManager {
        return AppUpdateManagerFactory.create(context)
    }
}
