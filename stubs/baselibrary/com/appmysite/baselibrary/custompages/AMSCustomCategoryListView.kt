// Stand-in for the base library's custom category list view (com.appmysite.baselibrary.custompages.AMSCustomCategoryListView),
// written from the app's callers only: the shared pull-to-refresh frame, whose SwipeRefreshLayout hands its refresh to
// the app's CallbackAdapter.
package com.appmysite.baselibrary.custompages

import android.content.Context
import android.util.AttributeSet
import app.pagelist.CallbackAdapter

class AMSCustomCategoryListView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : AMSCustomListFrame(context, attrs, defStyleAttr) {

    init {
        swipeRefreshLayout!!.setOnRefreshListener(CallbackAdapter(this))
    }
}
