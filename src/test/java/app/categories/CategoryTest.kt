/*
 * Drives the categories screen through ListUi on the app started against the CMS server, reading
 * what Compose draws from its semantics tree. Layouts are switched by editing categorySettings
 * before the start. States such as offline or a refused token come from changing the network flag
 * or the stored master token and reopening the tab.
 */
package app.categories

import android.content.Context
import android.os.SystemClock
import android.view.MotionEvent
import androidx.compose.ui.semantics.SemanticsProperties.CollectionInfo
import androidx.compose.ui.semantics.SemanticsProperties.ContentDescription
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.semantics.getOrNull
import app.categories.ListUi.has
import app.cms.CmsServer
import app.fragments.CategoryFragment
import app.fragments.PostListFragment
import app.testing.AppScreen
import com.google.gson.JsonObject
import com.ralvitor.sandiegoairport.R
import com.ralvitor.sandiegoairport.ui.activities.HomeActivity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.shadows.ShadowAlertDialog

/** Categories: the level tree, the layouts, taps by layout, arrows, pull to refresh, offline. */
@RunWith(RobolectricTestRunner::class)
class CategoryTest {
    /**
     * The top-level names in the order the screen must show them.
     */
    private val top = listOf("Terminals", "Dining", "Parking", "Travel Tips")

    private fun layout(n: Int) = ListUi.start {
        it.getAsJsonObject("categorySettings").addProperty("layout", "layout-$n")
        it.addProperty("init_updated_at", "layout-$n") // a new settings version: the start fetches them
    }

    /** The form the Terminals entry is drawn in, read from where its title sits against its image. */
    private fun form(activity: HomeActivity): String {
        val title = ListUi.node(activity, "Terminals")
        val row = title.parent!!
        // The image is the row child that has a content description.
        val image = row.children.first { it.config.getOrNull(ContentDescription) != null }.boundsInRoot
        val titleBounds = title.boundsInRoot
        // A node whose CollectionInfo has other than one column marks a grid; nodes without
        // CollectionInfo count as one column.
        val grid = ListUi.nodes(activity).any { (it.config.getOrNull(CollectionInfo)?.columnCount ?: 1) != 1 }
        return when {
            // In a grid, a title starting at or below the image's bottom edge is a grid cell, and
            // one drawn over the image is the overlay form.
            grid -> if (titleBounds.top >= image.bottom) "grid" else "overlay"
            // Outside a grid the checks run in order: a title left of the image means nested, and
            // a row indented from its parent means compact.
            titleBounds.left < image.left -> "nested"
            row.boundsInRoot.left > row.parent!!.boundsInRoot.left -> "compact"
            else -> "list"
        }
    }

    @Test
    fun eachLayoutDrawsTheSortedTopLevelInItsFormAndTapsByLayout() {
        // forms[n - 1] is the expected form of layout-n, so layout-3 must draw nested.
        val forms = listOf("list", "compact", "nested", "grid", "overlay")
        for (n in 1..5) {
            val activity = layout(n)
            // Filtering the screen texts by the top names keeps screen order, so this checks both
            // order and the absence of repeats; the message names the failing layout.
            assertEquals("layout-$n", top, AppScreen.texts(activity).filter { it in top })
            // Second-level entries are not drawn before a tap.
            assertFalse(has(activity, "Terminal 1"))
            assertEquals("layout-$n", forms[n - 1], form(activity))
            assertEquals(Color(0xFF0F2A44), (AppScreen.screen(activity) as CategoryFragment).binding.custAllPagesView.textColor)
            // A parent: its subcategories in layouts 2, 3 and 5, its posts in 1 and 4.
            ListUi.tap(activity, "Terminals")
            if (n == 1 || n == 4) {
                ListUi.await(activity, PostListFragment::class.java) { has(activity, "TSA PreCheck lanes now open in Terminal 2") }
            } else {
                ListUi.await(activity, CategoryFragment::class.java) { has(activity, "Terminal 2") }
                // The subcategory screen shows Terminals with its children and none of its
                // siblings.
                assertTrue(has(activity, "Terminal 1") && !has(activity, "Dining"))
            }
        }
    }

