/*
 * Adds search-field and refresh callbacks to the paging callbacks of SplashListener, so one screen
 * implements both.
 */
package app.search

import app.session.SplashListener

/**
 * A screen with a search field and a refreshable list; it is also the listener of the view
 * model's paging sources.
 */
interface SearchListener : SplashListener {
    fun onSearchTextChanged(query: String)
    fun onSearchCleared()
    fun onVoiceButtonClicked()
    fun onRefresh()
}
