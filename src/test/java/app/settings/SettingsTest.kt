package app.settings

import app.cms.CmsServer
import app.fragments.SettingsFragment
import app.pages.Ui
import app.testing.AppScreen
import com.ralvitor.sandiegoairport.R
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class SettingsTest {
    @Test
    fun explore() {
        val t0 = System.currentTimeMillis()
        val a = Ui.start { listOf("language_support_feature", "customer_support_modules", "multisite_support_feature").forEach { CmsServer.setAddOnPaid(it, true) } }
        println("started ${System.currentTimeMillis() - t0}")
        Ui.open(a, R.id.bottom_nav_settings, SettingsFragment::class.java)
        println(AppScreen.texts(a))
        Ui.tap(a, "Language")
        AppScreen.idleUntil(a, 2)
        println(AppScreen.screen(a)); println(AppScreen.texts(a))
        Ui.tap(a, "Български")
        AppScreen.idleUntil(a, 2)
        val sheet = AppScreen.screen(a)!!.childFragmentManager.fragments.first() as androidx.fragment.app.DialogFragment
        println(sheet)
        val root = sheet.dialog!!.window!!.decorView
        println("attached ${root.isAttachedToWindow} ${root.width}")
        AppScreen.composeRoots(root).forEach { it.measureAndLayoutForTest() }
        println(Ui.node(a, "Continue", root))
        println(AppScreen.composeRoots(root).map { it.semanticsOwner.unmergedRootSemanticsNode.children })
        println("end ${System.currentTimeMillis() - t0}")
    }
}
