/*
 * Play Core update-info callback for the splash's resume check. It restarts an immediate update
 * flow only when the info reports a developer-triggered update in progress and the fragment is
 * still attached. It never navigates on.
 */
package app.update

import app.fragments.SplashFragment
import app.util.Logger2
import com.google.android.gms.tasks.OnSuccessListener
import com.google.android.play.core.appupdate.AppUpdateInfo
import com.google.android.play.core.appupdate.AppUpdateManager
import com.google.android.play.core.appupdate.AppUpdateOptions
import com.google.android.play.core.install.model.AppUpdateType
import com.google.android.play.core.install.model.UpdateAvailability

/**
 * Runs on every resume of the splash: an immediate update that was already started (and left,
 * for example by leaving the app) is resumed with the fragment's launcher. Otherwise nothing
 * happens here.
 */
class UpdateCheckListener(
    private val appUpdateManager: AppUpdateManager,
    private val fragment: SplashFragment
) : OnSuccessListener<AppUpdateInfo> {
    override fun onSuccess(appUpdateInfo: AppUpdateInfo) {
        // The fragment must still be attached, so the launcher of a detached fragment is never
        // used.
        if (appUpdateInfo.updateAvailability() == UpdateAvailability.DEVELOPER_TRIGGERED_UPDATE_IN_PROGRESS
            && fragment.isAdded
        ) {
            Logger2.log("CustomApp", "Resuming the update in progress")
            try {
                appUpdateManager.startUpdateFlowForResult(
                    appUpdateInfo,
                    fragment.launcher,
                    AppUpdateOptions.defaultOptions(AppUpdateType.IMMEDIATE)
                )
            } catch (e: Exception) {
                // A failed start is only printed, and the callback ends without any further
                // action.
                e.printStackTrace()
            }
        }
    }
}
