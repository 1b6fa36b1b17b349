/*
 * Tests the language row in Settings and the language screen it opens. The row's text is read from
 * a newly opened Settings screen, and the stored choice through CmsPreferences. The first test
 * taps a language three times and ends the confirmation sheet with cancel, a swipe-style dialog
 * cancel and confirm, checking the stored keys after each. The second test checks which stored key
 * the row takes its name from.
 */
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
    /**
     * Reads a string preference through CmsPreferences.
     */
    private fun pref(activity: HomeActivity, key: String) = CmsPreferences.getSharedPrefString(activity, key)

    /** The language row's value on a newly opened Settings screen. */
    private fun row(activity: HomeActivity): String {
        Ui.open(activity, R.id.bottom_nav_settings, SettingsFragment::class.java)
        val texts = AppScreen.texts(activity)
        // The row's value is taken as the text that comes right after the "Language" label.
        return texts[texts.indexOf("Language") + 1]
    }

    /** The saved default marked; cancel and swipe keep it, confirm stores the pick, which Settings then shows. */
    @Test
    fun pickConfirmCancelAndSwipe() {
        // The add-on is marked paid so that the Language row is shown.
        val activity = Ui.start { CmsServer.setAddOnPaid("language_support_feature", true) }
        assertEquals("English (UK)", row(activity))
        Ui.tap(activity, "Language")
        val page = Ui.await(activity, LanguageFragment::class.java)
        // The names come in the same order as the indexes that markedIndex returns.
        val names = app.base.BaseFragment.getLanguages().map { it.name }
        assertEquals("English (UK)", names[page.markedIndex()])
        for (way in listOf("cancel", "swipe", "confirm")) {
            Ui.tap(activity, "Български")
            // single() also checks that the tap opened exactly one child fragment, the
            // confirmation sheet.
            val sheet = page.childFragmentManager.fragments.single() as DialogFragment
            val root = sheet.dialog!!.window!!.decorView
            // The dialog's compose roots are measured and laid out so that their semantics nodes
            // exist before Ui.tap searches under the dialog's root.
            AppScreen.composeRoots(root).forEach { it.measureAndLayoutForTest() }
            when (way) {
                "cancel" -> Ui.tap(activity, "Cancel", root)
                "swipe" -> sheet.dialog!!.cancel()
                else -> Ui.tap(activity, "Continue", root)
            }
            // After settling, every way of ending must have dismissed the sheet.
            AppScreen.settle(activity)
            assertTrue(page.childFragmentManager.fragments.isEmpty())
            // Until confirm, which runs last, both keys read "0"; confirm stores the English name
            // and the native title.
            val stored = if (way == "confirm") "Bulgarian" to "Български" else "0" to "0"
            assertEquals(stored, pref(activity, "languageName") to pref(activity, "languageTitle"))
        }
        // The marked entry follows the stored pick, and Settings opened again after back shows the
        // native title.
        assertEquals("Bulgarian", names[page.markedIndex()])
        Ui.back(activity)
        assertEquals("Български", row(activity))
    }

    /** The row's name from the saved default, the default title, the default code, the selected code and title. */
    @Test
    fun languageNameResolution() {
        // A default language code is set before launch, and no pick has been stored yet.
        val activity = Ui.start {
            CmsServer.setAddOnPaid("language_support_feature", true)
            CmsServer.editSettings { it.getAsJsonObject("general1").addProperty("default_language", "de_CH") }
        }
        // The row shows the default's native title, and opening Settings has also stored the
        // default's English name.
        assertEquals("Deutsch (Schweiz)", row(activity))
        assertEquals("German (Switzerland)", pref(activity, "defLanguageName"))
        assertEquals("Deutsch (Schweiz)", row(activity))
        // Without the default title the row falls back to the default name; a stored languageName
        // then wins, and a stored languageTitle wins over that.
        CmsPreferences.removeSharedPref(activity, "defLanguageTitle")
        assertEquals("German (Switzerland)", row(activity))
        CmsPreferences.saveSharedPref(activity, "Italian", "languageName")
        assertEquals("Italian", row(activity))
        CmsPreferences.saveSharedPref(activity, "Italiano", "languageTitle")
        assertEquals("Italiano", row(activity))
    }
}
