/*
 * Inflates the chat layout and checks that its web view and timeout image exist, returning them
 * together in one holder.
 */
package app.databinding

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.ImageView
import androidx.viewbinding.ViewBinding
import androidx.viewbinding.ViewBindings
import com.appmysite.baselibrary.webview.AMSSimpleWebView
import com.ralvitor.sandiegoairport.R

/**
 * Binding of layout fragment_chat (ChatFragment): the chat's web view and the offline image.
 */
class ChatBinding(
    private val rootView: FrameLayout,
    val chatWebview: AMSSimpleWebView,
    val imgTimeout: ImageView,
) : ViewBinding {
    override fun getRoot(): FrameLayout = rootView

    companion object {
        fun inflate(inflater: LayoutInflater, container: ViewGroup?, attach: Boolean): ChatBinding {
            // Inflated with attachToRoot false so bind sees the new view itself; it joins the
            // container only when attach is set.
            val view = inflater.inflate(R.layout.fragment_chat, container, false)
            if (attach) {
                container?.addView(view)
            }
            return bind(view)
        }

        fun bind(view: View): ChatBinding {
            // id tracks the view being looked up, so the exception names the missing one.
            var id = R.id.chat_webview
            val webView = ViewBindings.findChildViewById<AMSSimpleWebView>(view, id)
            if (webView != null) {
                id = R.id.img_timeout
                val imgTimeout = ViewBindings.findChildViewById<ImageView>(view, id)
                if (imgTimeout != null) {
                    // The cast expects the layout's root to be a FrameLayout.
                    return ChatBinding(view as FrameLayout, webView, imgTimeout)
                }
            }
            // Reached when either lookup failed; with the web view present but no image, id is
            // img_timeout and its resource name goes into the message.
            val resourceName = view.resources.getResourceName(id)
            throw NullPointerException("Missing required view with ID: $resourceName")
        }
    }
}
