// Stand-in for com.google.android.gms.ads.MobileAds (Google Mobile Ads SDK): the SDK's entry point.
// initialize() marks the stand-in started (no network); registerWebView() records the web views
// that show custom ads, as the SDK does to measure them.
package com.google.android.gms.ads

import android.content.Context
import android.util.Log
import android.webkit.WebView
import java.util.Collections
import java.util.WeakHashMap

object MobileAds {

    private const val TAG = "MobileAds"

    @Volatile
    var isInitialized: Boolean = false
        private set

    private val registeredWebViews: MutableSet<WebView> =
        Collections.newSetFromMap(WeakHashMap<WebView, Boolean>())

    /**
     * There is no overload with an OnInitializationCompleteListener, unlike the SDK, so nothing
     * reports when initialization completes.
     */
    @JvmStatic
    fun initialize(context: Context) {
        if (!isInitialized) {
            isInitialized = true
            Log.d(TAG, "Initialized for ${context.packageName}")
        }
    }

    @JvmStatic
    fun registerWebView(webView: WebView) {
        registeredWebViews.add(webView)
        Log.d(TAG, "Registered web view, ${registeredWebViews.size} known")
    }
}
