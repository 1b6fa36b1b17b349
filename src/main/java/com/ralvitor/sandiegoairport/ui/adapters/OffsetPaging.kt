/*
 * Turns an item-offset key into the page-number query the API expects and builds a forward-only
 * page result. Example: offset 0, perPage 20, lastPage 3 and 20 items give page 1 and nextKey 20.
 * On page 3, or with no items, nextKey is null, and a null lastPage counts as the current page,
 * which ends the list.
 */
package com.ralvitor.sandiegoairport.ui.adapters

import androidx.paging.PagingSource.LoadResult

/**
 * The offset paging that PostPagingSource and TagspagingSource share: the key is the offset of a
 * page's first item, and the API is asked by page number and page size.
 */
internal class OffsetPage(private val offset: Int, perPage: Int, queryParams: Map<String, String>) {
    /**
     * Integer division, so offset 45 with perPage 20 also gives page 3; a perPage of 0 throws
     * ArithmeticException.
     */
    val page = offset / perPage + 1

    /** The caller's query (read at each load) plus "page" and "per_page". */
    val query: Map<String, String> = HashMap(queryParams).apply {
        // The map is a fresh copy, so the caller's map is left unchanged, while any page or
        // per_page it held is overwritten here.
        put("page", page.toString())
        put("per_page", perPage.toString())
    }

    /** The loaded items; a next page follows while the API has more pages and this one was not empty. */
    fun <T : Any> result(items: List<T>, lastPage: Int?): LoadResult.Page<Int, T> =
        LoadResult.Page(
            data = items,
            prevKey = null,
            nextKey = if (page < (lastPage ?: page) && items.isNotEmpty()) offset + items.size else null
        )
}
