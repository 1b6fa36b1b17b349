/*
 * Inflates the language layout and binds its title bar and Compose list, throwing at once if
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
 * Binding of layout fragment_language (LanguageFragment): the title bar and the Compose list.
 */
class LanguageBinding(
    private val rootView: LinearLayout,
    val titleBarLanguage: AMSTitleBar,
    val languageList: ComposeView,
) : ViewBinding {
    override fun getRoot(): LinearLayout = rootView

    companion object {
        fun inflate(inflater: LayoutInflater, container: ViewGroup?, attach: Boolean): LanguageBinding {
            // The view is inflated detached; it is added to the container only when attach is true
            // and a container exists.
            val view = inflater.inflate(R.layout.fragment_language, container, false)
            if (attach) {
                container?.addView(view)
            }
            return bind(view)
        }

        fun bind(view: View): LanguageBinding {
            // id tracks the view being looked up, so the exception names the missing one.
            var id = R.id.title_bar_language
            val titleBar = ViewBindings.findChildViewById<AMSTitleBar>(view, id)
            if (titleBar != null) {
                id = R.id.language_list
                val list = ViewBindings.findChildViewById<ComposeView>(view, id)
                if (list != null) {
                    // getRoot returns this cast view, so the layout root has to be a LinearLayout.
                    return LanguageBinding(view as LinearLayout, titleBar, list)
                }
            }
            // If the title bar lookup fails, id is still title_bar_language and language_list is
            // never searched; otherwise id names language_list.
            val resourceName = view.resources.getResourceName(id)
            throw NullPointerException("Missing required view with ID: $resourceName")
        }
    }
}
