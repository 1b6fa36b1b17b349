/*
 * Success callback of the forced-update check on the splash. It hands control either to the Play
 * update flow or to fragment.navigateNext, never both, and started records which one.
 */
package app.update

import app.fragments.SplashFragment
import app.util.Logger2
import com.google.android.gms.tasks.OnSuccessListener
import com.google.android.play.core.appupdate.AppUpdateInfo
import com.google.android.play.core.appupdate.AppUpdateManager
import com.google.android.play.core.appupdate.AppUpdateOptions
import com.google.android.play.core.install.model.UpdateAvailability

/**
 * Outcome of the forced-update check. An available update of [updateType] (an AppUpdateType,
 * 1 = IMMEDIATE) starts the update flow with the fragment's launcher, which handles its result.
 * No update, a type that is not allowed, or a flow that cannot start goes on to navigateNext.
 */
class UpdateInfoListener(
    private val updateType: Int,
    private val appUpdateManager: AppUpdateManager,
    private val fragment: SplashFragment
) : OnSuccessListener<AppUpdateInfo> {
    override fun onSuccess(appUpdateInfo: AppUpdateInfo) {
        // A detached fragment gets neither the update flow nor navigation.
        if (!fragment.isAdded) {
            return
        }
        // started stays false unless startUpdateFlowForResult returns true; a thrown exception
        // also leaves it false.
        var started = false
        if (appUpdateInfo.updateAvailability() == UpdateAvailability.UPDATE_AVAILABLE
            && appUpdateInfo.isUpdateTypeAllowed(updateType)
        ) {
            Logger2.log("CustomApp", "Update available, starting the update flow")
            try {
                started = appUpdateManager.startUpdateFlowForResult(
                    appUpdateInfo,
                    fragment.launcher,
                    AppUpdateOptions.defaultOptions(updateType)
                )
            } catch (e: Exception) {
                e.printStackTrace()
            }
        }
        // An UPDATE_NOT_AVAILABLE info, a disallowed type, a false return or an exception all
        // reach navigateNext here.
        if (!started) {
            fragment.navigateNext()
        }
    }
}
