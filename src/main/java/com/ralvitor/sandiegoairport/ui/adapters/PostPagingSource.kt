/*
 * Feeds the Paging library one offset-keyed slice of posts per load. On each successful load it
 * also tells a SplashListener about the posts and filters it got. OffsetPage turns the key and
 * load size into query params and later into the page result, so load only fetches, reports and
 * returns.
 */
package com.ralvitor.sandiegoairport.ui.adapters

import androidx.paging.PagingSource
import androidx.paging.PagingState
import app.config.AppConstants
import app.data.ApiFailureException
import app.data.Result
import app.data.typed
import app.presenter.SplashRepository
import app.session.SplashListener
import com.ralvitor.sandiegoairport.network.models.ValueListFilter
import com.ralvitor.sandiegoairport.network.response.GetAllPagesResponseList
import com.ralvitor.sandiegoairport.network.response.GetAllPostResponse

/**
 * Pages through GET posts/ (SplashRepository.getAllPostsQuery) with the view model's queryParams,
 * read at each load, plus "page" and "per_page". The key is the offset of the page's first post:
 * the first load asks for params.loadSize posts (three pages), each later load for one page, so a
 * page number is offset / loadSize + 1 and no post comes twice.
 *
 * The listener hears of every loaded post (onPagesLoaded) and, with the first page, of the filter
 * groups that the server offers for the query (onFilterChanged).
 */
class PostPagingSource(
    private val repository: SplashRepository,
    private val queryParams: Map<String, String>,
    private val listener: SplashListener
) : PagingSource<Int, GetAllPagesResponseList>() {

    override suspend fun load(params: LoadParams<Int>): LoadResult<Int, GetAllPagesResponseList> {
        // A null key comes on the first load and on every refresh, since getRefreshKey returns
        // null, so both start at offset 0.
        val offset = params.key ?: 0
        val request = OffsetPage(offset, params.loadSize, queryParams)
        return when (val result = repository.getAllPostsQuery(AppConstants.masterToken, request.query).typed<GetAllPostResponse>()) {
            is Result.Success -> {
                val response = result.value
                // A missing data list counts as an empty page rather than a failure.
                val posts = response.data ?: emptyList()
                // Filters are reported only with the page at offset 0, so scrolling on does not
                // reset them, while a refresh reports them again.
                if (offset == 0 && response.filters != null) {
                    val filter = ValueListFilter()
                    filter.attributeList = response.filters
                    listener.onFilterChanged(filter)
                }
                // Posts reach the listener in server order before the page result is returned.
                posts.forEach { listener.onPagesLoaded(it) }
                // For example, with a first load of 30 at offset 0 and later loads of 10, the next
                // key 30 asks for page 30 / 10 + 1 = 4.
                request.result(posts, response.last_page)
            }
            is Result.Failure -> LoadResult.Error(ApiFailureException(result))
        }
    }

    /** A refresh starts again from the first post. */
    override fun getRefreshKey(state: PagingState<Int, GetAllPagesResponseList>): Int? = null
}
