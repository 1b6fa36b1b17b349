// Stand-in for the base library's custom page list view (com.appmysite.baselibrary.custompages.AMSCustomPageListView),
// written from the app's callers only: the shared pull-to-refresh frame, whose SwipeRefreshLayout hands its refresh to
// the app's PageListTaskCallback, and the PageListCallbacks listener that an online refresh asks to reload.
package com.appmysite.baselibrary.custompages

import android.content.Context
import android.util.AttributeSet
import app.pagelist.PageListCallbacks
import app.pagelist.PageListTaskCallback

class AMSCustomPageListView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : AMSCustomListFrame(context, attrs, defStyleAttr) {

    /** Asked to refresh when a pull-to-refresh finds a network. */
    var listener: PageListCallbacks? = null

    init {
        swipeRefreshLayout!!.setOnRefreshListener(PageListTaskCallback(this))
    }
}
