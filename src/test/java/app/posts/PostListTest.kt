package app.posts

import android.os.Bundle
import app.categories.Ui3
import app.categories.Ui3.has
import app.fragments.ContentFragment
import app.fragments.PostListFragment
import app.testing.AppScreen
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/** J11 Post list: the posts of several categories over more than one page; a tap opens the post's content. */
@RunWith(RobolectricTestRunner::class)
class PostListTest {
    @Test
    fun laterPagesFollowTheFirstAndATapOpensThePost() {
        val a = Ui3.start()
        val list = PostListFragment()
        list.arguments = Bundle().apply {
            putStringArrayList("categoryId", arrayListOf("c1", "c2", "c3", "c4"))
            putString("postTitle", "All topics")
        }
        a.addFragment(list)
        Ui3.await(a, PostListFragment::class.java) { has(a, "TSA PreCheck lanes now open in Terminal 2") }
        assertTrue(has(a, "All topics"))
        // 9 published posts: 6 in the first load, then pages of 2; the draft never comes.
        val seen = linkedSetOf<String>() // the post titles met while scrolling down (no other text is that long)
        fun look() = seen.addAll(AppScreen.texts(a).filter { it.length > 20 })
        AppScreen.idleUntil(a, 20) {
            look()
            Ui3.scroll(a)
            look()
            has(a, "Gate changes at Gates 20-32")
        }
        assertEquals(9, seen.size)
        assertTrue("Duty-free shopping guide" !in seen)

        Ui3.tap(a, "Gate changes at Gates 20-32")
        Ui3.await(a, ContentFragment::class.java) { AppScreen.texts(a).any { it.startsWith("Check the screens") } }
    }
}
