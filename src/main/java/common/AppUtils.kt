/*
 * Holds a process-wide status bar height, written when window insets arrive and read by views that
 * pad below it, plus a debug-level logging helper.
 */
package common

import android.util.Log

/**
 * Small app-wide helpers of the page lists: logging under a tag, and the status bar height that
 * the window-insets callback measures (PageListTaskCallback) for the views that draw below it.
 */
object AppUtils {
    /** Top system-bar inset in pixels; 0 until the insets have been applied once. */
    @JvmStatic
    var statusBarHeight: Int = 0

    @JvmStatic
    fun log(tag: String, message: String) {
        Log.d(tag, message)
    }
}
