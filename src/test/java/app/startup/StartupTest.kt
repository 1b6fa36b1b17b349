/*
 * Drives the splash's start-up paths against CmsServer. Each test seeds the app's
 * SharedPreferences file before launching, then checks where the app landed (CategoryFragment or
 * EmptyFragment) and what it stored. setUp resets the server and goes online before every test. A
 * test that points the server at other data must reset it again afterwards so later tests see the
 * default data.
 */
package app.startup

import android.content.Context
import android.content.SharedPreferences
import app.cms.CmsServer
import app.fragments.CategoryFragment
import app.fragments.EmptyFragment
import app.testing.AppScreen
import com.google.gson.JsonParser
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.shadows.ShadowLog
import java.io.File

/** The splash's paths against the CMS stand-in, each ending on home (Categories) or EmptyFragment. */
@RunWith(RobolectricTestRunner::class)
class StartupTest {

    /**
     * A getter, so every access opens the preferences again. The file name must match the one the
     * app writes.
     */
    private val prefs: SharedPreferences
        get() = AppScreen.context().getSharedPreferences("CMS_SHARED_PREFERENCES", Context.MODE_PRIVATE)

    /**
     * A missing key gives "0", which fails the comparisons and makes storedAppName's JSON parse
     * throw. The `!!` only holds because the default is non-null.
     */
    private fun stored(key: String) = prefs.getString(key, "0")!!

    /**
     * Reads general1.app_name from the stored settings JSON. It throws if either object or the
     * field is missing.
     */
    private fun storedAppName() =
        JsonParser.parseString(stored("settingsData")).asJsonObject["general1"].asJsonObject["app_name"].asString

    /** Starts the app as its user does and tells whether it got to home (Categories) in time. */
    private fun startReachesHome(): Boolean = AppScreen.waitForScreen(AppScreen.launch().get(), CategoryFragment::class.java, 60)

    @Before
    fun setUp() {
        AppScreen.startCms()
        AppScreen.setOnline(true)
    }

    @Test
    fun firstStartFetchesTokenAndSettingsThenGoesHome() {
        assertTrue(startReachesHome())
        // The token the server issued is the one the app saved.
        assertEquals(CmsServer.masterToken, stored("masterToken"))
        // The stored settings carry the server's init_updated_at, showing the full settings answer
        // was saved.
        assertEquals(CmsServer.settings["init_updated_at"].asString,
            JsonParser.parseString(stored("settingsData")).asJsonObject["init_updated_at"].asString)
    }

    /** Stored token and settings: the init answer decides whether the stored settings are kept or fetched again. */
    @Test
    fun storedTokenKeepsOrRefetchesSettingsByInitVersion() {
        // Both cases run in one test: each round clears the prefs, seeds a stored copy whose
        // app_name differs from the server's, and launches again.
        for (changed in listOf(false, true)) {
            val old = CmsServer.settings
            old.getAsJsonObject("general1").addProperty("app_name", "Stored copy")
            prefs.edit().clear().putString("masterToken", CmsServer.masterToken)
                .putString("settingsData", old.toString()).commit()
            // Moving init_updated_at on the server makes the stored copy out of date. The app then
            // refetches and the server's app name replaces "Stored copy". Unchanged, the copy is
            // kept.
            if (changed) CmsServer.setInitUpdatedAt("2025-02-01T00:00:00.000Z")
            assertTrue("changed=$changed", startReachesHome())
            assertEquals(if (changed) "San Diego Airport" else "Stored copy", storedAppName())
        }
    }

    @Test
    fun invalidStoredTokenGetsANewOne() {
        // The server does not accept "expired", so the app must fetch a token and overwrite the
        // stored one.
        prefs.edit().putString("masterToken", "expired").putString("settingsData", CmsServer.settings.toString()).commit()
        assertTrue(startReachesHome())
        assertEquals(CmsServer.masterToken, stored("masterToken"))
    }

    @Test
    fun tokenFailureOpensEmptyFragment() {
        val data = File.createTempFile("cms-data", ".json")
        // The regex matches "client_secret": followed by any quoted text without quotes inside, so
        // only the secret changes and the token request fails.
        data.writeText(File("stubs/cms-server/app/cms/cms-data.json").readText()
            .replace(Regex("\"client_secret\"\\s*:\\s*\"[^\"]*\""), "\"client_secret\": \"other\""))
        // The property must be set before reset, which reloads the server from the file it names.
        System.setProperty("cms.dataFile", data.path)
        try {
            CmsServer.reset()
            val activity = AppScreen.launch().get()
            assertTrue(AppScreen.waitForScreen(activity, EmptyFragment::class.java, 60))
            // Back leaves the app rather than re-running the splash into the same failure.
            activity.onBackPressedDispatcher.onBackPressed()
            assertTrue(activity.isFinishing)
        } finally {
            // The property is cleared before reset so the server reloads its default data for
            // later tests.
            System.clearProperty("cms.dataFile")
            CmsServer.reset()
            data.delete()
        }
    }

    /** A forced update asks the Play update library, which fails under Robolectric; the start goes on. */
    @Test
    fun forcedUpdateWithFailingUpdateLibraryStillGoesHome() {
        // Sets force_app_to_update_latest_version to 1 inside general1 of the served settings.
        CmsServer.editSettings { it.getAsJsonObject("general1").addProperty("force_app_to_update_latest_version", 1) }
        assertTrue(startReachesHome())
        // ShadowLog keeps calls to android.util.Log. This message shows the failure was logged
        // under tag CustomApp and start-up carried on.
        assertTrue(ShadowLog.getLogsForTag("CustomApp").any { it.msg.startsWith("Update check failed") })
    }
}
