/*
 * Inflates the post list layout and returns its title bar and Compose view, inflating and binding
 * in one step.
 */
package app.databinding

import android.view.LayoutInflater
import android.view.ViewGroup
import android.widget.RelativeLayout
import androidx.compose.ui.platform.ComposeView
import androidx.viewbinding.ViewBinding
import androidx.viewbinding.ViewBindings
import com.appmysite.baselibrary.titlebar.AMSTitleBar
import com.ralvitor.sandiegoairport.R

/**
 * Binding of fragment_post_list: the title bar and the Compose view the posts are drawn in.
 */
class PostListBinding(
    private val rootView: RelativeLayout,
    val titleBarPostList: AMSTitleBar,
    val postListView: ComposeView,
) : ViewBinding {
    override fun getRoot(): RelativeLayout = rootView

    companion object {
        fun inflate(inflater: LayoutInflater, container: ViewGroup?, attachToParent: Boolean): PostListBinding {
            val view = inflater.inflate(R.layout.fragment_post_list, container, false)
            // The view joins the container before any check, so a failing lookup still leaves it
            // attached.
            if (attachToParent) container?.addView(view)
            // missingId follows the lookup in progress so the exception names the first absent
            // view.
            var missingId = R.id.title_bar_post_list
            val titleBar = ViewBindings.findChildViewById<AMSTitleBar>(view, missingId)
            if (titleBar != null) {
                missingId = R.id.post_list_view
                val listView = ViewBindings.findChildViewById<ComposeView>(view, missingId)
                if (listView != null) {
                    return PostListBinding(view as RelativeLayout, titleBar, listView)
                }
            }
            // Reached if either lookup returned null; with only the list absent, missingId is
            // post_list_view.
            throw NullPointerException("Missing required view with ID: " + view.resources.getResourceName(missingId))
        }
    }
}
