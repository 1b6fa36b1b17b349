/*
 * Holder for the simple web view screen's root, timeout image and web view; it does no lookups, so
 * the views given must already be found.
 */
package app.databinding

import android.widget.FrameLayout
import android.widget.ImageView
import androidx.viewbinding.ViewBinding
import com.appmysite.baselibrary.webview.AMSSimpleWebView

/**
 * Binding of fragment_simple_web_view, built by hand in SimpleWebViewFragment.inflateBinding.
 */
class FragmentSimpleWebViewBinding(
    private val rootView: FrameLayout,
    val imgTimeout: ImageView,
    val simpleWebview: AMSSimpleWebView,
) : ViewBinding {
    override fun getRoot(): FrameLayout = rootView
}