    /** A category with no level is left out of the tree; the others still draw. */
    @Test
    fun categoryWithoutLevelIsLeftOut() {
        val activity = ListUi.start {
            CmsServer.editData { data ->
                data.getAsJsonArray("categories").add(JsonObject().apply { addProperty("id", "c9"); addProperty("name", "Lost") })
            }
        }
        // Lost is in the filter, so its being drawn would break the equality.
        assertEquals(top, AppScreen.texts(activity).filter { it in top + "Lost" })
    }

    /**
     * Drags down from y 50 to 450 in ten moves of 40 pixels, 16 ms apart, then lifts; for example,
     * the fifth move is at 50 + 5 * 40 = 250.
     */
    private fun pull(activity: HomeActivity) {
        val view = (AppScreen.screen(activity) as CategoryFragment).binding.custAllPagesView.composeView!!
        val t = SystemClock.uptimeMillis()
        // Every event shares down time t and x 160, and settling after each one lets Compose
        // handle it before the next.
        fun send(action: Int, y: Float, dt: Long) {
            view.dispatchTouchEvent(MotionEvent.obtain(t, t + dt, action, 160f, y, 0))
            AppScreen.settle(activity)
        }
        send(MotionEvent.ACTION_DOWN, 50f, 0)
        for (i in 1..10) send(MotionEvent.ACTION_MOVE, 50f + i * 40f, i * 16L)
        send(MotionEvent.ACTION_UP, 450f, 200)
    }

    @Test
    fun arrowsWalkTheTreeLeafOpensPostsPullReloadsOfflineAndErrorShowPlaceholders() {
        val activity = layout(2)
        // Arrows only beside entries with children: Terminals and Dining.
        assertEquals(2, ListUi.bareImages(activity).size)
        // The first arrow belongs to Terminals, the first sorted entry that has children.
        ListUi.click(activity, ListUi.bareImages(activity)[0])
        ListUi.await(activity, CategoryFragment::class.java) { has(activity, "Terminal 2") }
        assertTrue(has(activity, "Terminals") && has(activity, "Terminal 1"))
        // single() fails unless exactly one entry on this level has children.
        ListUi.click(activity, ListUi.bareImages(activity).single())
        ListUi.await(activity, CategoryFragment::class.java) { has(activity, "Gates 20-32") }
        ListUi.tap(activity, "Gates 20-32")
        ListUi.await(activity, PostListFragment::class.java) { has(activity, "Gate changes at Gates 20-32") }
        // The leaf shows its own posts, not those of Terminals.
        assertFalse(has(activity, "TSA PreCheck lanes now open in Terminal 2"))
        // Back three times, through the posts and the two subcategory levels, to the top level.
        repeat(3) { ListUi.back(activity) }
        val screen = ListUi.await(activity, CategoryFragment::class.java) { has(activity, "Parking") }

        var answers = 0
        // observeForever delivers the value already held, so answers == 2 means one new answer
        // arrived after the pull.
        screen.viewModel.categoriesResult.observeForever { answers++ }
        pull(activity)
        assertTrue(AppScreen.idleUntil(activity, 10) { answers == 2 && has(activity, "Parking") })

        AppScreen.setOnline(false)
        // Leaving the tab and coming back loads the categories again, now offline.
        activity.openBottomEntry(R.id.bottom_nav_pages)
        activity.openBottomEntry(R.id.bottom_nav_categories)
        ListUi.await(activity, CategoryFragment::class.java) { "img_no_internet" in ListUi.images(activity) }
        assertFalse(has(activity, "Dining"))

        // A refused request (a token the CMS no longer takes): the error dialog, then no data.
        AppScreen.setOnline(true)
        activity.getSharedPreferences("CMS_SHARED_PREFERENCES", Context.MODE_PRIVATE).edit().putString("masterToken", "expired").commit()
        activity.openBottomEntry(R.id.bottom_nav_pages)
        activity.openBottomEntry(R.id.bottom_nav_categories)
        // With the token refused, the placeholder is the no-post image, not the offline one.
        ListUi.await(activity, CategoryFragment::class.java) { "img_no_post" in ListUi.images(activity) }
        assertTrue(ShadowAlertDialog.getLatestAlertDialog().isShowing)
    }
}
