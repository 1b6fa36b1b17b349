package app.filter

/** What the filter view reports: the buttons of the filter screen and the groups chosen on apply. */
interface FilterListener {
    /** Apply: every group with its values, the ticked ones [FilterItem.selected]. */
    fun onFiltersUpdated(filters: List<FilterItem>)

    /** Apply was pressed; onFiltersUpdated follows with the choice. */
    fun onApplyFilter()

    /** Reset: every tick was cleared in the view. */
    fun onFilterReset()

    /** Cancel: the edits are dropped. */
    fun onFilterCancel()
}
