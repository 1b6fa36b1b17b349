/*
 * Picks and shows the ads set up for one screen, placing them in the top or bottom container the
 * caller gives. loadAds stores the page, item id and containers, then keeps the active ads
 * (excluding app_open) that list a location matching the page, ignoring case. showAdAt goes
 * through these ads in order. For each ad, showAdForLocation steps through its locations, and each
 * step's completion callback starts the next step, so ads are shown one after another. Both
 * helpers read the page, item id and views that loadAds stores, so loadAds must run first;
 * settings are read once from AppDataStore and then cached.
 */
package app.ads

import android.app.Activity
import android.content.res.Resources
import android.view.View
import android.webkit.CookieManager
import android.webkit.WebView
import android.widget.LinearLayout

import androidx.fragment.app.FragmentActivity

import app.admob.AdMobInterstitialCallback
import app.admob.AdMobManager
import app.data.AppDataStore
import app.util.Logger

import com.google.android.gms.ads.AdRequest
import com.google.android.gms.ads.MobileAds
import com.google.android.gms.ads.interstitial.InterstitialAd
import com.ralvitor.sandiegoairport.network.response.settingsResponse.AppMonetizationData
import com.ralvitor.sandiegoairport.network.response.settingsResponse.Location
import com.ralvitor.sandiegoairport.network.response.settingsResponse.SettingsResponse

/**
 * The FragmentActivity is kept only as a plain Activity, which is used for contexts and resources.
 */
class AdManager(fragmentActivity: FragmentActivity) {

    val activity: Activity = fragmentActivity
    private var settings: SettingsResponse? = null
    private lateinit var adTopView: LinearLayout
    private lateinit var adBottomView: LinearLayout
    /**
     * Must be set by loadAds before showAdForLocation reads it, or reading it throws
     * UninitializedPropertyAccessException.
     */
    lateinit var adsPage: String
        /**
         * Set to true only when the monetization settings flag equals 1; it is passed on to every
         * banner load.
         */
        private var fitBannerAdInFullScreen = false
    private var itemId: String = ""


    /**
     * Turns a pixel count into dp by dividing by the system density and truncating, e.g. 202 px at
     * density 3.0 gives 67.
     */
    private val Int.dp: Int
        get() {
            return (this / Resources.getSystem().displayMetrics.density).toInt()
        }

    fun loadAds(
        page: String,
        adTopView: LinearLayout,
        adBottomView: LinearLayout,
        itemId: String
    ) {
        // Any exception thrown while collecting ads, including the one from getSettings when no
        // settings are stored, is only printed, and no ads are shown.
        try {
            this.itemId = itemId
            adsPage = page
            this.adTopView = adTopView
            this.adBottomView = adBottomView
            fitBannerAdInFullScreen = getSettings().appMonetizationSettings?.fitBannerAdInFullScreen == 1
            val adMobList = ArrayList<AppMonetizationData>()
            AppDataStore.getInstance()
            // Ads stored in AppDataStore take priority; the monetization list from the cached
            // settings is used only when the stored value is null.
            val adsData = AppDataStore.getAdsData(activity.baseContext)
                ?: settings?.appMonetizationData
            adsData?.filter {
                it.adStatus == "active"
                        && it.type != "app_open"
            }?.forEach {
                run {
                    if (it.location.any { location ->
                            location.moduleName.equals(page, true)
                        })
                        adMobList.add(it)
                }
            }
            // The chain starts at index 0 only if at least one ad matched, so a page with no ads
            // does nothing.
            if (adMobList.isNotEmpty()) {
                this.showAdAt(adMobList, 0)
            }

        } catch (e: Exception) {
            e.printStackTrace()
        }

    }

    // you can get settings response from here
    private fun getSettings(): SettingsResponse {
        if (settings == null) {
            val store = AppDataStore.getInstance()
            settings = store.settings
        }
        // The !! throws NullPointerException when the store has no settings, and that exception
        // reaches the caller.
        return settings!!
    }

    fun isNewImplementation(): Boolean {
        val implementationVersion = getSettings().implementationVersion
        // The two literals join into "1", so this is true for any non-null version other than "1".
        return implementationVersion != null && implementationVersion != ""+
                "1"
    }

    // Shows the ads one after another, moving on when the current one is done
    private fun showAdAt(ads: ArrayList<AppMonetizationData>, pos: Int) {
        // Reaching the end of the list ends the chain without any further callback.
        if (pos == ads.size)
            return
        val ad = ads[pos];
        Logger.log("CustomApp", "-----------------Ads------------------")
        showAdForLocation(ad, ad.location, 0) {
            this.showAdAt(ads, pos + 1)
        }
    }

