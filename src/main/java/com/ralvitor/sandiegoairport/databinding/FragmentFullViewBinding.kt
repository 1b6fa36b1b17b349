/*
 * Binds fragment_full_view by looking up six required children in a fixed order. inflate only
 * creates the view tree and optionally attaches it, while bind does all the lookups. Any absent
 * view aborts with a NullPointerException that names its resource.
 */
package com.ralvitor.sandiegoairport.databinding

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.webkit.WebView
import android.widget.FrameLayout
import androidx.compose.ui.platform.ComposeView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.widget.NestedScrollView
import androidx.viewbinding.ViewBinding
import androidx.viewbinding.ViewBindings
import com.ralvitor.sandiegoairport.R

/**
 * Binding of fragment_full_view: the close button (imageCross), the scrolling web view for plain
 * HTML (nestedScroll > constWebView > videoView) and the 16:9 web view for iframes
 * (constWebView2 > videoView2).
 */
class FragmentFullViewBinding(
    private val rootView: FrameLayout,
    val constWebView: ConstraintLayout,
    val constWebView2: ConstraintLayout,
    val imageCross: ComposeView,
    val nestedScroll: NestedScrollView,
    val videoView: WebView,
    val videoView2: WebView,
) : ViewBinding {
    override fun getRoot(): FrameLayout = rootView

    companion object {
        fun inflate(inflater: LayoutInflater, parent: ViewGroup?, attachToParent: Boolean): FragmentFullViewBinding {
            // Inflated with attachToParent false so the root itself is returned, then added by
            // hand when asked; a null parent means nothing is attached.
            val root = inflater.inflate(R.layout.fragment_full_view, parent, false)
            if (attachToParent) {
                parent?.addView(root)
            }
            // Lookups run after attaching, so if a view is missing, the root has already been
            // added to parent when bind throws.
            return bind(root)
        }

        /**
         * Also works for a view tree inflated elsewhere, as long as its root is a FrameLayout that
         * holds all six ids.
         */
        fun bind(rootView: View): FragmentFullViewBinding {
            // id tracks the view being looked up, so the exception names the missing one.
            var id = R.id.constWebView
            val constWebView = ViewBindings.findChildViewById<ConstraintLayout>(rootView, id)
            if (constWebView != null) {
                id = R.id.constWebView2
                val constWebView2 = ViewBindings.findChildViewById<ConstraintLayout>(rootView, id)
                if (constWebView2 != null) {
                    id = R.id.imageCross
                    val imageCross = ViewBindings.findChildViewById<ComposeView>(rootView, id)
                    if (imageCross != null) {
                        id = R.id.nestedScroll
                        val nestedScroll = ViewBindings.findChildViewById<NestedScrollView>(rootView, id)
                        if (nestedScroll != null) {
                            id = R.id.videoView
                            val videoView = ViewBindings.findChildViewById<WebView>(rootView, id)
                            if (videoView != null) {
                                id = R.id.videoView2
                                val videoView2 = ViewBindings.findChildViewById<WebView>(rootView, id)
                                if (videoView2 != null) {
                                    // Reached only when all six lookups succeed. The order of the
                                    // nested checks is also the order in which missing ids are
                                    // reported.
                                    return FragmentFullViewBinding(
                                        rootView as FrameLayout, constWebView, constWebView2,
                                        imageCross, nestedScroll, videoView, videoView2,
                                    )
                                }
                            }
                        }
                    }
                }
            }
            // If constWebView and constWebView2 are found but imageCross is absent, id still holds
            // R.id.imageCross, so the message names that view.
            val resourceName = rootView.resources.getResourceName(id)
            throw NullPointerException("Missing required view with ID: $resourceName")
        }
    }
}
