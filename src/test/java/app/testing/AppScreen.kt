/*
 * Helpers the tests share for driving HomeActivity. It starts and resets CmsServer, fakes
 * connectivity through Robolectric's ConnectivityManager shadow, launches the activity, and pumps
 * the main looper while the app's network threads run in real time. It also answers what screen is
 * shown and which texts are visible. The usual order is startCms, setOnline, launch, then
 * idleUntil or waitForScreen. Connectivity must be set before the code that reads it runs.
 */
package app.testing

import android.content.Context
import android.net.ConnectivityManager
import android.net.NetworkCapabilities
import android.net.NetworkInfo
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.compose.ui.platform.ViewRootForTest
import androidx.compose.ui.semantics.SemanticsNode
import androidx.compose.ui.semantics.SemanticsProperties
import androidx.compose.ui.semantics.getOrNull
import androidx.fragment.app.Fragment
import org.robolectric.RuntimeEnvironment
import app.cms.CmsServer
import com.ralvitor.sandiegoairport.R
import com.ralvitor.sandiegoairport.ui.activities.HomeActivity
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ActivityController
import org.robolectric.shadows.ShadowNetworkCapabilities
import org.robolectric.shadows.ShadowNetworkInfo
import java.time.Duration

/** Drives the app as its user does: the CMS stand-in on loopback, the device online or not, HomeActivity. */
object AppScreen {

    /** Starts (or resets) the CMS stand-in and points the app's base-URL setting at it. */
    fun startCms(): String {
        // reset follows start so each call gives fresh server state, even when the server is
        // already running.
        val baseUrl = CmsServer.start()
        CmsServer.reset()
        return baseUrl
    }

    fun context(): Context = RuntimeEnvironment.getApplication()

    /** Wi-Fi when online; no active network when offline (Robolectric's ConnectivityManager shadow). */
    fun setOnline(online: Boolean) {
        val manager = context().getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager
        val shadow = shadowOf(manager)
        if (online) {
            // Both the older NetworkInfo and NetworkCapabilities are filled, so the app sees Wi-Fi
            // with internet whichever API it asks.
            shadow.setDefaultNetworkActive(true)
            val capabilities = ShadowNetworkCapabilities.newInstance()
            shadowOf(capabilities).addTransportType(NetworkCapabilities.TRANSPORT_WIFI)
            shadowOf(capabilities).addCapability(NetworkCapabilities.NET_CAPABILITY_INTERNET)
            shadow.setActiveNetworkInfo(ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
                ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED))
            // The capabilities are attached to the network getActiveNetwork reports, so
            // getNetworkCapabilities(activeNetwork) returns them.
            shadow.setNetworkCapabilities(manager.activeNetwork, capabilities)
        } else {
            shadow.setActiveNetworkInfo(null)
            shadow.setDefaultNetworkActive(false)
        }
    }

    fun launch(): ActivityController<HomeActivity> = Robolectric.buildActivity(HomeActivity::class.java).setup()

    /** Runs the main looper (and lets the network threads answer) until [done] or the time runs out. */
    fun idleUntil(activity: HomeActivity, seconds: Long = 20, done: () -> Boolean = { false }): Boolean {
        // The deadline is wall-clock time, because the app's network threads run in real time and
        // looper idling alone would not give them time. For example, seconds=20 allows about 20 s
        // of settle-and-sleep rounds.
        val end = System.currentTimeMillis() + seconds * 1000
        while (System.currentTimeMillis() < end) {
            settle(activity)
            // One more settle after success lets work triggered by the new state, such as layout,
            // finish. With the default done, the loop always runs to the deadline and returns
            // false.
            if (done()) {
                settle(activity)
                return true
            }
            Thread.sleep(30)
        }
        return false
    }

    /** A few frames: Robolectric runs no draw pass, so the Compose roots are laid out by hand. */
    fun settle(activity: HomeActivity) {
        // Each round advances the looper 20 ms and runs the tasks due by then, then measures and
        // lays out every Compose root. Three rounds cover 60 ms of looper time.
        repeat(3) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20))
            composeRoots(activity.window.decorView).forEach { it.measureAndLayoutForTest() }
        }
    }

    /** The screen fragment shown in the activity's container. */
    fun screen(activity: HomeActivity): Fragment? = activity.supportFragmentManager.findFragmentById(R.id.container)

    fun waitForScreen(activity: HomeActivity, type: Class<out Fragment>, seconds: Long = 20): Boolean =
        idleUntil(activity, seconds) { type.isInstance(screen(activity)) && screen(activity)!!.isResumed }

    /** Texts of the visible views, then of the Compose semantics trees. */
    fun texts(activity: HomeActivity): List<String> {
        val out = mutableListOf<String>()
        fun walk(v: View) {
            // A view that is not VISIBLE is skipped along with its whole subtree. Empty texts are
            // skipped too.
            if (v.visibility != View.VISIBLE) return
            if (v is TextView && v.text.isNotEmpty()) out += v.text.toString()
            if (v is ViewGroup) for (i in 0 until v.childCount) walk(v.getChildAt(i))
        }
        walk(activity.window.decorView)
        fun visit(n: SemanticsNode) {
            // The unmerged tree lists each node's own Text entries, so a merged parent does not
            // repeat its children's texts.
            n.config.getOrNull(SemanticsProperties.Text)?.forEach { out += it.text }
            n.children.forEach(::visit)
        }
        composeRoots(activity.window.decorView).forEach { visit(it.semanticsOwner.unmergedRootSemanticsNode) }
        return out
    }

    /**
     * A depth-first walk that keeps descending past a root it has found, so nested Compose roots
     * are collected too.
     */
    fun composeRoots(root: View): List<ViewRootForTest> {
        val out = mutableListOf<ViewRootForTest>()
        fun walk(v: View) {
            if (v is ViewRootForTest) out += v
            if (v is ViewGroup) for (i in 0 until v.childCount) walk(v.getChildAt(i))
        }
        walk(root)
        return out
    }
}
