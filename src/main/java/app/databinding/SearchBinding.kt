/*
 * Inflates the search layout and checks its title bar, input field, button and history column in
 * that order, returning them together or throwing for the first one absent.
 */
package app.databinding

import android.view.LayoutInflater
import android.view.ViewGroup
import android.widget.Button
import android.widget.EditText
import android.widget.LinearLayout
import android.widget.RelativeLayout
import androidx.viewbinding.ViewBinding
import androidx.viewbinding.ViewBindings
import com.appmysite.baselibrary.titlebar.AMSTitleBar
import com.ralvitor.sandiegoairport.R

/**
 * Binding of fragment_search: the title bar, the search field with its button, and the list of
 * earlier searches.
 */
class SearchBinding(
    private val rootView: RelativeLayout,
    val titleBarSearch: AMSTitleBar,
    val searchInput: EditText,
    val searchButton: Button,
    val searchHistory: LinearLayout,
) : ViewBinding {
    override fun getRoot(): RelativeLayout = rootView

    companion object {
        fun inflate(inflater: LayoutInflater, container: ViewGroup?, attachToParent: Boolean): SearchBinding {
            val view = inflater.inflate(R.layout.fragment_search, container, false)
            // Added to the container before any check, so a missing view still leaves the inflated
            // layout attached.
            if (attachToParent) container?.addView(view)
            // Each success moves missingId to the next id, so at the throw it holds the first id
            // whose lookup failed; with no button, search_history is never looked up and
            // search_button is reported.
            var missingId = R.id.title_bar_search
            val titleBar = ViewBindings.findChildViewById<AMSTitleBar>(view, missingId)
            if (titleBar != null) {
                missingId = R.id.search_input
                val input = ViewBindings.findChildViewById<EditText>(view, missingId)
                if (input != null) {
                    missingId = R.id.search_button
                    val button = ViewBindings.findChildViewById<Button>(view, missingId)
                    if (button != null) {
                        missingId = R.id.search_history
                        val history = ViewBindings.findChildViewById<LinearLayout>(view, missingId)
                        if (history != null) {
                            // The cast expects a RelativeLayout root.
                            return SearchBinding(view as RelativeLayout, titleBar, input, button, history)
                        }
                    }
                }
            }
            // getResourceName gives the id's full package:type/name form.
            throw NullPointerException("Missing required view with ID: " + view.resources.getResourceName(missingId))
        }
    }
}
