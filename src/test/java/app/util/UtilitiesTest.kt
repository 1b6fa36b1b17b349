/*
 * Robolectric tests of the app's smaller parts: Coil cache keyers, the custom list views' refresh
 * callbacks as connectivity changes, window-inset handling, the Compose pull-to-refresh threshold,
 * the connection thread factory, the merge view, route dispatch and the null-first comparators.
 * Tests that need the running app call start(), which reaches CategoryFragment first.
 * customListViewsPullToRefresh builds its views on the application context without an activity.
 */
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")
package app.util

import android.content.res.Configuration
import android.net.Uri
import android.os.SystemClock
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import androidx.compose.ui.semantics.*
import androidx.core.graphics.Insets
import androidx.core.view.*
import androidx.fragment.app.DialogFragment
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import app.cachekey.*
import app.connection.ConnectionLostThreadFactory
import app.fragments.*
import app.navigation.RouteDispatcherProvider
import app.pagelist.PageItem
import app.pagelist.PageListCallbacks
import app.routes.*
import app.testing.AppScreen
import coil.Coil
import coil.request.Options
import com.appmysite.baselibrary.custompages.*
import com.appmysite.baselibrary.mergeapp.AMSMergeComposeView
import com.ralvitor.sandiegoairport.R
import com.ralvitor.sandiegoairport.network.response.Content
import com.ralvitor.sandiegoairport.ui.activities.HomeActivity
import org.junit.Assert.*
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import java.io.File
import java.lang.reflect.Proxy
import java.util.concurrent.Executors

/** Image cache keys, refresh and insets callbacks, the pull threshold, small parts. */
@RunWith(RobolectricTestRunner::class)
class UtilitiesTest {

    /**
     * Uses waitForScreen's default 20 s, and fails the test right away if home is not reached.
     */
    private fun start(): HomeActivity {
        AppScreen.startCms()
        AppScreen.setOnline(true)
        return AppScreen.launch().get().also { assertTrue(AppScreen.waitForScreen(it, CategoryFragment::class.java)) }
    }

    /** Drags [view] down by [distance] px and lets go. */
    private fun drag(activity: HomeActivity, view: View, distance: Int) {
        // All events share one down time, with event times 16 ms apart.
        val t = SystemClock.uptimeMillis()
        fun send(action: Int, step: Int) {
            // x stays at 100 while y moves from 20 by a tenth of the distance per step. For
            // example, 130 px gives 13 px steps ending at y=150. A settle after each event lets
            // Compose process it.
            view.dispatchTouchEvent(MotionEvent.obtain(t, t + step * 16L, action, 100f, 20f + step * distance / 10f, 0))
            AppScreen.settle(activity)
        }
        (0..10).forEach { send(if (it == 0) MotionEvent.ACTION_DOWN else MotionEvent.ACTION_MOVE, it) }
        // The finger lifts where the last move ended.
        send(MotionEvent.ACTION_UP, 10)
    }

    /** The app's loader keys files by path and time, resource URIs by night mode, through the app's factories. */
    @Test
    fun imageCacheKeys() {
        val activity = start()
        val loader = Coil.imageLoader(activity).components
        // Among the keyers registered for File and Uri, the first two must be the app's
        // CacheKeyFactoryKeyer, so they run before any other keyer.
        assertTrue(loader.keyers.filter { it.second == File::class.java || it.second == Uri::class.java }
            .take(2).all { it.first is CacheKeyFactoryKeyer })
        val file = File.createTempFile("icon", ".png").apply { setLastModified(1_700_000_000_000) }
        // A file key is its path, a colon, then its lastModified time.
        assertEquals("${file.path}:1700000000000", loader.key(file, Options(activity)))
        // FileCacheKeyFactory(false) leaves the time out of the key.
        assertEquals(file.path, FileCacheKeyFactory(false).buildKey(file, Options(activity)))
        val night = activity.createConfigurationContext(Configuration().apply { uiMode = Configuration.UI_MODE_NIGHT_YES })
        val icon = Uri.parse("android.resource://com.ralvitor.sandiegoairport/drawable/img_no_internet")
        // A resource URI gets the context's night-mode value appended (16 in the day context, 32
        // in the night one). An http URI keeps its plain string either way.
        assertEquals(listOf("$icon-16", "$icon-32", "http://h/a.png"), listOf(loader.key(icon, Options(activity)),
            loader.key(icon, Options(night)), loader.key(Uri.parse("http://h/a.png"), Options(night))))
    }

