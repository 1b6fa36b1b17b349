// Stand-in for the base library's custom page list view (com.appmysite.baselibrary.custompages.AMSCustomPageListView),
// written from the app's callers only: a pull-to-refresh list whose SwipeRefreshLayout hands its refresh to the app's
// PageListTaskCallback, the container of the list's items, the no-internet image that the offline refresh shows, and
// the PageListCallbacks listener that an online refresh asks to reload.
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
import app.pagelist.PageListCallbacks
import app.pagelist.PageListTaskCallback

class AMSCustomPageListView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : FrameLayout(context, attrs, defStyleAttr) {

    /** The context the view was made with; the refresh reads the connectivity service through it. */
    var mContext: Context? = context

    /** Pull-to-refresh around the list; its refresh is PageListTaskCallback(this). */
    var swipeRefreshLayout: SwipeRefreshLayout? = SwipeRefreshLayout(context)

    /** Holds the list's items; hidden when a refresh finds no network. */
    val pageItemsRecycler: RelativeLayout = RelativeLayout(context)

    /** Shown (with the no-internet image) when a refresh finds no network, hidden when it finds one. */
    var noInternetImage: ImageView? = ImageView(context)

    /** Asked to refresh when a pull-to-refresh finds a network. */
    var listener: PageListCallbacks? = null

    init {
        val match = ViewGroup.LayoutParams.MATCH_PARENT
        swipeRefreshLayout!!.addView(pageItemsRecycler, ViewGroup.LayoutParams(match, match))
        addView(swipeRefreshLayout, LayoutParams(match, match))
        noInternetImage!!.visibility = View.GONE
        addView(noInternetImage, LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, Gravity.CENTER))
        swipeRefreshLayout!!.setOnRefreshListener(PageListTaskCallback(this))
    }
}
