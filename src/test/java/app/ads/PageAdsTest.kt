/*
 * Checks AdManager placing ads into top and bottom LinearLayout containers. It does this first
 * through the app's own screens, then by calling AdManager.loadAds directly with entries written
 * into preferences. Results are read back from the containers' children and from the "ADMOB" log.
 */
package app.ads

import android.content.Context
import android.os.Looper
import android.view.View
import android.webkit.WebView
import android.widget.LinearLayout
import androidx.fragment.app.FragmentActivity
import app.cms.CmsServer
import app.data.AppDataStore
import app.fragments.CategoryFragment
import app.fragments.ContentFragment
import app.fragments.PageListComposeFragment
import app.testing.AppScreen
import com.google.android.gms.ads.AdView
import com.google.gson.Gson
import com.google.gson.JsonArray
import com.google.gson.JsonObject
import com.ralvitor.sandiegoairport.R
import com.ralvitor.sandiegoairport.network.response.settingsResponse.SettingsResponse
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowLog

/** app.ads.AdManager's page chain (banner, interstitial, custom) into a page's top and bottom containers. */
@RunWith(RobolectricTestRunner::class)
class PageAdsTest {

    /**
     * Counts dismissals, so an interstitial counts only after it was shown and closed.
     */
    private fun interstitialsShown() = ShadowLog.getLogsForTag("ADMOB").count { it.msg == "Interstitial dismissed" }

    /**
     * Only AdView children count, and their unit ids come back in child order.
     */
    private fun banners(container: LinearLayout) = (0 until container.childCount).map { container.getChildAt(it) }
        .filterIsInstance<AdView>().map { it.adUnitId }

    /**
     * A custom ad is recognised as a LinearLayout whose first child is a WebView.
     */
    private fun customAds(container: LinearLayout) = (0 until container.childCount).map { container.getChildAt(it) }
        .count { it is LinearLayout && it.getChildAt(0) is WebView }

    /** The stand-in's settings: the page list's banner on top; page pg2's interstitial and the custom ad below it. */
    @Test
    fun pagesAndPageDetailsShowTheirConfiguredAds() {
        AppScreen.startCms()
        AppScreen.setOnline(true)
        val activity = AppScreen.launch().get()
        assertTrue(AppScreen.waitForScreen(activity, CategoryFragment::class.java, 60))
        activity.openBottomEntry(R.id.bottom_nav_pages)
        assertTrue(AppScreen.waitForScreen(activity, PageListComposeFragment::class.java))
        val pages = AppScreen.screen(activity) as PageListComposeFragment
        val list = pages.binding.pageListView
        // Waits until both the page list and the top banner are present before asserting either.
        assertTrue(AppScreen.idleUntil(activity) { list.getList().isNotEmpty() && pages.adTopView.childCount > 0 })
        assertEquals(listOf("ca-app-pub-3940256099942544/6300978111"), banners(pages.adTopView))
        assertEquals(View.VISIBLE, pages.adTopView.visibility)
        assertEquals(0, pages.adBottomView.childCount)

        // Opens pg2 through the list's listener, as a tap on its row would.
        list.listener!!.onPageOpened(list.getList().first { it.id == "pg2" })
        assertTrue(AppScreen.waitForScreen(activity, ContentFragment::class.java))
        val content = (AppScreen.screen(activity) as ContentFragment).binding
        assertTrue(AppScreen.idleUntil(activity, 5) { customAds(content.bottomAdView) == 1 })
        // Exactly one interstitial was shown and closed on the way to pg2.
        assertEquals(1, interstitialsShown())
        assertEquals(View.VISIBLE, content.bottomAdView.visibility)
        assertEquals(0, content.topAdView.childCount)
    }

    /**
     * Builds one monetization entry with a single location; status defaults to active, and every
     * entry carries the same custom script.
     */
    private fun ad(type: String, unit: String, page: String, item: String, position: String, status: String = "active") =
        JsonObject().apply {
            addProperty("type", type)
            addProperty("adStatus", status)
            addProperty("androidAdUnitId", unit)
            addProperty("androidAdCustomScript", "<b>Ad</b>")
            add("location", JsonArray().apply {
                add(JsonObject().apply {
                    addProperty("moduleName", page); addProperty("item", item); addProperty("adPosition", position)
                })
            })
        }

    @Test
    fun chainShowsOnlyThisPagesEntriesAndGoesOnAfterAFailedLoad() {
        // A bare FragmentActivity instead of the app's start screen, so no app start runs before
        // AdManager.
        val activity = Robolectric.buildActivity(FragmentActivity::class.java).setup().get()
        AppDataStore.getInstance().settings = SettingsResponse()
        val ads = JsonArray()
        // For page_details item pg2, only four entries apply: the blank banner and the
        // interstitial on top, and the custom ad and "last" below. The others differ in item,
        // page, status or type.
        listOf(
            ad("banner", "", "page_details", "all", "top"),
            ad("interstitial", "inter", "page_details", "pg2", "top"),
            ad("banner", "other-item", "page_details", "pg9", "top"),
            ad("banner", "other-page", "page_list", "all", "top"),
            ad("banner", "inactive", "page_details", "all", "top", status = "inactive"),
            ad("app_open", "open", "page_details", "all", "top"),
            ad("custom", "", "page_details", "all", "bottom"),
            ad("banner", "last", "page_details", "all", "bottom"),
        ).forEach(ads::add)
        // commit() writes synchronously, so the entries are stored before loadAds reads them.
        activity.getSharedPreferences("CMS_SHARED_PREFERENCES", Context.MODE_PRIVATE).edit()
            .putString("app_monetization_data", Gson().toJson(ads)).commit()
        val top = LinearLayout(activity)
        val bottom = LinearLayout(activity)
        AdManager(activity).loadAds("page_details", top, bottom, "pg2")
        // Runs the main looper's queued work so the chain's callbacks finish before the checks.
        shadowOf(Looper.getMainLooper()).idle()
        // Top stays empty because the blank banner fails to load and the interstitial is full
        // screen, not a child view.
        assertEquals(0, top.childCount)
        assertEquals(1, interstitialsShown())
        assertEquals(1, customAds(bottom))
        // Only "last" is a banner here, so the chain went on past the failed top banner to the
        // bottom entries.
        assertEquals(listOf("last"), banners(bottom))
    }
}
