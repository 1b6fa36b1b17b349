/*
 * Decides what a system back press does for a BaseFragment from its arguments: with no
 * "fromBottom" key, or with it false, the fragment's goBack pops it; with it true the host
 * activity handles the press.
 */
package app.base

import app.util.Logger2
import android.os.Bundle
import androidx.activity.OnBackPressedCallback
import com.ralvitor.sandiegoairport.MainActivity
import com.ralvitor.sandiegoairport.ui.activities.HomeActivity

class BackPressedCallback(
    private val bundle: Bundle?,
    private val fragment: BaseFragment<*, *, *>
) :
    OnBackPressedCallback(true) {
    override fun handleOnBackPressed() {

        try {
            if (bundle == null || !bundle.containsKey("fromBottom")) {
                fragment.goBack()
                return
            }
            val fromBottom = bundle.getBoolean("fromBottom")

            Logger2.log("CustomApp", "Inside acitvity back base")
            if (fragment.isAdded) {
                if (!fromBottom) {
                    Logger2.log("CustomApp", "Inside acitvity back base 2")
                    fragment.goBack()
                } else {
                    try {
                        // A host that is not a HomeActivity makes this cast throw, and the catch
                        // then treats the host as MainActivity and finishes its task.
                        val activity = fragment.requireActivity() as HomeActivity
                        activity.handleBottomBack()
                    } catch (e: Exception) {
                        val activity = fragment.requireActivity() as MainActivity
                        activity.finishAffinity()
                    }
                }
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }
}
