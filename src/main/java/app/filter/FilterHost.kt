package app.filter

import com.ralvitor.sandiegoairport.network.models.AttributeValues
import com.ralvitor.sandiegoairport.network.models.ValueListFilter

/** The screen a filter screen works for: it holds the filter and takes the chosen values back. */
interface FilterHost {
    /** The filter that is applied now. */
    fun getFilter(): ValueListFilter

    /** The filter with the choices not applied yet; the filter screen starts from it. */
    fun getTempFilter(): ValueListFilter

    /** The groups with their chosen values, handed back when the user applies the filter. */
    fun onAttributesUpdated(attributes: ArrayList<AttributeValues>)

    /** A search term to narrow the host's list by. */
    fun onSearchQuery(query: String)
}
