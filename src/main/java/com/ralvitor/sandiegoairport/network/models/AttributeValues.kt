/*
 * Holds one filter group's values and its selection. deepCopy rebuilds both lists with fresh
 * Values objects, so editing the copy's selection leaves the source group untouched.
 */
package com.ralvitor.sandiegoairport.network.models

import com.ralvitor.sandiegoairport.network.response.Values

/**
 * One filter group of the post list, e.g. aId "category" or "post_tag": every value it offers
 * (attributeList) and the ones chosen (selectedAttributeList).
 */
class AttributeValues {
    var aId: String? = null
    var aLabel: String? = null
    var attributeList: ArrayList<Values> = ArrayList()
    var selectedAttributeList: ArrayList<Values> = ArrayList()

    /** A copy with its own lists and its own Values objects. */
    fun deepCopy(): AttributeValues {
        val copy = AttributeValues()
        copy.aId = aId
        copy.aLabel = aLabel
        // The copy's list is always a new ArrayList, even when the source list is empty.
        copy.attributeList = ArrayList(attributeList.map { it.copyOf() })
        copy.selectedAttributeList = ArrayList(selectedAttributeList.map { it.copyOf() })
        return copy
    }

    /**
     * Only id and name are carried over to the new Values.
     */
    private fun Values.copyOf(): Values {
        val copy = Values()
        copy.id = id
        copy.name = name
        return copy
    }
}
