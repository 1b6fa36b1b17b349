package app.listeners

/**
 * Outcome of a bottom sheet (LanguageBottomSheet), told to the screen that opened it.
 */
interface BottomSheetListener {
    /** The positive button was tapped; the sheet dismisses right after. */
    fun onConfirm()

    /** The sheet went away, by any path: a button, a swipe, back or a tap outside. */
    fun onDismissed()

    /** The sheet's accept action ran (AcceptAction); the sheet stays open. */
    fun onAccept()

    /** The sheet was closed by its close action (DismissAction), after it dismissed. */
    fun onClose()
}
