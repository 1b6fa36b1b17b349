/*
 * Thin wrapper over Log.d that returns Log's int result.
 */
package app.util

import android.util.Log

/**
 * Debug log of the app screens, written to logcat.
 */
object AppLog {
    fun d(tag: String, message: String): Int = Log.d(tag, message)
}
