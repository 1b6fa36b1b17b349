/*
 * Wraps the tag search call as a suspend function object. Each invoke passes the stored token and
 * query map to the repository unchanged, then converts the Result with typed.
 */
package app.presenter

import app.data.Result
import app.data.typed
import com.ralvitor.sandiegoairport.network.response.Tags

/**
 * The tag list call with its query (e.g. "search"), as the tag coroutines run it.
 * Its Result is the one that SplashRepository's safeApiCall made, typed as the response it holds.
 */
class GetAllTagsSearchContinuation(
    private val repository: SplashRepository,
    private val token: String,
    private val queryParams: Map<String, String>
) : suspend () -> Result<List<Tags>> {
    override suspend fun invoke(): Result<List<Tags>> = repository.getAllTagsSearch(token, queryParams).typed()
}
