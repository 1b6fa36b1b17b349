package app.routes

import androidx.fragment.app.Fragment

/** A screen to open on top of the current one. */
data class ScreenRoute(val screen: Fragment) : Route
