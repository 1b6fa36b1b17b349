/*
 * Adds a post list for four categories straight to the activity, scrolls until the last post
 * appears while collecting the long texts seen, then taps a post and waits for its content. ListUi
 * supplies start, await, scroll and has.
 */
package app.posts

import android.os.Bundle
import app.categories.ListUi
import app.categories.ListUi.has
import app.fragments.ContentFragment
import app.fragments.PostListFragment
import app.testing.AppScreen
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/** Post list: the posts of several categories over more than one page; a tap opens the post's content. */
@RunWith(RobolectricTestRunner::class)
class PostListTest {
    @Test
    fun laterPagesFollowTheFirstAndATapOpensThePost() {
        val activity = ListUi.start()
        val list = PostListFragment()
        // categoryId takes several ids at once, and postTitle is the heading that the list must
        // show.
        list.arguments = Bundle().apply {
            putStringArrayList("categoryId", arrayListOf("c1", "c2", "c3", "c4"))
            putString("postTitle", "All topics")
        }
        activity.addFragment(list)
        ListUi.await(activity, PostListFragment::class.java) { has(activity, "TSA PreCheck lanes now open in Terminal 2") }
        assertTrue(has(activity, "All topics"))
        // 9 published posts: 6 in the first load, then pages of 2; the draft never comes.
        val seen = linkedSetOf<String>() // the post titles met while scrolling down (no other text is that long)
        // Records every text longer than 20 characters; the set keeps each title once even when it
        // is seen both before and after a scroll.
        fun look() = seen.addAll(AppScreen.texts(activity).filter { it.length > 20 })
        // Each round scrolls once and ends when the last post is on screen; a title that shows
        // only briefly is still caught by the look before and after each scroll.
        AppScreen.idleUntil(activity, 20) {
            look()
            ListUi.scroll(activity)
            look()
            has(activity, "Gate changes at Gates 20-32")
        }
        // All nine published posts were met, and the draft's title never was.
        assertEquals(9, seen.size)
        assertTrue("Duty-free shopping guide" !in seen)

        ListUi.tap(activity, "Gate changes at Gates 20-32")
        // Waits until the opened post shows its body text.
        ListUi.await(activity, ContentFragment::class.java) { AppScreen.texts(activity).any { it.startsWith("Check the screens") } }
    }
}
