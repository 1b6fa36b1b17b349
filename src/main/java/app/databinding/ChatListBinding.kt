/*
 * Inflates the chat list layout and binds its title bar and ComposeView, throwing at once if
 * either id is absent.
 */
package app.databinding

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import androidx.compose.ui.platform.ComposeView
import androidx.viewbinding.ViewBinding
import androidx.viewbinding.ViewBindings
import com.appmysite.baselibrary.titlebar.AMSTitleBar
import com.ralvitor.sandiegoairport.R

/**
 * Binding of layout fragment_chat_list (ChatListFragment): the title bar and the Compose list.
 */
class ChatListBinding(
    private val rootView: LinearLayout,
    val titleBarChatList: AMSTitleBar,
    val chatList: ComposeView,
) : ViewBinding {
    override fun getRoot(): LinearLayout = rootView

    companion object {
        fun inflate(inflater: LayoutInflater, container: ViewGroup?, attach: Boolean): ChatListBinding {
            // Inflating without attaching lets bind receive the new view itself; with attach set
            // it is then added, a null container being skipped.
            val view = inflater.inflate(R.layout.fragment_chat_list, container, false)
            if (attach) {
                container?.addView(view)
            }
            return bind(view)
        }

        fun bind(view: View): ChatListBinding {
            // id tracks the view being looked up, so the exception names the missing one.
            var id = R.id.title_bar_chat_list
            val titleBar = ViewBindings.findChildViewById<AMSTitleBar>(view, id)
            if (titleBar != null) {
                id = R.id.chat_list
                val list = ViewBindings.findChildViewById<ComposeView>(view, id)
                if (list != null) {
                    // getRoot hands back this cast view, so the layout root must be a
                    // LinearLayout.
                    return ChatListBinding(view as LinearLayout, titleBar, list)
                }
            }
            // With the title bar missing, id still holds title_bar_chat_list and the list is never
            // looked up; otherwise it names chat_list.
            val resourceName = view.resources.getResourceName(id)
            throw NullPointerException("Missing required view with ID: $resourceName")
        }
    }
}
