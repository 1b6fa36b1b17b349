/*
 * Inflates fragment_filter and looks up its two required children. It fails with the id of the
 * first child that is absent, and the returned binding keeps the root and both views.
 */
package com.ralvitor.sandiegoairport.databinding

import android.view.LayoutInflater
import android.view.ViewGroup
import android.widget.RelativeLayout
import androidx.viewbinding.ViewBinding
import androidx.viewbinding.ViewBindings
import com.appmysite.baselibrary.filter.AMSFilterView
import com.appmysite.baselibrary.titlebar.AMSTitleBar
import com.ralvitor.sandiegoairport.R

/**
 * Binding of fragment_filter, written by hand: the title bar and the filter view.
 */
class FragmentFilterBinding(
    private val rootView: RelativeLayout,
    val titleBarFilter: AMSTitleBar,
    val categoryItems: AMSFilterView,
) : ViewBinding {
    override fun getRoot(): RelativeLayout = rootView

    companion object {
        @JvmStatic
        fun inflate(inflater: LayoutInflater, container: ViewGroup?, attachToParent: Boolean): FragmentFilterBinding {
            val view = inflater.inflate(R.layout.fragment_filter, container, false)
            // The view is inflated detached and added only afterwards, so attachToParent with a
            // null container leaves it unattached without any error.
            if (attachToParent) container?.addView(view)
            // missingId is moved forward before each lookup, so a failure names that id. For
            // example, an absent category_items is reported even though the title bar was found.
            var missingId = R.id.title_bar_filter
            val titleBar = ViewBindings.findChildViewById<AMSTitleBar>(view, missingId)
            if (titleBar != null) {
                missingId = R.id.category_items
                val items = ViewBindings.findChildViewById<AMSFilterView>(view, missingId)
                if (items != null) {
                    return FragmentFilterBinding(view as RelativeLayout, titleBar, items)
                }
            }
            throw NullPointerException("Missing required view with ID: " + view.resources.getResourceName(missingId))
        }
    }
}
