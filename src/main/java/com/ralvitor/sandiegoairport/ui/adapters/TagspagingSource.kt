/*
 * Loads tags for the Paging library in offset-keyed slices, with OffsetPage building both the
 * query sent and the page result returned.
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
import com.ralvitor.sandiegoairport.network.response.Tags
import com.ralvitor.sandiegoairport.network.response.TagsResponse

/**
 * Pages through GET tags (SplashRepository.getAllTagsQuery, the paged answer) with the view
 * model's queryParams (e.g. "search"), read at each load, plus "page" and "per_page". Keys are
 * offsets, as in PostPagingSource. [listener] is the screen that collects the flow (the tags
 * screen sets it before collecting); this source reports to it through the load results only.
 */
class TagspagingSource(
    private val repository: SplashRepository,
    private val queryParams: Map<String, String>,
    val listener: SplashListener
) : PagingSource<Int, Tags>() {

    override suspend fun load(params: LoadParams<Int>): LoadResult<Int, Tags> {
        // A null key, on the first load or on any refresh, means offset 0, so the first request
        // asks for page 1.
        val request = OffsetPage(params.key ?: 0, params.loadSize, queryParams)
        // A Success with null data becomes an empty page, and a Failure becomes LoadResult.Error,
        // which the Paging library shows as an error load state instead of throwing.
        return when (val result = repository.getAllTagsQuery(AppConstants.masterToken, request.query).typed<TagsResponse>()) {
            is Result.Success -> request.result(result.value.data ?: emptyList(), result.value.last_page)
            is Result.Failure -> LoadResult.Error(ApiFailureException(result))
        }
    }

    /** A refresh starts again from the first tag. */
    override fun getRefreshKey(state: PagingState<Int, Tags>): Int? = null
}
