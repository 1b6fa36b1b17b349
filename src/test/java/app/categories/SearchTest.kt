/*
 * Opens search from the categories title bar and types through SearchFragment's bound views, then
 * checks the results screen and the stored history.
 */
package app.categories

import android.content.Context
import app.categories.ListUi.has
import app.fragments.CategoryFragment
import app.fragments.SearchFragment
import app.testing.AppScreen
import com.appmysite.baselibrary.titlebar.AMSTitleBar.RightButton
import com.ralvitor.sandiegoairport.ui.activities.HomeActivity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/** Search from the categories' title bar, the category search results, the search history. */
@RunWith(RobolectricTestRunner::class)
class SearchTest {

    private fun search(activity: HomeActivity, term: String): CategoryFragment {
        val search = ListUi.await(activity, SearchFragment::class.java)
        search.binding.searchInput.setText(term)
        search.binding.searchButton.performClick()
        // The results screen is told apart from the first categories screen by its searchValue
        // argument being equal to term.
        return ListUi.await(activity, CategoryFragment::class.java) { AppScreen.screen(activity)?.arguments?.getString("searchValue") == term }
    }

    @Test
    fun titleBarSearchFindsCategoriesOfEveryLevelCaseInsensitivelyAndKeepsHistory() {
        val activity = ListUi.start()
        val bar = (AppScreen.screen(activity) as CategoryFragment).binding.titleBarPage
        assertEquals(RightButton.SEARCH, bar.rightButton)
        bar.rightButtonView.performClick()

        val found = search(activity, "TERMINAL")
        // The wait's result is not checked here; the assertion below fails instead if Terminal 1
        // never shows.
        AppScreen.idleUntil(activity, 5) { has(activity, "Terminal 1") }
        // Upper-case "TERMINAL" still matches top-level and second-level names, in screen order.
        assertEquals(listOf("Terminals", "Terminal 1", "Terminal 2"),
            AppScreen.texts(activity).filter { it.startsWith("Terminal") })
        assertFalse(has(activity, "Dining") || has(activity, "Gates 20-32"))
        // The results screen offers no further search.
        assertEquals(RightButton.NONE, found.binding.titleBarPage.rightButton)

        // Back on the search screen the term is listed; a new term that matches nothing shows no data.
        ListUi.back(activity)
        ListUi.await(activity, SearchFragment::class.java) { has(activity, "TERMINAL") }
        search(activity, "zzz")
        assertTrue(AppScreen.idleUntil(activity, 5) { "img_no_post" in ListUi.images(activity) })
        assertFalse(has(activity, "Terminals"))
        val stored = activity.getSharedPreferences("CMS_SHARED_PREFERENCES", Context.MODE_PRIVATE).getString("postSearch", "")
        // History is a JSON array with the newest term first.
        assertEquals("[\"zzz\",\"TERMINAL\"]", stored)
    }
}
