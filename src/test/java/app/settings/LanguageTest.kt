package app.settings

import androidx.fragment.app.DialogFragment
import app.ads.CmsPreferences
import app.cms.CmsServer
import app.fragments.LanguageFragment
import app.fragments.SettingsFragment
import app.pages.Ui
import app.testing.AppScreen
import com.ralvitor.sandiegoairport.R
import com.ralvitor.sandiegoairport.ui.activities.HomeActivity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class LanguageTest {
    private fun pref(a: HomeActivity, key: String) = CmsPreferences.getSharedPrefString(a, key)

    /** The language row's value on a newly opened Settings screen. */
    private fun row(a: HomeActivity): String {
        Ui.open(a, R.id.bottom_nav_settings, SettingsFragment::class.java)
        val texts = AppScreen.texts(a)
        return texts[texts.indexOf("Language") + 1]
    }

    /** J15: the saved default marked; cancel and swipe keep it, confirm stores the pick, which Settings then shows. */
    @Test
    fun pickConfirmCancelAndSwipe() {
        val a = Ui.start { CmsServer.setAddOnPaid("language_support_feature", true) }
        assertEquals("English (UK)", row(a))
        Ui.tap(a, "Language")
        val page = Ui.await(a, LanguageFragment::class.java)
        val names = app.base.BaseFragment.getLanguages().map { it.name }
        assertEquals("English (UK)", names[page.markedIndex()])
        for (way in listOf("cancel", "swipe", "confirm")) {
            Ui.tap(a, "Български")
            val sheet = page.childFragmentManager.fragments.single() as DialogFragment
            val root = sheet.dialog!!.window!!.decorView
            AppScreen.composeRoots(root).forEach { it.measureAndLayoutForTest() }
            when (way) {
                "cancel" -> Ui.tap(a, "Cancel", root)
                "swipe" -> sheet.dialog!!.cancel()
                else -> Ui.tap(a, "Continue", root)
            }
            AppScreen.settle(a)
            assertTrue(page.childFragmentManager.fragments.isEmpty())
            val stored = if (way == "confirm") "Bulgarian" to "Български" else "0" to "0"
            assertEquals(stored, pref(a, "languageName") to pref(a, "languageTitle"))
        }
        assertEquals("Bulgarian", names[page.markedIndex()])
        Ui.back(a)
        assertEquals("Български", row(a))
    }

    /** J14/J15: the row's name from the saved default, the default title, the default code, the selected code and title. */
    @Test
    fun languageNameResolution() {
        val a = Ui.start {
            CmsServer.setAddOnPaid("language_support_feature", true)
            CmsServer.editSettings { it.getAsJsonObject("general1").addProperty("default_language", "de_CH") }
        }
        assertEquals("Deutsch (Schweiz)", row(a))
        assertEquals("German (Switzerland)", pref(a, "defLanguageName"))
        assertEquals("Deutsch (Schweiz)", row(a))
        CmsPreferences.removeSharedPref(a, "defLanguageTitle")
        assertEquals("German (Switzerland)", row(a))
        CmsPreferences.saveSharedPref(a, "Italian", "languageName")
        assertEquals("Italian", row(a))
        CmsPreferences.saveSharedPref(a, "Italiano", "languageTitle")
        assertEquals("Italiano", row(a))
    }
}
