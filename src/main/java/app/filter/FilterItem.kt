/*
 * A mutable tree node; every field starts null or false, so a new item is an unlabelled, unticked
 * row without children.
 */
package app.filter

/**
 * One row of the filter screen: an attribute group (id, label, its values as [children]) or one
 * value of a group, which the user can tick ([selected]).
 */
class FilterItem {
    var id: String? = null
    var label: String? = null
    var selected: Boolean = false
    var children: List<FilterItem>? = null
}
