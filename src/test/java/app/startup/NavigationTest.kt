/*
 * Tests HomeActivity's navigation from a fresh launch that has reached CategoryFragment. It pushes
 * a post list and leaves it by system back and by the title-bar button, switches the bottom bar,
 * and dispatches screens and dialogs through RouteDispatcherProvider.FACTORY. startHome must reset
 * CmsServer and go online before launch, since the splash fetches on start.
 */
package app.startup

import androidx.fragment.app.DialogFragment
import app.fragments.CategoryFragment
import app.fragments.EmptyFragment
import app.fragments.PageListComposeFragment
import app.fragments.PostListFragment
import app.navigation.RouteDispatcherProvider
import app.routes.DialogRoute
import app.routes.ScreenRoute
import app.testing.AppScreen
import com.ralvitor.sandiegoairport.R
import com.ralvitor.sandiegoairport.ui.activities.HomeActivity
import org.junit.Assert.assertSame
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/** Home, pushed screens and back, the bottom bar, RouteDispatcher. */
@RunWith(RobolectricTestRunner::class)
class NavigationTest {

    /**
     * Set anew by startHome before every test.
     */
    private lateinit var activity: HomeActivity

    @Before
    fun startHome() {
        AppScreen.startCms()
        AppScreen.setOnline(true)
        activity = AppScreen.launch().get()
        // The wait is long because the first screen only appears after the splash has finished its
        // network work.
        assertTrue(AppScreen.waitForScreen(activity, CategoryFragment::class.java, 60))
    }

    /** Taps a category without subcategories, which pushes its post list. */
    private fun openPostList(categories: CategoryFragment) {
        val view = categories.binding.custAllPagesView
        // The list may still be loading when the screen shows.
        assertTrue(AppScreen.idleUntil(activity) { view.listener != null && view.pageList != null })
        // The `!!` cannot fail after the wait above. first throws NoSuchElementException if every
        // category has children.
        view.listener!!.onPageClick(view.pageList!!.first { it.children.isNullOrEmpty() })
        assertTrue(AppScreen.waitForScreen(activity, PostListFragment::class.java))
    }

    @Test
    fun backReturnsToTheScreenBelowAndLeavesTheAppFromTheBottomBar() {
        val categories = AppScreen.screen(activity) as CategoryFragment
        openPostList(categories)
        activity.onBackPressedDispatcher.onBackPressed()
        assertTrue(AppScreen.waitForScreen(activity, CategoryFragment::class.java))
        // assertSame shows back pops to the very CategoryFragment instance, not a new one.
        assertSame(categories, AppScreen.screen(activity))

        openPostList(categories)
        (AppScreen.screen(activity) as PostListFragment).binding.titleBarPostList.leftButtonView.performClick()
        assertTrue(AppScreen.waitForScreen(activity, CategoryFragment::class.java))

        activity.openBottomEntry(R.id.bottom_nav_pages)
        assertTrue(AppScreen.waitForScreen(activity, PageListComposeFragment::class.java))
        // A screen opened from the bottom bar carries fromBottom=true, and back from it finishes
        // the activity instead of returning to Categories.
        assertTrue(AppScreen.screen(activity)!!.requireArguments().getBoolean("fromBottom"))
        activity.onBackPressedDispatcher.onBackPressed()
        assertTrue(activity.isFinishing)
    }

    @Test
    fun routeDispatcherSendsScreensAndDialogsToTheActivity() {
        val screen = EmptyFragment()
        RouteDispatcherProvider.FACTORY.create(activity, ScreenRoute(screen)).dispatch()
        // dispatch is asynchronous, so the test idles until the container holds this exact
        // instance.
        assertTrue(AppScreen.idleUntil(activity, 5) { AppScreen.screen(activity) === screen })
        val dialog = DialogFragment()
        RouteDispatcherProvider.FACTORY.create(activity, DialogRoute(dialog)).dispatch()
        // dialog.dialog!! is only read once isAdded is true, thanks to the short-circuit &&.
        assertTrue(AppScreen.idleUntil(activity, 5) { dialog.isAdded && dialog.dialog!!.isShowing })
        // One back must leave the container on CategoryFragment again, so the pushed EmptyFragment
        // is gone.
        activity.onBackPressedDispatcher.onBackPressed()
        assertTrue(AppScreen.idleUntil(activity, 5) { AppScreen.screen(activity) is CategoryFragment })
    }
}
