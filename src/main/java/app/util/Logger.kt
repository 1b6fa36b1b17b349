/*
 * Forwards each tagged message unchanged to Log.d and drops its return value.
 */
package app.util

import android.util.Log

/**
 * The ads code's log: each message goes to the debug log under its tag.
 */
object Logger {
    fun log(tag: String, message: String) {
        Log.d(tag, message)
    }
}
