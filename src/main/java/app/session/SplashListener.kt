/*
 * Implemented by the screen collecting the paging sources. Each callback carries one part of a
 * result: the page data or its filter.
 */
package app.session

import com.ralvitor.sandiegoairport.network.models.ValueListFilter
import com.ralvitor.sandiegoairport.network.response.GetAllPagesResponseList

/**
 * What the view model's paging sources report to the screen that collects them: the items of
 * each loaded page, and the filter (attribute groups) that came with the result.
 */
interface SplashListener {
    fun onPagesLoaded(pages: GetAllPagesResponseList)
    fun onFilterChanged(filter: ValueListFilter)
}
