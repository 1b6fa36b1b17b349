package app.categories

import android.content.Context
import android.view.View
import app.categories.Ui3.has
import app.fragments.PostListFragment
import app.fragments.PostTagsFragment
import app.fragments.SearchFragment
import app.testing.AppScreen
import com.appmysite.baselibrary.titlebar.AMSTitleBar.RightButton
import com.ralvitor.sandiegoairport.R
import com.ralvitor.sandiegoairport.ui.activities.HomeActivity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

/** J9 Tags (paged and list layouts, tap to posts, offline and error images), J10 tag search. */
@RunWith(RobolectricTestRunner::class)
class TagsTest {
    private val names = listOf("Security", "Food", "Parking", "Family", "Accessibility", "Shopping", "Rideshare")

    private fun tags(a: HomeActivity, done: () -> Boolean = { true }): PostTagsFragment {
        a.openBottomEntry(R.id.bottom_nav_pages)
        a.openBottomEntry(R.id.bottom_nav_tags)
        return Ui3.await(a, PostTagsFragment::class.java, done)
    }

    /** Chips side by side (flow) rather than one tag a row (list). */
    private fun sideBySide(a: HomeActivity) =
        Ui3.node(a, "Security").boundsInRoot.top == Ui3.node(a, "Food").boundsInRoot.top

    @Test
    fun pagedTagsOpenTheirPostsAndSearchNarrowsTheQuery() {
        val a = Ui3.start()
        // layout-1: 6 tags in the first load, the 7th from the next page.
        tags(a) { has(a, "Shopping") }
        assertFalse(sideBySide(a))
        // The next page may arrive after a scroll has reached the end: scroll again until it shows.
        assertTrue(AppScreen.idleUntil(a, 10) { Ui3.scroll(a); has(a, "Rideshare") })
        Ui3.tap(a, "Food")
        Ui3.await(a, PostListFragment::class.java) { has(a, "Local flavours at Terminal 2") }
        assertTrue(has(a, "Food") && has(a, "Best coffee before your flight"))
        assertFalse(has(a, "Rideshare pick-up zones"))

        Ui3.back(a)
        val screen = Ui3.await(a, PostTagsFragment::class.java) { has(a, "Security") }
        assertEquals(RightButton.SEARCH, screen.binding.titleBarPage.rightButton)
        screen.binding.titleBarPage.rightButtonView.performClick()
        val search = Ui3.await(a, SearchFragment::class.java)
        search.binding.searchInput.setText("park")
        search.binding.searchButton.performClick()
        val found = Ui3.await(a, PostTagsFragment::class.java) { has(a, "Parking") && !has(a, "Security") }
        assertEquals("park", found.viewModel.queryParams["search"])
        assertEquals(RightButton.NONE, found.binding.titleBarPage.rightButton)
    }

    private fun errorImage(screen: PostTagsFragment): Int? {
        val image = screen.binding.custAllTagsView.errorImage
        return if (image.visibility == View.VISIBLE) shadowOf(image.drawable).createdFromResId else null
    }

    @Test
    fun listLayoutShowsAllTagsOfflineAndErrorShowTheirImages() {
        val a = Ui3.start { it.getAsJsonObject("tagsSettings").addProperty("layout", "layout-2") }
        val screen = tags(a) { has(a, "Rideshare") }
        assertEquals(names, AppScreen.texts(a).filter { it in names })
        assertTrue(sideBySide(a))
        assertEquals(null, errorImage(screen))

        AppScreen.setOnline(false)
        val offline = tags(a)
        assertEquals(R.drawable.img_no_internet, errorImage(offline))
        assertFalse(has(a, "Food"))

        AppScreen.setOnline(true)
        a.getSharedPreferences("CMS_SHARED_PREFERENCES", Context.MODE_PRIVATE).edit()
            .putString("masterToken", "expired").commit()
        val failed = tags(a) { errorImage(AppScreen.screen(a) as PostTagsFragment) != null }
        assertEquals(R.drawable.img_timeout, errorImage(failed))
    }
}
