/*
 * Handles a failed update lookup by logging its message and, if the splash fragment is still
 * attached, moving on through navigateNext.
 */
package app.failure

import app.fragments.SplashFragment
import app.util.Logger2
import com.google.android.gms.tasks.OnFailureListener

/**
 * The update check failed (for example no Play Store on the device): the start goes on as if no
 * update were available.
 */
class UpdateFailureListener(private val fragment: SplashFragment) : OnFailureListener {
    override fun onFailure(e: Exception) {
        Logger2.log("CustomApp", "Update check failed: " + e.message)
        // A detached fragment is left as is.
        if (fragment.isAdded) {
            fragment.navigateNext()
        }
    }
}
