// Stand-in for the base library's filter view (the view FragmentFilterBinding's `categoryItems` is), written
// from its callers only: it lists the attribute groups handed in as filterItems, each value with a tick box,
// and reports the Apply / Reset / Cancel buttons to its FilterListener; Apply sends the groups with the
// ticked values to FilterListener.onFiltersUpdated.
package com.appmysite.baselibrary.filter

import android.content.Context
import android.graphics.Color
import android.graphics.Typeface
import android.util.AttributeSet
import android.util.TypedValue
import android.view.Gravity
import android.widget.Button
import android.widget.CheckBox
import android.widget.LinearLayout
import android.widget.ScrollView
import android.widget.TextView
import app.filter.FilterItem
import app.filter.FilterListener

class AMSFilterView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : LinearLayout(context, attrs, defStyleAttr) {

    /** The groups shown, each with its values as children; shown after refreshFilters. */
    var filterItems: List<FilterItem> = emptyList()

    private var filterListener: FilterListener? = null

    val groupsView: LinearLayout = LinearLayout(context)
    val applyButton: Button = Button(context)
    val resetButton: Button = Button(context)
    val cancelButton: Button = Button(context)

    init {
        orientation = VERTICAL
        setBackgroundColor(Color.WHITE)

        groupsView.orientation = VERTICAL
        groupsView.setPadding(dp(16), dp(8), dp(16), dp(8))
        val scroll = ScrollView(context)
        scroll.addView(groupsView, LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT))
        addView(scroll, LayoutParams(LayoutParams.MATCH_PARENT, 0, 1f))

        val buttons = LinearLayout(context)
        buttons.orientation = HORIZONTAL
        buttons.gravity = Gravity.CENTER
        buttons.setPadding(dp(8), dp(8), dp(8), dp(8))
        resetButton.text = "Reset"
        cancelButton.text = "Cancel"
        applyButton.text = "Apply"
        for (button in listOf(resetButton, cancelButton, applyButton)) {
            buttons.addView(button, LayoutParams(0, LayoutParams.WRAP_CONTENT, 1f))
        }
        addView(buttons, LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT))

        applyButton.setOnClickListener {
            filterListener?.onApplyFilter()
            filterListener?.onFiltersUpdated(filterItems)
        }
        resetButton.setOnClickListener {
            for (group in filterItems) {
                group.children?.forEach { it.selected = false }
            }
            refreshFilters()
            filterListener?.onFilterReset()
        }
        cancelButton.setOnClickListener { filterListener?.onFilterCancel() }
    }

    fun setFilterListener(listener: FilterListener?) {
        filterListener = listener
    }

    /** Draws filterItems again: a heading per group and a tick box per value. */
    fun refreshFilters() {
        groupsView.removeAllViews()
        for (group in filterItems) {
            val heading = TextView(context)
            heading.text = group.label ?: group.id ?: ""
            heading.setTypeface(heading.typeface, Typeface.BOLD)
            heading.setTextColor(Color.BLACK)
            heading.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16f)
            heading.setPadding(0, dp(12), 0, dp(4))
            groupsView.addView(heading)
            for (value in group.children.orEmpty()) {
                val box = CheckBox(context)
                box.text = value.label ?: value.id ?: ""
                box.isChecked = value.selected
                box.setOnCheckedChangeListener { _, checked -> value.selected = checked }
                groupsView.addView(box)
            }
        }
    }

    private fun dp(value: Int): Int =
        TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, value.toFloat(), resources.displayMetrics).toInt()
}
