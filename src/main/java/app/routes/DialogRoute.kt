package app.routes

import androidx.fragment.app.DialogFragment

/** A dialog (or bottom sheet) to show over the current screen. */
data class DialogRoute(val payload: DialogFragment) : Route
