/*
 * Checks the tags screen in both layouts through ListUi, opening it again for each state by
 * switching tabs. Error states are read from the image the screen's custAllTagsView shows.
 */
package app.categories

import android.content.Context
import android.view.View
import app.categories.ListUi.has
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

/** Tags (paged and list layouts, tap to posts, offline and error images), tag search. */
@RunWith(RobolectricTestRunner::class)
class TagsTest {
    /**
     * All seven tag names, in the order the screen must draw them.
     */
    private val names = listOf("Security", "Food", "Parking", "Family", "Accessibility", "Shopping", "Rideshare")

    private fun tags(activity: HomeActivity, done: () -> Boolean = { true }): PostTagsFragment {
        // Going through the pages tab first opens the tags screen again even when it was already
        // shown, so it loads under the current network state and token.
        activity.openBottomEntry(R.id.bottom_nav_pages)
        activity.openBottomEntry(R.id.bottom_nav_tags)
        return ListUi.await(activity, PostTagsFragment::class.java, done)
    }

    /** Chips side by side (flow) rather than one tag a row (list). */
    private fun sideBySide(activity: HomeActivity) =
        ListUi.node(activity, "Security").boundsInRoot.top == ListUi.node(activity, "Food").boundsInRoot.top

    @Test
    fun pagedTagsOpenTheirPostsAndSearchNarrowsTheQuery() {
        val activity = ListUi.start()
        // layout-1: 6 tags in the first load, the 7th from the next page.
        tags(activity) { has(activity, "Shopping") }
        assertFalse(sideBySide(activity))
        // The next page may arrive after a scroll has reached the end: scroll again until it shows.
        assertTrue(AppScreen.idleUntil(activity, 10) { ListUi.scroll(activity); has(activity, "Rideshare") })
        ListUi.tap(activity, "Food")
        ListUi.await(activity, PostListFragment::class.java) { has(activity, "Local flavours at Terminal 2") }
        assertTrue(has(activity, "Food") && has(activity, "Best coffee before your flight"))
        // A post of another tag is not listed.
        assertFalse(has(activity, "Rideshare pick-up zones"))

        ListUi.back(activity)
        val screen = ListUi.await(activity, PostTagsFragment::class.java) { has(activity, "Security") }
        assertEquals(RightButton.SEARCH, screen.binding.titleBarPage.rightButton)
        screen.binding.titleBarPage.rightButtonView.performClick()
        val search = ListUi.await(activity, SearchFragment::class.java)
        search.binding.searchInput.setText("park")
        search.binding.searchButton.performClick()
        // Waits for the narrowed result: Parking present and Security gone.
        val found = ListUi.await(activity, PostTagsFragment::class.java) { has(activity, "Parking") && !has(activity, "Security") }
        // The typed term is carried in queryParams["search"], which TagspagingSource sends with
        // every load.
        assertEquals("park", found.viewModel.queryParams["search"])
        assertEquals(RightButton.NONE, found.binding.titleBarPage.rightButton)
    }

    private fun errorImage(screen: PostTagsFragment): Int? {
        val image = screen.binding.custAllTagsView.errorImage
        // Returns the drawable's resource id while the error image is visible, else null.
        return if (image.visibility == View.VISIBLE) shadowOf(image.drawable).createdFromResId else null
    }

    @Test
    fun listLayoutShowsAllTagsOfflineAndErrorShowTheirImages() {
        val activity = ListUi.start { it.getAsJsonObject("tagsSettings").addProperty("layout", "layout-2") }
        val screen = tags(activity) { has(activity, "Rideshare") }
        // With layout-2 all seven tags show at once, in order, without scrolling.
        assertEquals(names, AppScreen.texts(activity).filter { it in names })
        assertTrue(sideBySide(activity))
        assertEquals(null, errorImage(screen))

        AppScreen.setOnline(false)
        val offline = tags(activity)
        assertEquals(R.drawable.img_no_internet, errorImage(offline))
        assertFalse(has(activity, "Food"))

        AppScreen.setOnline(true)
        activity.getSharedPreferences("CMS_SHARED_PREFERENCES", Context.MODE_PRIVATE).edit()
            .putString("masterToken", "expired").commit()
        // Waits until some error image is visible, since it follows the failed load.
        val failed = tags(activity) { errorImage(AppScreen.screen(activity) as PostTagsFragment) != null }
        // A refused token shows the timeout image here, not the no-internet one.
        assertEquals(R.drawable.img_timeout, errorImage(failed))
    }
}
