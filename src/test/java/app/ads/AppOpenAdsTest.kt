/*
 * Launches the app against the CMS server the tests start, then checks the app-open ad sequence by
 * reading the messages logged under "App Open Ad", in the order they were written.
 */
package app.ads

import android.content.Context
import app.cms.CmsServer
import app.fragments.CategoryFragment
import app.testing.AppScreen
import com.google.gson.JsonParser
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.shadows.ShadowLog

/** The start's app-open ads (active app_open entries of the settings) in turn, then home. */
@RunWith(RobolectricTestRunner::class)
class AppOpenAdsTest {

    private fun appOpenLog(): List<String> = ShadowLog.getLogsForTag("App Open Ad").map { it.msg }

    /**
     * True once the launched activity shows CategoryFragment, the home screen, within a wait of
     * 60.
     */
    private fun startReachesHome(): Boolean = AppScreen.waitForScreen(AppScreen.launch().get(), CategoryFragment::class.java, 60)

    @Before
    fun setUp() {
        AppScreen.startCms()
        AppScreen.setOnline(true)
    }

    @Test
    fun twoActiveAdsAreShownInTurnThenHome() {
        assertTrue(startReachesHome())
        // Each ad loads, shows and is dismissed before the next one loads, which proves they run
        // one at a time.
        assertEquals(listOf(
            "Ad was loaded for ca-app-pub-3940256099942544/9257395921", "Ad showed fullscreen content.",
            "Ad dismissed fullscreen content.",
            "Ad was loaded for ca-app-pub-3940256099942544/9257395922", "Ad showed fullscreen content.",
            "Ad dismissed fullscreen content."), appOpenLog())
        // Every entry is stored for the page ads, sorted by ad_position.
        val stored = JsonParser.parseString(AppScreen.context().getSharedPreferences("CMS_SHARED_PREFERENCES", Context.MODE_PRIVATE)
            .getString("app_monetization_data", "[]")).asJsonArray.map { it.asJsonObject["ad_position"].asString.toInt() }
        assertEquals((1..10).toList(), stored)
    }

    @Test
    fun failedLoadMovesOnToTheNextAdAndHome() {
        // Blanking m1's ad unit id makes its load fail without removing the entry.
        CmsServer.editSettings { settings ->
            settings.getAsJsonArray("appMonetizationData").map { it.asJsonObject }
                .first { it["id"].asString == "m1" }.addProperty("androidAdUnitId", "")
        }
        assertTrue(startReachesHome())
        val log = appOpenLog()
        // The first message is also the assertion message, so a wrong first entry is printed in
        // the report.
        assertTrue(log.first(), log.first().startsWith("Ad failed to load"))
        // After the failure only the second ad loads and shows, and m1 gets no show or dismiss
        // lines.
        assertEquals(listOf("Ad was loaded for ca-app-pub-3940256099942544/9257395922", "Ad showed fullscreen content.",
            "Ad dismissed fullscreen content."), log.drop(1))
    }
}
