package app.view

import android.view.View
import android.view.ViewGroup

/** Looks up the views a hand-written binding holds. */
object ViewBinder {

    /**
     * The view with [id] among [rootView]'s children at any depth (not [rootView] itself), or null
     * when there is none.
     */
    fun <T : View> findChildViewById(rootView: View, id: Int): T? {
        if (rootView !is ViewGroup) return null
        for (i in 0 until rootView.childCount) {
            @Suppress("UNCHECKED_CAST")
            val found = rootView.getChildAt(i).findViewById<View>(id) as T?
            if (found != null) return found
        }
        return null
    }
}
