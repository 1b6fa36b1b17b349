/*
 * Inflates the empty-state layout and binds its image and text, throwing when either is missing.
 */
package app.databinding

import android.view.LayoutInflater
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.viewbinding.ViewBinding
import androidx.viewbinding.ViewBindings
import com.ralvitor.sandiegoairport.R

/**
 * Binding of layout fragment_empty, built by hand: the no-internet image and its text.
 */
class FragmentEmptyBinding(
    private val rootView: LinearLayout,
    val imgEmpty: ImageView,
    val txtEmpty: TextView
) : ViewBinding {
    override fun getRoot(): LinearLayout = rootView

    companion object {
        fun inflate(inflater: LayoutInflater, container: ViewGroup?, attach: Boolean): FragmentEmptyBinding {
            val view = inflater.inflate(R.layout.fragment_empty, container, attach)
            // findChildViewById searches the children of the given view, not the view itself.
            val imgEmpty = ViewBindings.findChildViewById<ImageView>(view, R.id.img_empty)
                ?: throw NullPointerException("Missing required view with ID: img_empty")
            val txtEmpty = ViewBindings.findChildViewById<TextView>(view, R.id.txt_empty)
                ?: throw NullPointerException("Missing required view with ID: txt_empty")
            // The layout's root must be a LinearLayout for this cast.
            return FragmentEmptyBinding(view as LinearLayout, imgEmpty, txtEmpty)
        }
    }
}
