package app.views

import android.view.View
import app.view.ViewBinder

/** Looks up the views a hand-written binding holds. */
object ViewFinder {

    /** The view with [id] among [rootView]'s children (any depth), or null when there is none. */
    fun findChildView(rootView: View, id: Int): View? = ViewBinder.findChildViewById(rootView, id)
}
