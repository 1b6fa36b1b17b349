/*
 * Hands each search query to the owning fragment: stores it in searchQuery, then calls
 * performSearch.
 */
package app.fragments

import android.util.Log

class SearchQueryListener(private val owner: SearchFragment): (String)->Unit {
    override fun invoke(query: String) {
        Log.i("Base Library", "Inside on search click")
        owner.searchQuery = query
        owner.performSearch()
    }
}
