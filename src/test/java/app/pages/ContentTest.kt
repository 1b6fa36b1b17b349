/*
 * Robolectric tests that drive the app to a page's content screen and check its text blocks in
 * order, the full-view screen its embedded block opens, and fetching of items that no list has
 * loaded. Both tests start through Ui.start and wait on screens with AppScreen.idleUntil and
 * Ui.await, so each assertion reads a settled screen. The blocks helper turns the content
 * container's children into strings, so each expectation is one plain list compare.
 */
package app.pages

import android.view.View
import android.widget.FrameLayout
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.os.bundleOf
import app.fragments.ContentFragment
import app.fragments.FullViewFragment
import app.fragments.PageListComposeFragment
import app.testing.AppScreen
import com.ralvitor.sandiegoairport.R
import org.junit.Assert.assertEquals
import org.junit.Assert.assertSame
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class ContentTest {

    /**
     * Reads each child of the content container as its TextView text; a child that is not a
     * TextView gives the string "null", because the safe cast yields null and the template prints
     * it, so every block still keeps its position in the list.
     */
    private fun blocks(content: ContentFragment) =
        content.binding.contentBlocks.let { v -> (0 until v.childCount).map { "${(v.getChildAt(it) as? TextView)?.text}" } }

    /**
     * A page's blocks in position order (its detail-page ads: app.ads.PageAdsTest); the iframe block opens
     * the full view in the 16:9 second web view, where a fullscreen video comes and goes; close and back remove it
     * and bring the bottom bar back.
     */
    @Test
    fun pageContentInOrderAndFullView() {
        val activity = Ui.start()
        val bar = activity.findViewById<View>(R.id.bottom_navigation)
        val list = Ui.open(activity, R.id.bottom_nav_pages, PageListComposeFragment::class.java)
        // The tap on "Contact" can only find its row once the list has items, so this waits for
        // the list to fill first.
        AppScreen.idleUntil(activity, 10) { list.binding.pageListView.getList().isNotEmpty() }
        Ui.tap(activity, "Contact")
        var content = Ui.await(activity, ContentFragment::class.java)
        assertEquals(listOf("Contact", "Call the information desk at +1 619 400 2404 or write to us.", "\u25B6 Embedded content"),
            blocks(content))

        // Runs the full-view round trip twice. On the first pass a fullscreen video is shown and
        // hidden and the cross image closes the view; on the second pass back closes it. Both
        // passes must return to a content screen with the bottom bar visible.
        for (close in listOf(true, false)) {
            // Child 2 is the third block, the embedded one in the expected list above.
            content.binding.contentBlocks.getChildAt(2).performClick()
            val full = Ui.await(activity, FullViewFragment::class.java)
            // The full view must receive the value of the tapped block itself, so the adapter's
            // block index and the view's child index have to match.
            assertEquals(content.binding.adapter.currentItem!!.blocks[2].value, full.htmlContent)
            assertSame(full.binding.videoView2, full.videoView)
            assertEquals("16:9", (full.videoView.layoutParams as ConstraintLayout.LayoutParams).dimensionRatio)
            assertEquals(listOf(View.GONE, View.VISIBLE, View.GONE),
                listOf(full.binding.constWebView, full.binding.constWebView2, bar).map { it.visibility })
            if (close) { // a fullscreen video hides the system bars; leaving it removes its view and shows them again
                val decor = activity.window.decorView as FrameLayout
                val video = View(activity)
                // The full view must have set a chrome client, or the not-null assertion fails;
                // showing a custom view with a null callback must attach it straight to the decor
                // FrameLayout.
                full.videoView.webChromeClient!!.onShowCustomView(video, null)
                assertSame(decor, video.parent)
                full.videoView.webChromeClient!!.onHideCustomView()
                // Hiding must detach the video view and set the system UI flags back to
                // SYSTEM_UI_FLAG_VISIBLE, which is 0.
                assertEquals(null to View.SYSTEM_UI_FLAG_VISIBLE, video.parent to decor.systemUiVisibility)
            }
            if (close) Ui.tap(activity, "", full.binding.imageCross) else Ui.back(activity)
            // Reassigned so that the next pass clicks the blocks of the content screen now shown.
            content = Ui.await(activity, ContentFragment::class.java)
            assertEquals(View.VISIBLE, bar.visibility)
        }
    }

    /** A page or post that no list cached is fetched by id; an unknown id shows no-post, offline no-internet. */
    @Test
    fun uncachedItemsAreFetched() {
        val activity = Ui.start()
        // Adds a ContentFragment whose only argument is the given key and id. It waits until a
        // different screen is resumed and then until its progress view is GONE, which means the
        // fetch has ended with either blocks or a placeholder.
        fun show(key: String, id: String): ContentFragment {
            val before = AppScreen.screen(activity)
            activity.addFragment(ContentFragment().apply { arguments = bundleOf(key to id) })
            // The identity check keeps the wait from ending on the screen that was already showing
            // before the add.
            AppScreen.idleUntil(activity, 10) { AppScreen.screen(activity) !== before && AppScreen.screen(activity)!!.isResumed }
            val content = AppScreen.screen(activity) as ContentFragment
            AppScreen.idleUntil(activity, 10) { content.binding.progress.visibility == View.GONE }
            return content
        }
        assertEquals(listOf("Wheelchair Service", "Ask your airline for wheelchair assistance when you book."),
            blocks(show("pageId", "pg31")))
        assertEquals("New gates open at Terminal 1", blocks(show("postId", "p2"))[0])
        // No page has this id, so the screen must show no blocks and the no-post placeholder.
        val missing = show("pageId", "pg404")
        assertEquals(0 to "img_no_post", missing.binding.contentBlocks.childCount to missing.binding.placeholder.contentDescription)
        // No list was opened in this test, so pg1 has to be fetched, and being offline decides the
        // placeholder.
        AppScreen.setOnline(false)
        assertEquals("img_no_internet", show("pageId", "pg1").binding.placeholder.contentDescription)
    }
}
