/*
 * Turns the backend's numbered pages of the user's apps into offset-keyed Paging pages. Each load
 * converts its offset and load size to a page number and posts it with the user id. It then
 * records the body in the session store and works out the next offset from how many apps came
 * back. Loads only go forward, since prevKey is always null. HTTP and other failures become
 * LoadResult.Error, while coroutine cancellation passes through.
 */
package app.admin

import androidx.paging.PagingSource
import androidx.paging.PagingState
import app.data.UserApi
import app.session.SessionStore
import com.ralvitor.sandiegoairport.network.models.AllAppsModel
import com.ralvitor.sandiegoairport.network.response.AllAppsResponse
import kotlinx.coroutines.CancellationException
import retrofit2.HttpException

/**
 * Pages through the signed-in user's apps (UserApi.getUserApps), sending [token] as the bearer
 * token and the session's user id in the body. Keys are offsets: the first load asks for
 * params.loadSize apps, each later load for one page, so a page number is offset / loadSize + 1.
 * Every loaded page is recorded in [sessionStore].
 */
class AdminPagingSource(
    private val api: UserApi,
    private val token: String,
    private val sessionStore: SessionStore
) : PagingSource<Int, AllAppsResponse.UserApp>() {

    override suspend fun load(params: LoadParams<Int>): LoadResult<Int, AllAppsResponse.UserApp> {
        // A null key marks the first load, which starts at offset 0.
        val offset = params.key ?: 0
        val limit = params.loadSize
        // Integer division: offset 40 with loadSize 20 gives page 40 / 20 + 1 = 3, and offset 0
        // always gives page 1.
        val page = offset / limit + 1
        return try {
            val headers = hashMapOf(
                "Authorization" to "Bearer $token",
                "Content-Type" to "application/json",
                "X-App-Device-Type" to "android"
            )
            val response = api.getUserApps(headers, AllAppsModel(sessionStore.userId, page, limit))
            val body = response.body()
            // A non-2xx answer or a missing body ends the load as an error wrapping the response,
            // before anything is recorded in the session store.
            if (!response.isSuccessful || body == null) {
                return LoadResult.Error(HttpException(response))
            }
            sessionStore.onPageLoaded(page, body)
            val apps = body.data ?: emptyList()
            // Without last_page the current page counts as the last, so no further load is asked
            // for.
            val lastPage = body.last_page ?: page
            // Page 2 of 5 returning 20 apps at offset 20 gives nextKey 40; the last page, or a
            // page with no apps, gives null and ends the list.
            LoadResult.Page(
                data = apps,
                prevKey = null,
                nextKey = if (page < lastPage && apps.isNotEmpty()) offset + apps.size else null
            )
        } catch (e: CancellationException) {
            // Rethrown so that cancelling the collecting coroutine still cancels it, instead of
            // the catch below reporting it as a load error.
            throw e
        } catch (e: Exception) {
            LoadResult.Error(e)
        }
    }

    /** A refresh starts again from the first app. */
    override fun getRefreshKey(state: PagingState<Int, AllAppsResponse.UserApp>): Int? = null
}
