package app.posts

import android.widget.CheckBox
import android.widget.TextView
import app.categories.Ui3
import app.categories.Ui3.has
import app.fragments.FilterFragment
import app.fragments.PostListFragment
import app.fragments.PostTagsFragment
import app.testing.AppScreen
import com.appmysite.baselibrary.filter.AMSFilterView
import com.ralvitor.sandiegoairport.R
import com.ralvitor.sandiegoairport.ui.activities.HomeActivity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/** J13 Filter over a category's post list: origin group hidden, apply, cancel and right button reset. */
@RunWith(RobolectricTestRunner::class)
class FilterTest {

    private fun open(a: HomeActivity): AMSFilterView {
        (AppScreen.screen(a) as PostListFragment).binding.titleBarPostList.rightButtonView.performClick()
        return Ui3.await(a, FilterFragment::class.java).binding.categoryItems
    }

    /** The filter view's group headings, and the values with their tick. */
    private fun shown(view: AMSFilterView) = (0 until view.groupsView.childCount).map { view.groupsView.getChildAt(it) }
        .map { if (it is CheckBox) "${it.text}=${it.isChecked}" else (it as TextView).text.toString() }

    private fun box(view: AMSFilterView, name: String) =
        (0 until view.groupsView.childCount).map { view.groupsView.getChildAt(it) }.first { it is CheckBox && it.text == name } as CheckBox

    @Test
    fun categoryGroupHiddenApplyNarrowsThePostsCancelAndRightButtonReset() {
        val a = Ui3.start()
        Ui3.tap(a, "Dining")
        Ui3.await(a, PostListFragment::class.java) { has(a, "Best coffee before your flight") }
        var view = open(a)
        assertEquals(listOf("Tags", "Food=false", "Shopping=false"), shown(view))

        box(view, "Shopping").isChecked = true
        view.applyButton.performClick()
        Ui3.await(a, PostListFragment::class.java) { has(a, "Local flavours at Terminal 2") && !has(a, "Best coffee before your flight") }

        view = open(a)
        assertEquals(listOf("Tags", "Food=false", "Shopping=true"), shown(view))
        box(view, "Food").isChecked = true
        view.cancelButton.performClick()
        assertEquals(listOf("Tags", "Food=false", "Shopping=true"), shown(view))
        box(view, "Shopping").isChecked = false
        (AppScreen.screen(a) as FilterFragment).binding.titleBarFilter.rightButtonView.performClick()
        assertEquals(listOf("Tags", "Food=false", "Shopping=true"), shown(view))
        assertTrue(AppScreen.screen(a) is FilterFragment)

        // From a tag's post list the tag group is the hidden one.
        a.openBottomEntry(R.id.bottom_nav_tags)
        Ui3.await(a, PostTagsFragment::class.java) { has(a, "Food") }
        Ui3.tap(a, "Food")
        Ui3.await(a, PostListFragment::class.java) { has(a, "Best coffee before your flight") }
        assertEquals(listOf("Categories", "Dining=false", "Coffee=false"), shown(open(a)))
    }
}
