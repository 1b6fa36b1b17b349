/*
 * Launches HomeActivity under Robolectric with native graphics against the local CmsServer and
 * prints what the user would see. CmsServer and Wi-Fi are set up first because the splash starts
 * fetching as soon as the activity is built. It waits for the splash to give way and optionally
 * switches the bottom-bar tab. It then prints the screen fragment's class and its texts, and
 * renders the window's decor view into target/start.png.
 */
package app.start

import android.graphics.Bitmap
import android.graphics.Canvas
import app.fragments.HomeFragment
import app.testing.AppScreen
import com.ralvitor.sandiegoairport.R
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.GraphicsMode
import java.io.File

/**
 * The app's start (README): the CMS stand-in on loopback, the device online on Wi-Fi, HomeActivity built
 * and idled until the splash has handed over; then the visible screen is printed and saved as a PNG.
 * -Dstart.tab=categories|pages|tags|settings picks the bottom-bar entry to show. Not a test: it asserts nothing.
 */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class StartApp {

    @Test
    fun start() {
        println("CMS stand-in: " + AppScreen.startCms())
        AppScreen.setOnline(true)
        val activity = AppScreen.launch().get()
        // idleUntil gives false on timeout instead of throwing, so the run still prints with
        // handedOver=false. Either a HomeFragment among the fragments or a container screen other
        // than SplashFragment counts as hand-over.
        val handedOver = AppScreen.idleUntil(activity, 60) {
            activity.supportFragmentManager.fragments.any { it is HomeFragment } ||
                AppScreen.screen(activity) !is app.fragments.SplashFragment
        }
        // "categories", or any unknown value, maps to 0, which leaves the screen home opens on.
        val tab = when (System.getProperty("start.tab", "categories")) {
            "pages" -> R.id.bottom_nav_pages
            "tags" -> R.id.bottom_nav_tags
            "settings" -> R.id.bottom_nav_settings
            else -> 0
        }
        if (tab != 0) activity.openBottomEntry(tab)
        // With no condition this always idles the full 5 seconds, letting a tab switch settle.
        AppScreen.idleUntil(activity, 5)
        println("handed over from the splash: $handedOver")
        println("screen: " + AppScreen.screen(activity)?.javaClass?.simpleName)
        AppScreen.texts(activity).forEach { println("  | $it") }
        // Any Throwable here, such as createBitmap refusing a zero-size decor view, is only
        // printed, so the text output above still stands.
        try {
            val decor = activity.window.decorView
            val bitmap = Bitmap.createBitmap(decor.width, decor.height, Bitmap.Config.ARGB_8888)
            decor.draw(Canvas(bitmap))
            val file = File("target/start.png")
            file.outputStream().use { bitmap.compress(Bitmap.CompressFormat.PNG, 100, it) }
            println("screenshot: ${file.absolutePath}")
        } catch (e: Throwable) {
            println("no screenshot: $e")
        }
    }
}