    private fun showAdForLocation(
        ad: AppMonetizationData,
        locations: List<Location>,
        pos: Int, onDone: () -> Unit
    ) {
        Logger.log("CustomApp", "-----------------Show Ads------------------")
        if (pos == locations.size)
            // When an ad's locations are used up, onDone hands control back to showAdAt, which
            // moves to the next ad.
            return onDone()
        // This is an exact, case-sensitive match against the page stored by loadAds; a location
        // for another page is skipped.
        if (locations[pos].moduleName != adsPage)
            return showAdForLocation(ad, locations, pos + 1) { onDone() }
        // On detail pages a location also has to name the current item or "all", so an ad aimed at
        // one item does not appear on the others.
        if (adsPage == "page_details" || adsPage == "post_details") {
            if (!locations[pos].item.equals(itemId) &&
                !locations[pos].item.equals("all")
            ) {
                return showAdForLocation(ad, locations, pos + 1) { onDone() }
            }
        }

        when(ad.type){
            "banner" ->{
                // The chain moves on only when loadBanner calls the trailing lambda, and a null
                // position falls back to "top".
                fun showAdBanner(adPosition: String?) {
                    AdMobManager().loadBanner(
                        activity,
                        ad.androidAdUnitId ?: "",
                        adPosition ?: "top",
                        adTopView,
                        adBottomView,
                        fitBannerAdInFullScreen,
                    ) {
                        showAdForLocation(ad, locations, pos + 1) { onDone() }
                    }
                }
                val adPosition = locations[pos].adPosition
                showAdBanner(adPosition)
            }
            "interstitial" ->{
                fun showAdInterstitial() {
                    val adMobManager = AdMobManager()
                    val adUnitId = ad.androidAdUnitId ?: ""
                    // The chain continues only when AdMobInterstitialCallback calls onAdDone;
                    // until that happens, later locations and ads wait.
                    val onAdDone = {
                        showAdForLocation(ad, locations, pos + 1) { onDone() }
                    }
                    Logger.log("ADMOB", "inside interstitial function")
                    InterstitialAd.load(
                        activity.applicationContext,
                        adUnitId,
                        AdRequest.Builder().build(),
                        AdMobInterstitialCallback(adMobManager, onAdDone, activity)
                    )
                }
                showAdInterstitial()
            }
            "custom" ->{
                fun showCustomAds() {
                    val adFrame = LinearLayout(activity.baseContext)
                    // The ad keeps its aspect ratio across the screen width. With the defaults 60
                    // by 320 on a 1080-pixel-wide screen, the height is 60 * 1080 / 320 = 202.5,
                    // truncated to 202 px.
                    val adHeightOnScreen = ((ad.custom_ad_height ?: "60").toFloat() *
                            activity.resources.displayMetrics.widthPixels /
                            (ad.custom_ad_width ?: "320").toFloat())
                            .toInt()
                    adFrame.layoutParams = LinearLayout.LayoutParams(
                        LinearLayout.LayoutParams.MATCH_PARENT,
                        adHeightOnScreen
                    )

                    val webView = WebView(activity.baseContext)
                    // This integer height is used only in the log line below; the layout uses
                    // adHeightOnScreen.
                    val adHeight = (ad.custom_ad_height ?: "60").toInt()
                    Logger.log(
                        "CustomApp",
                        "-- Ads -- " + (adHeight * Resources.getSystem().displayMetrics.density).toInt() + " --- " + adHeight.dp
                    )
                    adFrame.addView(webView)

                    // The ad goes into the bottom container unless the location's position is
                    // exactly "top".
                    var customContainer = adBottomView
                    if (locations[pos].adPosition == "top") {
                        customContainer = adTopView
                    }

                    // The container is made visible because it may have been hidden before any ad
                    // was added.
                    customContainer.visibility = View.VISIBLE
                    customContainer.addView(adFrame)

                    val url = ad.androidAdCustomScript ?: ""
                    val adHeightDp = adHeightOnScreen.dp
                    Logger.log("CustomApp", "Url -- $url -- $adHeightDp")
                    val cookieManager = CookieManager.getInstance()
                    // Third-party cookies and JavaScript are allowed for this WebView only, and it
                    // is registered with the Mobile Ads SDK before any content loads.
                    cookieManager.setAcceptThirdPartyCookies(webView, true)
                    webView.settings.javaScriptEnabled = true
                    webView.settings.domStorageEnabled = true
                    webView.settings.mediaPlaybackRequiresUserGesture = false
                    webView.settings.useWideViewPort = true
                    webView.settings.loadWithOverviewMode = true

                    MobileAds.registerWebView(webView)
                    // Values that begin with http are loaded as a page. Anything else is treated
                    // as markup and wrapped in a transparent, margin-free HTML page whose iframe
                    // height is the on-screen height in dp; markup that already contains an iframe
                    // is inserted as it is.
                    if (url.startsWith("http") || url.startsWith("https")) {
                        webView.loadUrl(url)
                    } else {
                        // Bare markup is put in an iframe srcdoc, with quotes turned into &quot;
                        // so they cannot close the attribute early.
                        webView.loadDataWithBaseURL(
                            null, "<html><head><meta name=\"viewport\" content=\"width=device-width, initial-scale=1.0," +
                                    "shrink-to-fit=no\"></head><body style=\"background-color: transparent;" +
                                    "margin:0;padding:0;\"><div>  ${
                                        if (url.contains("<iframe"))
                                            url
                                        else
                                            "<iframe style=\"width: 100% ; height: $adHeightDp" +
                                                    "px; border: none;\"srcdoc=\"" +
                                                    url.replace("\"", "&quot;") +
                                                    "\"></iframe>"
                                    }</div></body></html>", "text/html", "UTF-8", null
                        )
                    }

                    // Unlike banners and interstitials, the chain moves on right after the load
                    // starts, without waiting for the page to finish.
                    showAdForLocation(ad, locations, pos + 1) { onDone() }
                }
                showCustomAds()
            }
            else -> {
                // Other ad types are not shown on pages; the chain moves on to the next location.
                showAdForLocation(ad, locations, pos + 1) { onDone() }
            }

        }
    }
}
