package app.categories

import android.content.Context
import app.categories.Ui3.has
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

/** J12 Search from the categories' title bar, J6 the category search results, the search history. */
@RunWith(RobolectricTestRunner::class)
class SearchTest {

    private fun search(a: HomeActivity, term: String): CategoryFragment {
        val search = Ui3.await(a, SearchFragment::class.java)
        search.binding.searchInput.setText(term)
        search.binding.searchButton.performClick()
        return Ui3.await(a, CategoryFragment::class.java) { AppScreen.screen(a)?.arguments?.getString("searchValue") == term }
    }

    @Test
    fun titleBarSearchFindsCategoriesOfEveryLevelCaseInsensitivelyAndKeepsHistory() {
        val a = Ui3.start()
        val bar = (AppScreen.screen(a) as CategoryFragment).binding.titleBarPage
        assertEquals(RightButton.SEARCH, bar.rightButton)
        bar.rightButtonView.performClick()

        val found = search(a, "TERMINAL")
        AppScreen.idleUntil(a, 5) { has(a, "Terminal 1") }
        assertEquals(listOf("Terminals", "Terminal 1", "Terminal 2"),
            AppScreen.texts(a).filter { it.startsWith("Terminal") })
        assertFalse(has(a, "Dining") || has(a, "Gates 20-32"))
        assertEquals(RightButton.NONE, found.binding.titleBarPage.rightButton)

        // Back on the search screen the term is listed; a new term that matches nothing shows no data.
        Ui3.back(a)
        Ui3.await(a, SearchFragment::class.java) { has(a, "TERMINAL") }
        search(a, "zzz")
        assertTrue(AppScreen.idleUntil(a, 5) { "img_no_post" in Ui3.images(a) })
        assertFalse(has(a, "Terminals"))
        val stored = a.getSharedPreferences("CMS_SHARED_PREFERENCES", Context.MODE_PRIVATE).getString("postSearch", "")
        assertEquals("[\"zzz\",\"TERMINAL\"]", stored)
    }
}
