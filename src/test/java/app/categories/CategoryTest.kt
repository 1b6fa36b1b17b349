package app.categories

import android.content.Context
import android.os.SystemClock
import android.view.MotionEvent
import androidx.compose.ui.semantics.SemanticsProperties.CollectionInfo
import androidx.compose.ui.semantics.SemanticsProperties.ContentDescription
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.semantics.getOrNull
import app.categories.Ui3.has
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

/** J5 Categories: the level tree, the layouts, taps by layout, arrows, pull to refresh, offline. */
@RunWith(RobolectricTestRunner::class)
class CategoryTest {
    private val top = listOf("Terminals", "Dining", "Parking", "Travel Tips")

    private fun layout(n: Int) = Ui3.start {
        it.getAsJsonObject("categorySettings").addProperty("layout", "layout-$n")
        it.addProperty("init_updated_at", "layout-$n") // a new settings version: the start fetches them
    }

    /** The form the Terminals entry is drawn in, read from where its title sits against its image. */
    private fun form(a: HomeActivity): String {
        val title = Ui3.node(a, "Terminals")
        val row = title.parent!!
        val image = row.children.first { it.config.getOrNull(ContentDescription) != null }.boundsInRoot
        val t = title.boundsInRoot
        val grid = Ui3.nodes(a).any { (it.config.getOrNull(CollectionInfo)?.columnCount ?: 1) != 1 }
        return when {
            grid -> if (t.top >= image.bottom) "grid" else "overlay"
            t.left < image.left -> "nested"
            row.boundsInRoot.left > row.parent!!.boundsInRoot.left -> "compact"
            else -> "list"
        }
    }

    @Test
    fun eachLayoutDrawsTheSortedTopLevelInItsFormAndTapsByLayout() {
        val forms = listOf("list", "compact", "nested", "grid", "overlay")
        for (n in 1..5) {
            val a = layout(n)
            assertEquals("layout-$n", top, AppScreen.texts(a).filter { it in top })
            assertFalse(has(a, "Terminal 1"))
            assertEquals("layout-$n", forms[n - 1], form(a))
            assertEquals(Color(0xFF0F2A44), (AppScreen.screen(a) as CategoryFragment).binding.custAllPagesView.textColor)
            // A parent: its subcategories in layouts 2, 3 and 5, its posts in 1 and 4.
            Ui3.tap(a, "Terminals")
            if (n == 1 || n == 4) {
                Ui3.await(a, PostListFragment::class.java) { has(a, "TSA PreCheck lanes now open in Terminal 2") }
            } else {
                Ui3.await(a, CategoryFragment::class.java) { has(a, "Terminal 2") }
                assertTrue(has(a, "Terminal 1") && !has(a, "Dining"))
            }
        }
    }

    /** A category with no level is left out of the tree; the others still draw. */
    @Test
    fun categoryWithoutLevelIsLeftOut() {
        val a = Ui3.start {
            CmsServer.editData { data ->
                data.getAsJsonArray("categories").add(JsonObject().apply { addProperty("id", "c9"); addProperty("name", "Lost") })
            }
        }
        assertEquals(top, AppScreen.texts(a).filter { it in top + "Lost" })
    }

    private fun pull(a: HomeActivity) {
        val view = (AppScreen.screen(a) as CategoryFragment).binding.custAllPagesView.composeView!!
        val t = SystemClock.uptimeMillis()
        fun send(action: Int, y: Float, dt: Long) {
            view.dispatchTouchEvent(MotionEvent.obtain(t, t + dt, action, 160f, y, 0))
            AppScreen.settle(a)
        }
        send(MotionEvent.ACTION_DOWN, 50f, 0)
        for (i in 1..10) send(MotionEvent.ACTION_MOVE, 50f + i * 40f, i * 16L)
        send(MotionEvent.ACTION_UP, 450f, 200)
    }

    @Test
    fun arrowsWalkTheTreeLeafOpensPostsPullReloadsOfflineAndErrorShowPlaceholders() {
        val a = layout(2)
        // Arrows only beside entries with children: Terminals and Dining.
        assertEquals(2, Ui3.bareImages(a).size)
        Ui3.click(a, Ui3.bareImages(a)[0])
        Ui3.await(a, CategoryFragment::class.java) { has(a, "Terminal 2") }
        assertTrue(has(a, "Terminals") && has(a, "Terminal 1"))
        Ui3.click(a, Ui3.bareImages(a).single())
        Ui3.await(a, CategoryFragment::class.java) { has(a, "Gates 20-32") }
        Ui3.tap(a, "Gates 20-32")
        Ui3.await(a, PostListFragment::class.java) { has(a, "Gate changes at Gates 20-32") }
        assertFalse(has(a, "TSA PreCheck lanes now open in Terminal 2"))
        repeat(3) { Ui3.back(a) }
        val screen = Ui3.await(a, CategoryFragment::class.java) { has(a, "Parking") }

        var answers = 0
        screen.viewModel.categoriesResult.observeForever { answers++ }
        pull(a)
        assertTrue(AppScreen.idleUntil(a, 10) { answers == 2 && has(a, "Parking") })

        AppScreen.setOnline(false)
        a.openBottomEntry(R.id.bottom_nav_pages)
        a.openBottomEntry(R.id.bottom_nav_categories)
        Ui3.await(a, CategoryFragment::class.java) { "img_no_internet" in Ui3.images(a) }
        assertFalse(has(a, "Dining"))

        // A refused request (a token the CMS no longer takes): the error dialog, then no data.
        AppScreen.setOnline(true)
        a.getSharedPreferences("CMS_SHARED_PREFERENCES", Context.MODE_PRIVATE).edit().putString("masterToken", "expired").commit()
        a.openBottomEntry(R.id.bottom_nav_pages)
        a.openBottomEntry(R.id.bottom_nav_categories)
        Ui3.await(a, CategoryFragment::class.java) { "img_no_post" in Ui3.images(a) }
        assertTrue(ShadowAlertDialog.getLatestAlertDialog().isShowing)
    }
}
