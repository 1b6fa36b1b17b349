/*
 * Builds and shows the one generic error alert from string resources, and skips it for a detached
 * fragment or a closing activity.
 */
package app.dialogs

import android.app.Activity
import android.app.AlertDialog
import androidx.fragment.app.Fragment
import com.ralvitor.sandiegoairport.R

/** The error message a screen shows when a request fails for a reason other than the network. */
object ErrorDialogs {

    /**
     * Shows the generic error dialog over [activity] while [fragment] is on screen; the OK button
     * closes it. Returns the dialog, or null when the fragment is gone or the activity is finishing.
     */
    fun showError(fragment: Fragment, activity: Activity): AlertDialog? {
        // Both checks run before anything is built, so no dialog is created for a screen that is
        // gone.
        if (!fragment.isAdded || activity.isFinishing) return null
        // Any exception while building or showing is printed and turned into null, so callers must
        // accept a missing dialog.
        return try {
            AlertDialog.Builder(activity)
                .setTitle(R.string.error_dialog_title)
                .setMessage(R.string.error_dialog_message)
                .setPositiveButton(R.string.error_dialog_ok) { dialog, _ -> dialog.dismiss() }
                .show()
        } catch (e: Exception) {
            e.printStackTrace()
            null
        }
    }
}
