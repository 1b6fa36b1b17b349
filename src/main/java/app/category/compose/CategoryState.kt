/*
 * Mutable settings holder shared by the category and tag screens and the compose view. The screens
 * fill its fields from the stored settings, and the view reads them when it draws. Most fields are
 * plain properties, so changing one does not by itself make a shown view redraw; only viewType is
 * snapshot state. Null gradients mean the settings gave no colour.
 */
package app.category.compose

import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableIntStateOf
import androidx.compose.runtime.setValue
import app.colors.ColorSpec
import app.colors.GradientSpec

/**
 * The layout and style settings of a category or tag list, as the screens read them from the stored settings, plus
 * what the list view itself switches while it shows them.
 *
 * Categories (CategoryFragment, by the category layout setting): listType 0 with showArrow false is the list
 * (layout-1, and the fallback), listType 1 the compact list (layout-2) or, with alternateStyle, the nested list
 * (layout-3); listType 0 with showArrow true the grid (layout-4) or, with expandOnClick, the overlay grid (layout-5).
 * Tags (PostTagsFragment): layoutType 0 paged list (layout-1), 1 chips in a flow (layout-2), 2 list (no tag settings).
 */
class CategoryState {
    var listType: Int = 0
    var styleVersion: Int = 0
    var showArrow: Boolean = false
    var alternateStyle: Boolean = false

    /** A tap on a category with children opens them (CategoryFragment.onPageClick). */
    var expandOnClick: Boolean = false

    /**
     * Null when the settings give no background.
     */
    var backgroundColor: GradientSpec? = null
    var textColor: ColorSpec = ColorSpec()

    /** The layer between an overlay cell's image and its title; translucent black unless the settings give one. */
    var overlayColor: GradientSpec? = GradientSpec(listOf(ColorSpec(DEFAULT_OVERLAY)))
    var tileBackgroundColor: GradientSpec? = null

    /** "16:9", "9:16", "4:3", "3:4"; anything else is square. */
    var imageRatio: String? = null

    /** "circle", "square", "sharp_corner", "rounded_corner". */
    var imageShape: String? = null

    /** Columns of the grid layouts; none set gives 2. */
    var columnCount: Int? = null
    var showImage: Boolean = false

    /** False on a subcategory screen, which shows one parent's children. */
    var showAll: Boolean = true

    /**
     * The tag screen's layout choice; listType and its flags serve the category screen instead.
     */
    var layoutType: Int = 0
    var layoutFlowBackgroundColorObject: GradientSpec? = null
    var layoutFlowTextColorObject: ColorSpec = ColorSpec()
    var layoutFlowTextBgColorObject: GradientSpec? = null

    /** Pull-to-refresh on the category list. */
    var isRefreshEnabled: Boolean = true

    /**
     * What CategoryContent shows: 0 the loading placeholder, 1 the list. Snapshot state, so a view showing this state
     * follows when showLoading / hideLoading switch it.
     */
    var viewType: Int by mutableIntStateOf(1)

    companion object {
        // ARGB hex: alpha 0x66 is 102 of 255, so black at about 40 % opacity.
        const val DEFAULT_OVERLAY = "#66000000"
    }
}