    /** The custom list views' pull-to-refresh (CallbackAdapter, PageListTaskCallback) online, offline, online again. */
    @Test
    fun customListViewsPullToRefresh() {
        val context = AppScreen.context()
        val refreshes = mutableListOf<String>()
        val pages = AMSCustomPageListView(context)
        // The proxy records the name of every PageListCallbacks method called on it.
        pages.listener = Proxy.newProxyInstance(javaClass.classLoader, arrayOf(PageListCallbacks::class.java)) { _, method, _ ->
            refreshes += method.name
        } as PageListCallbacks
        val categories = AMSCustomCategoryListView(context)
        val views = listOf(pages.swipeRefreshLayout to pages.noInternetImage, categories.swipeRefreshLayout to categories.noInternetImage)
        for (online in listOf(true, false, true)) {
            // Connectivity is switched before each round, so the refresh callbacks read the new
            // state.
            AppScreen.setOnline(online)
            for ((layout, image) in views) {
                // The listener the layout calls when a pull is let go (at its animation's end, not run here).
                layout!!.isRefreshing = true
                (SwipeRefreshLayout::class.java.getDeclaredField("mListener").apply { isAccessible = true }
                    .get(layout) as SwipeRefreshLayout.OnRefreshListener).onRefresh()
                // Both callbacks always stop the spinner. The no-internet image shows only
                // offline.
                assertEquals(listOf(false, if (online) View.GONE else View.VISIBLE), listOf(layout.isRefreshing, image!!.visibility))
                if (!online) assertEquals(R.drawable.img_no_internet, shadowOf(image.drawable).createdFromResId)
            }
            // Offline hides the lists; back online they show again.
            val shown = if (online) View.VISIBLE else View.GONE
            assertEquals(listOf(shown, shown), listOf(pages.pageItemsRecycler.visibility, categories.pageItemsRecycler.visibility))
        }
        // Only the page view has a listener, and it is asked once per online round: two online
        // rounds give two calls, and the offline round gives none.
        assertEquals(listOf("refresh", "refresh"), refreshes)
    }

    /** Window insets pad the content (PageListTaskCallback); the page list's title bar sits below the status bar. */
    @Test
    fun windowInsetsToStatusBarHeight() {
        val activity = start()
        val content = activity.findViewById<View>(android.R.id.content)
        ViewCompat.dispatchApplyWindowInsets(content, WindowInsetsCompat.Builder()
            .setInsets(WindowInsetsCompat.Type.systemBars(), Insets.of(5, 63, 7, 42)).build())
        // The systemBars insets pad the content on left, right and bottom, but its top stays 0.
        assertEquals(listOf(5, 0, 7, 42), listOf(content.paddingLeft, content.paddingTop, content.paddingRight, content.paddingBottom))
        activity.openBottomEntry(R.id.bottom_nav_pages)
        assertTrue(AppScreen.waitForScreen(activity, PageListComposeFragment::class.java))
        // The top inset of 63 goes to the page list's title bar instead.
        assertEquals(63, (AppScreen.screen(activity) as PageListComposeFragment).binding.pageListView.titleBar.paddingTop)
    }

    /** rememberRefreshState in the category list: a pull short of the threshold does nothing, a full one refreshes. */
    @Test
    fun categoryPullNeedsTheThreshold() {
        val activity = start()
        AppScreen.setOnline(false)
        // The app goes offline before the pulls, so a pull that does trigger a refresh brings up
        // the no-internet image.
        val view = (AppScreen.screen(activity) as CategoryFragment).binding.custAllPagesView.composeView!!
        // The image is found by a content description containing img_no_internet anywhere in the
        // Compose semantics.
        fun offlineImage() = AppScreen.composeRoots(view).any { root ->
            root.semanticsOwner.getAllSemanticsNodes(false).any {
                "img_no_internet" in it.config.getOrNull(SemanticsProperties.ContentDescription).orEmpty() }
        }
        // A 130 px pull stays below the threshold, so no refresh runs and the category list, with
        // "Dining", is still shown.
        drag(activity, view, 130)
        assertTrue(!offlineImage() && "Dining" in AppScreen.texts(activity))
        // A 400 px pull passes the threshold, so the refresh runs and finds no network.
        drag(activity, view, 400)
        assertTrue(offlineImage())
    }

    /** Thread names, the merge view's content, routes through FACTORY, the comparators' nulls first. */
    @Test
    fun smallParts() {
        val pool = Executors.newFixedThreadPool(2, ConnectionLostThreadFactory())
        assertEquals(listOf("connectionLostChecker-1", "connectionLostChecker-2"),
            (1..2).map { pool.submit<String> { Thread.currentThread().name } }.map { it.get() })
        pool.shutdown()

        val activity = start()
        val merge = AMSMergeComposeView(activity)
        // The merge view is added straight into the container. Its Compose texts appear only after
        // settling, hence the idle below.
        activity.findViewById<ViewGroup>(R.id.container).addView(merge)
        merge.setMergeApps("Merged apps", listOf("SAN Parking", "SAN Dining"))
        assertTrue(AppScreen.idleUntil(activity, 5) { AppScreen.texts(activity).containsAll(listOf("Merged apps", "SAN Parking", "SAN Dining")) })

        // A ScreenRoute puts the fragment in the container, and a DialogRoute shows the dialog
        // over it.
        RouteDispatcherProvider.FACTORY.create(activity, ScreenRoute(EmptyFragment())).dispatch()
        assertTrue(AppScreen.waitForScreen(activity, EmptyFragment::class.java))
        val dialog = DialogFragment()
        RouteDispatcherProvider.FACTORY.create(activity, DialogRoute(dialog)).dispatch()
        assertTrue(AppScreen.idleUntil(activity, 5) { dialog.isAdded })

        val blocks = listOf(3, null, 1).map { p -> Content().apply { position = p } }
        // Positions 3, null and 1 sort with null first, then ascending.
        assertEquals(listOf(null, 1, 3), blocks.sortedWith(ContentPositionComparator()).map { it.position })
        val items = listOf("b", null, "a").map { t -> PageItem().apply { title = t } }
        // Titles "b", null and "a" sort with null first, then alphabetically.
        assertEquals(listOf(null, "a", "b"), items.sortedWith(PageTitleComparator()).map { it.title })
    }
}
