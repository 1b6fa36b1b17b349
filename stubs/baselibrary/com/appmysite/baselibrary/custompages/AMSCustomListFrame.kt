// Stand-in for the frame the base library's custom list views share (AMSCustomCategoryListView,
// AMSCustomPageListView), written from the app's callers only: a pull-to-refresh list around the container of the
// list's items, and the no-internet image that an offline refresh shows. Each view sets its own refresh listener.
package com.appmysite.baselibrary.custompages

import android.content.Context
import android.util.AttributeSet
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.RelativeLayout
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout

abstract class AMSCustomListFrame(
    context: Context,
    attrs: AttributeSet?,
    defStyleAttr: Int
) : FrameLayout(context, attrs, defStyleAttr) {

    /** The context the view was made with; the refresh reads the connectivity service through it. */
    var mContext: Context? = context

    /** Pull-to-refresh around the list. */
    var swipeRefreshLayout: SwipeRefreshLayout? = SwipeRefreshLayout(context)

    /** Holds the list's items; hidden when a refresh finds no network. */
    val pageItemsRecycler: RelativeLayout = RelativeLayout(context)

    /** Shown (with the no-internet image) when a refresh finds no network, hidden when it finds one. */
    var noInternetImage: ImageView? = ImageView(context)

    init {
        val match = ViewGroup.LayoutParams.MATCH_PARENT
        swipeRefreshLayout!!.addView(pageItemsRecycler, ViewGroup.LayoutParams(match, match))
        addView(swipeRefreshLayout, LayoutParams(match, match))
        noInternetImage!!.visibility = View.GONE
        addView(noInternetImage, LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, Gravity.CENTER))
    }
}
