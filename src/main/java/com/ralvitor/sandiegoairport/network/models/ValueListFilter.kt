/*
 * Mutable filter state for the post list. deepCopy clones every group so that a copy can be edited
 * on its own, and selectedIds flattens one group's chosen ids into a comma-separated string.
 */
package com.ralvitor.sandiegoairport.network.models

/**
 * The post list's filter: its groups, and where the list was opened from (a tag screen or a
 * category screen), which hides that group in the filter screen.
 */
class ValueListFilter {
    /**
     * Nullable: when this is null, selectedIds returns "" and deepCopy keeps null.
     */
    var attributeList: ArrayList<AttributeValues>? = ArrayList()
    var isFromTags: Boolean = false
    var isFromCategory: Boolean = false

    /** A copy that shares nothing with this filter, so edits to it leave this one as it was. */
    fun deepCopy(): ValueListFilter {
        val copy = ValueListFilter()
        // Each group is copied through AttributeValues.deepCopy, which also copies its Values
        // objects.
        copy.attributeList = attributeList?.let { list -> ArrayList(list.map { it.deepCopy() }) }
        copy.isFromTags = isFromTags
        copy.isFromCategory = isFromCategory
        return copy
    }

    /** The ids chosen in the group [groupId] ("category", "post_tag"), joined with commas; "" for none. */
    fun selectedIds(groupId: String): String =
        attributeList?.filter { it.aId == groupId }
            ?.flatMap { group -> group.selectedAttributeList.mapNotNull { it.id } }
            ?.joinToString(",") ?: ""
}
