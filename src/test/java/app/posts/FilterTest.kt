/*
 * Tests the filter screen opened from a post list's title bar. The groups it shows depend on
 * whether the list came from a category or from a tag, and the test checks how apply, cancel and
 * the title bar's right button change the ticks and the list. The helpers read the filter view's
 * groupsView children: a heading becomes its TextView text and a value becomes "name=checked".
 */
package app.posts

import android.widget.CheckBox
import android.widget.TextView
import app.categories.ListUi
import app.categories.ListUi.has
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

/** Filter over a category's post list: origin group hidden, apply, cancel and right button reset. */
@RunWith(RobolectricTestRunner::class)
class FilterTest {

    /**
     * Expects a PostListFragment on screen. The right button of its title bar opens the filter,
     * and the filter's AMSFilterView is returned.
     */
    private fun open(activity: HomeActivity): AMSFilterView {
        (AppScreen.screen(activity) as PostListFragment).binding.titleBarPostList.rightButtonView.performClick()
        return ListUi.await(activity, FilterFragment::class.java).binding.categoryItems
    }

    /** The filter view's group headings, and the values with their tick. */
    private fun shown(view: AMSFilterView) = (0 until view.groupsView.childCount).map { view.groupsView.getChildAt(it) }
        .map { if (it is CheckBox) "${it.text}=${it.isChecked}" else (it as TextView).text.toString() }

    /**
     * Returns the first CheckBox with that label; first throws when there is none.
     */
    private fun box(view: AMSFilterView, name: String) =
        (0 until view.groupsView.childCount).map { view.groupsView.getChildAt(it) }.first { it is CheckBox && it.text == name } as CheckBox

    @Test
    fun categoryGroupHiddenApplyNarrowsThePostsCancelAndRightButtonReset() {
        val activity = ListUi.start()
        ListUi.tap(activity, "Dining")
        ListUi.await(activity, PostListFragment::class.java) { has(activity, "Best coffee before your flight") }
        var view = open(activity)
        // Opened from the Dining category, only the Tags group is listed.
        assertEquals(listOf("Tags", "Food=false", "Shopping=false"), shown(view))

        // With only Shopping ticked, applying must bring in a Shopping post and drop the coffee
        // post.
        box(view, "Shopping").isChecked = true
        view.applyButton.performClick()
        ListUi.await(activity, PostListFragment::class.java) { has(activity, "Local flavours at Terminal 2") && !has(activity, "Best coffee before your flight") }

        // Reopening shows the applied tick kept.
        view = open(activity)
        assertEquals(listOf("Tags", "Food=false", "Shopping=true"), shown(view))
        box(view, "Food").isChecked = true
        // Cancel puts the ticks back to the last applied state, so Food reads false again.
        view.cancelButton.performClick()
        assertEquals(listOf("Tags", "Food=false", "Shopping=true"), shown(view))
        box(view, "Shopping").isChecked = false
        (AppScreen.screen(activity) as FilterFragment).binding.titleBarFilter.rightButtonView.performClick()
        // Although Shopping was unticked, the right button brings back the applied ticks, and the
        // filter screen stays open.
        assertEquals(listOf("Tags", "Food=false", "Shopping=true"), shown(view))
        assertTrue(AppScreen.screen(activity) is FilterFragment)

        // From a tag's post list the tag group is the hidden one.
        activity.openBottomEntry(R.id.bottom_nav_tags)
        // The wait for "Food" lets the tag list load before the tap.
        ListUi.await(activity, PostTagsFragment::class.java) { has(activity, "Food") }
        ListUi.tap(activity, "Food")
        ListUi.await(activity, PostListFragment::class.java) { has(activity, "Best coffee before your flight") }
        // Opened from the Food tag's list, the Categories group is listed and the tags group is
        // left out.
        assertEquals(listOf("Categories", "Dining=false", "Coffee=false"), shown(open(activity)))
    }
}
