// Stand-in for the base library's web page view (com.appmysite.baselibrary.webview.AMSSimpleWebView), written
// from the app's callers only: a heading bar (back arrow and titleHeading) above a WebView, with a loader
// (progress bar) over the page while it loads. currentUrl is the address loaded last; links open in the same view.
package com.appmysite.baselibrary.webview

import android.annotation.SuppressLint
import android.content.Context
import android.content.ContextWrapper
import android.graphics.Bitmap
import android.graphics.Color
import android.util.AttributeSet
import android.util.TypedValue
import android.view.Gravity
import android.view.View
import android.webkit.WebResourceError
import android.webkit.WebResourceRequest
import android.webkit.WebView
import android.webkit.WebViewClient
import android.widget.FrameLayout
import android.widget.LinearLayout
import android.widget.ProgressBar
import android.widget.TextView
import androidx.activity.ComponentActivity

class AMSSimpleWebView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0,
) : LinearLayout(context, attrs, defStyleAttr) {

    val backButtonView: TextView = TextView(context)
    val headingView: TextView = TextView(context)

    /** The page. */
    val webView: WebView? = WebView(context)

    /** Shown over the page while it loads; the caller shows it, the view hides it when the page is done. */
    val loaderView: View? = ProgressBar(context)

    /** The heading shown in the bar above the page. */
    var titleHeading: String = ""
        set(value) {
            field = value
            headingView.text = value
        }

    /** The address loaded last (set by the caller before loading, and by the view on each page start). */
    var currentUrl: String? = null

    init {
        orientation = VERTICAL
        setBackgroundColor(Color.WHITE)

        val bar = LinearLayout(context)
        bar.orientation = HORIZONTAL
        bar.gravity = Gravity.CENTER_VERTICAL
        bar.minimumHeight = dp(56)
        bar.setPadding(dp(8), 0, dp(8), 0)
        backButtonView.text = "\u2190"
        backButtonView.contentDescription = "Back"
        backButtonView.gravity = Gravity.CENTER
        backButtonView.setTextColor(Color.BLACK)
        backButtonView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 22f)
        backButtonView.setOnClickListener { goBack() }
        headingView.setTextColor(Color.BLACK)
        headingView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 18f)
        headingView.maxLines = 1
        headingView.setPadding(dp(8), 0, dp(8), 0)
        bar.addView(backButtonView, LayoutParams(dp(48), dp(48)))
        bar.addView(headingView, LayoutParams(0, LayoutParams.WRAP_CONTENT, 1f))
        addView(bar, LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT))

        val page = FrameLayout(context)
        page.addView(webView, FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT))
        loaderView?.visibility = View.GONE
        page.addView(loaderView, FrameLayout.LayoutParams(dp(48), dp(48), Gravity.CENTER))
        addView(page, LayoutParams(LayoutParams.MATCH_PARENT, 0, 1f))

        setUpWebView()
    }

    @SuppressLint("SetJavaScriptEnabled")
    private fun setUpWebView() {
        val view = webView ?: return
        view.settings.javaScriptEnabled = true
        view.settings.domStorageEnabled = true
        view.webViewClient = object : WebViewClient() {
            override fun onPageStarted(view: WebView, url: String?, favicon: Bitmap?) {
                super.onPageStarted(view, url, favicon)
                if (url != null) currentUrl = url
            }

            override fun onPageFinished(view: WebView, url: String?) {
                super.onPageFinished(view, url)
                loaderView?.visibility = View.GONE
            }

            override fun onReceivedError(view: WebView, request: WebResourceRequest, error: WebResourceError) {
                super.onReceivedError(view, request, error)
                if (request.isForMainFrame) loaderView?.visibility = View.GONE
            }

            // Links stay in this view.
            override fun shouldOverrideUrlLoading(view: WebView, request: WebResourceRequest): Boolean = false
        }
    }

    /** Back arrow: a page back inside the view if it has one, else the activity's back. */
    fun goBack() {
        val view = webView
        if (view != null && view.canGoBack()) {
            view.goBack()
        } else {
            findActivity()?.onBackPressedDispatcher?.onBackPressed()
        }
    }

    private fun findActivity(): ComponentActivity? {
        var current: Context? = context
        while (current is ContextWrapper) {
            if (current is ComponentActivity) return current
            current = current.baseContext
        }
        return null
    }

    private fun dp(value: Int): Int =
        TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, value.toFloat(), resources.displayMetrics).toInt()
}
