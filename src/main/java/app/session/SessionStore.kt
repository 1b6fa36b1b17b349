/*
 * Builds up a paged app list: each page's data is appended, null data adding nothing, and page 1
 * clears the list first.
 */
package app.session

import com.ralvitor.sandiegoairport.network.response.AllAppsResponse

/**
 * The signed-in user's session as AdminPagingSource uses it: the user whose apps are listed, and
 * what the last loaded page said about the whole list.
 */
class SessionStore(var userId: String = "") {

    /** Every app loaded so far, in load order (a refresh starts it again). */
    val apps = ArrayList<AllAppsResponse.UserApp>()

    /** The total number of apps the server reported; -1 before the first page. */
    var totalApps: Int = -1

    /** Records one loaded page; page 1 replaces what an earlier load left. */
    fun onPageLoaded(page: Int, response: AllAppsResponse) {
        if (page == 1) apps.clear()
        apps.addAll(response.data ?: emptyList())
        // If the server omits total, the count loaded so far stands in. Two pages of 20 without
        // totals give 40.
        totalApps = response.total ?: apps.size
    }
}
