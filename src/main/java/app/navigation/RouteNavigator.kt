package app.navigation

import androidx.fragment.app.DialogFragment
import androidx.fragment.app.Fragment

/**
 * Carries out routes: the app's activity (HomeActivity) implements it.
 */
interface RouteNavigator {
    /** Opens [screen] on top of the current screen, with a back-stack entry. */
    fun navigateTo(screen: Fragment)

    /** Shows [payload] over the current screen. */
    fun showDialog(payload: DialogFragment)
}
