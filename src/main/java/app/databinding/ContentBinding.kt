/*
 * Inflates the content screen, verifies that all six required views exist, then wraps them
 * together with a ContentBlockAdapter built over the blocks column. Callers draw content through
 * adapter and switch progress, placeholder and ads through the other fields.
 */
package app.databinding

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.ProgressBar
import androidx.viewbinding.ViewBinding
import androidx.viewbinding.ViewBindings
import app.fragments.ContentBlockAdapter
import com.appmysite.baselibrary.titlebar.AMSTitleBar
import com.ralvitor.sandiegoairport.R

/**
 * Binding of layout fragment_content (ContentFragment): title bar, the two ad containers, the
 * column that `adapter` fills with the content blocks, the placeholder image and the progress.
 */
class ContentBinding(
    private val rootView: LinearLayout,
    val titleBar: AMSTitleBar,
    val topAdView: LinearLayout,
    val contentBlocks: LinearLayout,
    val placeholder: ImageView,
    val progress: ProgressBar,
    val bottomAdView: LinearLayout
) : ViewBinding {

    /** Draws a submitted ListItem into contentBlocks. */
    val adapter = ContentBlockAdapter(contentBlocks)

    override fun getRoot(): LinearLayout = rootView

    companion object {
        /**
         * Inflates unattached and adds the view to the container only when attach is set, before
         * bind runs its checks.
         */
        fun inflate(inflater: LayoutInflater, container: ViewGroup?, attach: Boolean): ContentBinding {
            val view = inflater.inflate(R.layout.fragment_content, container, false)
            if (attach) {
                container?.addView(view)
            }
            return bind(view)
        }

        fun bind(view: View): ContentBinding {
            // The ids are checked in this order, so with both ad containers absent only
            // content_top_ad is reported.
            val ids = intArrayOf(
                R.id.title_bar_content, R.id.content_top_ad, R.id.content_blocks,
                R.id.content_placeholder, R.id.content_progress, R.id.content_bottom_ad
            )
            // The first missing view is named in the exception.
            for (id in ids) {
                // The check asks only for a plain View, so it proves presence alone; a view of
                // another type shows up as a ClassCastException when the typed lookups below are
                // passed to the constructor.
                if (ViewBindings.findChildViewById<View>(view, id) == null) {
                    throw NullPointerException(
                        "Missing required view with ID: " + view.resources.getResourceName(id)
                    )
                }
            }
            // Each view is looked up a second time here, now with the type each constructor
            // parameter requires.
            return ContentBinding(
                view as LinearLayout,
                view.findViewById(R.id.title_bar_content),
                view.findViewById(R.id.content_top_ad),
                view.findViewById(R.id.content_blocks),
                view.findViewById(R.id.content_placeholder),
                view.findViewById(R.id.content_progress),
                view.findViewById(R.id.content_bottom_ad)
            )
        }
    }
}
