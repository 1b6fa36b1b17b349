/*
 * Tests the Settings rows that depend on paid add-ons, the terms row and its web page online and
 * offline, and the chat list and chat pages. Each test sets up paid add-ons and edits the settings
 * JSON inside Ui.start's setup before launch. It then opens Settings from the bottom bar and
 * compares the on-screen texts or the last URL loaded by the shadowed web view.
 */
package app.settings

import android.view.View
import app.cms.CmsServer
import app.fragments.ChatFragment
import app.fragments.ChatListFragment
import app.fragments.SettingsFragment
import app.fragments.SimpleWebViewFragment
import app.pages.Ui
import app.testing.AppScreen
import com.ralvitor.sandiegoairport.R
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class SettingsTest {
    /**
     * Recomputed on each read: the server base with its trailing "api/" replaced by "web/", the
     * prefix of every expected page URL.
     */
    private val web get() = CmsServer.start().removeSuffix("api/") + "web/"
    /**
     * Row labels that show only when their add-on is paid.
     */
    private val addOnRows = listOf("Language", "Chat with us", "Site")

    /** Unpaid add-ons leave out their rows; the terms row opens the terms page, offline its timeout image. */
    @Test
    fun settingsWithoutAddOnsAndTermsPage() {
        val activity = Ui.start()
        Ui.open(activity, R.id.bottom_nav_settings, SettingsFragment::class.java)
        val texts = AppScreen.texts(activity)
        assertTrue(texts.containsAll(listOf("Terms & conditions", "Connection", "Online", "Version 1.1.11")))
        // Compared with an empty list so that a failure names the rows that appeared.
        assertEquals(emptyList<String>(), texts.filter { it in addOnRows })
        Ui.tap(activity, "Terms & conditions")
        var page = Ui.await(activity, SimpleWebViewFragment::class.java)
        // Online, the terms page loads its URL and the timeout image stays hidden.
        assertEquals(web + "terms", shadowOf(page.simpleWebView.webView).lastLoadedUrl)
        assertEquals(View.GONE, page.binding.imgTimeout.visibility)

        AppScreen.setOnline(false)
        Ui.open(activity, R.id.bottom_nav_settings, SettingsFragment::class.java)
        assertTrue(AppScreen.texts(activity).contains("Offline"))
        // Offline, Settings shows "Offline", and the terms page shows its timeout image without
        // loading any URL.
        Ui.tap(activity, "Terms & conditions")
        page = Ui.await(activity, SimpleWebViewFragment::class.java)
        assertEquals(View.VISIBLE, page.binding.imgTimeout.visibility)
        assertNull(shadowOf(page.simpleWebView.webView).lastLoadedUrl)
    }

    /** Paid add-ons (set by this test) show their rows, no terms URL no terms row; chat list of active modules. */
    @Test
    fun paidAddOnsAndChatList() {
        val activity = Ui.start {
            // Every add-on is paid and the terms URL is removed, so every add-on row is shown and
            // the terms row is not.
            CmsServer.ADD_ONS.forEach { CmsServer.setAddOnPaid(it, true) }
            CmsServer.editSettings { it.getAsJsonObject("general1").remove("website_terms_conditions_page_url") }
        }
        Ui.open(activity, R.id.bottom_nav_settings, SettingsFragment::class.java)
        val texts = AppScreen.texts(activity)
        // The Language row also shows its value.
        assertTrue(texts.containsAll(addOnRows + "English (UK)"))
        assertTrue("Terms & conditions" !in texts)
        Ui.tap(activity, "Chat with us")
        val chats = Ui.await(activity, ChatListFragment::class.java)
        // Only modules marked active are listed, so the inactive one never appears on screen.
        assertEquals(listOf("WhatsApp", "Messenger"), chats.entries.map { it.name })
        assertTrue("Telegram" !in AppScreen.texts(activity))
        Ui.tap(activity, "Messenger")
        val chat = Ui.await(activity, ChatFragment::class.java)
        // Opened from the list, the chat's heading is the module's name and its page is that
        // module's path.
        assertEquals("Messenger", chat.binding.chatWebview.titleHeading)
        assertEquals(web + "chat/messenger", shadowOf(chat.binding.chatWebview.webView).lastLoadedUrl)
    }

    /** A terms URL without scheme gets http://; one active module opens its chat at once; one store, no site row. */
    @Test
    fun termsUrlWithoutSchemeAndSingleChat() {
        val activity = Ui.start {
            CmsServer.setAddOnPaid("customer_support_modules", true)
            CmsServer.setAddOnPaid("multisite_support_feature", true)
            CmsServer.editSettings { s ->
                s.getAsJsonObject("general1").addProperty("website_terms_conditions_page_url", web.removePrefix("http://") + "terms")
                val addOns = s.getAsJsonObject("billing").getAsJsonObject("subscription_add_ons")
                // The second support module gets module_status 0, leaving one active module, which
                // the row then opens directly.
                addOns.getAsJsonObject("customer_support_modules").getAsJsonArray("data")[1].asJsonObject.addProperty("module_status", 0)
                // Removing the second connected store leaves one, and with one store the Site row
                // is not shown.
                addOns.getAsJsonObject("multisite_support_feature").getAsJsonObject("data").getAsJsonArray("multisite_connected_stores").remove(1)
            }
        }
        Ui.open(activity, R.id.bottom_nav_settings, SettingsFragment::class.java)
        assertEquals(listOf("Chat with us"), AppScreen.texts(activity).filter { it in addOnRows })
        Ui.tap(activity, "Chat with us")
        val chat = Ui.await(activity, ChatFragment::class.java)
        // Opened directly, the chat's heading is the row's label, not the module's name.
        assertEquals("Chat with us", chat.binding.chatWebview.titleHeading)
        assertEquals(web + "chat/whatsapp", shadowOf(chat.binding.chatWebview.webView).lastLoadedUrl)
        // Back returns to Settings, where the terms row is still present.
        Ui.back(activity)
        Ui.await(activity, SettingsFragment::class.java)
        Ui.tap(activity, "Terms & conditions")
        val page = Ui.await(activity, SimpleWebViewFragment::class.java)
        assertEquals(web + "terms", shadowOf(page.simpleWebView.webView).lastLoadedUrl)
    }
}
