/*
 * Tests the page list screen: which CMS pages form the tree, moving into nested lists and into
 * content, how levels outside the range are handled, and the older ad layout together with offline
 * and pull-to-refresh behaviour. pages() opens the list from the bottom bar and waits for its
 * data. arrow() and pull() drive Compose rows and raw touch events. CmsServer.editData and
 * editSettings run inside Ui.start's setup, so the app sees the changed data from its first load.
 */
package app.pages

import android.os.SystemClock
import android.view.MotionEvent
import android.view.View
import androidx.compose.ui.semantics.SemanticsProperties
import androidx.compose.ui.semantics.getOrNull
import app.cms.CmsServer
import app.fragments.ContentFragment
import app.fragments.PageListComposeFragment
import app.testing.AppScreen
import com.google.gson.JsonObject
import com.ralvitor.sandiegoairport.R
import com.ralvitor.sandiegoairport.ui.activities.HomeActivity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertNotSame
import org.junit.Assert.assertNull
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class PagesTest {

    /**
     * Returns only after the list holds items, so callers can read getList straight away.
     */
    private fun pages(activity: HomeActivity): PageListComposeFragment {
        val list = Ui.open(activity, R.id.bottom_nav_pages, PageListComposeFragment::class.java)
        AppScreen.idleUntil(activity, 10) { list.binding.pageListView.getList().isNotEmpty() }
        return list
    }

    /** Published pages only, level 0 on top holding its children; the arrow opens the nested list, a tap the page. */
    @Test
    fun pagesShowThePublishedTreeAndOpenNestedListAndContent() {
        val activity = Ui.start()
        val list = pages(activity)
        val view = list.binding.pageListView
        assertEquals(listOf("pg1", "pg2", "pg3"), view.getList().map { it.id })
        assertEquals(listOf("pg11"), view.getList()[0].children!!.map { it.id }) // pg12 is a draft

        // Each arrow tap pushes a new list screen, so the nested list is a different fragment
        // instance from the top-level one.
        val nested = arrow(activity, "Accessibility")
        assertNotSame(list, nested)
        assertEquals(listOf("Wheelchair Service"), titles(nested))
        assertEquals(listOf("Meet and Assist"), titles(arrow(activity, "Wheelchair Service")))
        // Back from the third level returns to the second, whose only row is still Wheelchair
        // Service.
        Ui.back(activity)
        assertEquals(listOf("Wheelchair Service"), titles(Ui.await(activity, PageListComposeFragment::class.java)))

        Ui.tap(activity, "Wheelchair Service")
        val content = Ui.await(activity, ContentFragment::class.java)
        // The content screen must carry the tapped page's id; its two blocks are the title and the
        // body text, as ContentTest also expects for pg31.
        assertEquals("pg31", content.itemId)
        assertEquals(2, content.binding.contentBlocks.childCount)
    }

    /** A page with no level or a negative one is left out; a missing level (a draft parent) keeps the levels above linked. */
    @Test
    fun oddLevelsAreLeftOutAndALevelGapKeepsTheTree() {
        // The setup runs before launch, so the first list load already uses this edited data.
        val activity = Ui.start {
            CmsServer.editData { data ->
                val pages = data.getAsJsonArray("pages")
                // pg311 becomes a draft, so the pages added below it under that parent have no
                // published parent.
                pages.map { it.asJsonObject }.first { it["id"].asString == "pg311" }.addProperty("status", "draft")
                // The pair with null writes a JSON null level; the others give a negative level
                // and level 3, all with pg311 as parent.
                for ((id, level) in listOf("pgNone" to null, "pgBelow" to -1, "pg3111" to 3)) pages.add(JsonObject().apply {
                    addProperty("id", id); addProperty("title", id); addProperty("status", "publish")
                    addProperty("level", level); addProperty("parent", "pg311")
                })
            }
        }
        val view = pages(activity).binding.pageListView
        // None of the added pages may reach the top level or join pg3's children, which stay pg31
        // only.
        assertEquals(listOf("pg1", "pg2", "pg3"), view.getList().map { it.id })
        assertEquals(listOf("pg31"), view.getList()[2].children!!.map { it.id })
    }

    private fun titles(list: PageListComposeFragment) = list.binding.pageListView.getList().map { it.title }

    /** Taps the arrow in the row of [title] and returns the nested list it opens. */
    private fun arrow(activity: HomeActivity, title: String): PageListComposeFragment {
        val before = AppScreen.screen(activity)
        // The node found by title sits in the row; the arrow is the child of its parent whose
        // first text is the arrow glyph.
        val row = Ui.node(activity, title)!!.parent!!
        // Ui.click climbs to the nearest clickable ancestor, so the arrow text itself does not
        // need a click action.
        Ui.click(activity, row.children.first { it.config.getOrNull(SemanticsProperties.Text)?.first()?.text == "\u203A" })
        // The current screen is already a PageListComposeFragment, so Ui.await alone would return
        // it at once; waiting for a change of screen comes first.
        AppScreen.idleUntil(activity, 10) { AppScreen.screen(activity) !== before }
        return Ui.await(activity, PageListComposeFragment::class.java)
    }

    /**
     * The old ad implementation's banner at the bottom (the new one: app.ads.PageAdsTest); a pull offline shows the
     * no-internet image, its tap online and a pull online load the list again; opened offline it shows the image at once.
     */
    @Test
    fun oldAdsOfflineAndRefresh() {
        // Setting implementationVersion to "1" before launch selects the old ad layout that this
        // test checks.
        val activity = Ui.start { CmsServer.editSettings { it.addProperty("implementationVersion", "1") } }
        val view = pages(activity).binding.pageListView
        // The banner is added some time after the list is shown, so this waits for the bottom
        // container to fill.
        AppScreen.idleUntil(activity, 5) { view.bottomAdView.childCount > 0 }
        // The top ad container must stay empty and the bottom one must hold exactly one view.
        assertEquals(0 to 1, view.topAdView.childCount to view.bottomAdView.childCount)

        AppScreen.setOnline(false)
        // A pull while offline must replace the rows with the no-internet image, so "Contact"
        // disappears.
        pull(activity, view.composeView!!)
        assertNotNull(Ui.node(activity, "img_no_internet"))
        assertNull(Ui.node(activity, "Contact"))
        AppScreen.setOnline(true)
        // Back online, a tap on the image retries the load, and the rows come back.
        Ui.tap(activity, "img_no_internet")
        AppScreen.idleUntil(activity, 10) { Ui.node(activity, "Contact") != null }
        assertNotNull(Ui.node(activity, "Contact"))
        pull(activity, view.composeView!!) // online: the list is loaded again
        AppScreen.idleUntil(activity, 10) { Ui.node(activity, "Contact") != null }
        assertNotNull(Ui.node(activity, "Contact"))

        AppScreen.setOnline(false)
        // Opening the list again while offline must build a new list view that shows the image at
        // once, with its progress view hidden.
        val offline = Ui.open(activity, R.id.bottom_nav_pages, PageListComposeFragment::class.java)
        AppScreen.settle(activity)
        assertNotSame(view, offline.binding.pageListView)
        assertNotNull(Ui.node(activity, "img_no_internet"))
        assertEquals(View.GONE, offline.binding.pageListView.progressView.visibility)
    }

    /** Drags the list down by 500 px: a pull to refresh. */
    private fun pull(activity: HomeActivity, v: View) {
        // All events share this down time and are spaced 16 ms apart. The y position runs from 20
        // to 520 in steps of 20 px, so 25 moves make the 500 px drag, with a settle after each
        // event so the list can react.
        val t = SystemClock.uptimeMillis()
        fun send(action: Int, step: Int) {
            v.dispatchTouchEvent(MotionEvent.obtain(t, t + step * 16L, action, 100f, 20f + step * 20, 0))
            AppScreen.settle(activity)
        }
        send(MotionEvent.ACTION_DOWN, 0)
        for (i in 1..25) send(MotionEvent.ACTION_MOVE, i)
        send(MotionEvent.ACTION_UP, 25)
    }
}
