/*
 * Wraps the single-page call as a suspend function object. Each invoke fetches the page fixed at
 * construction, with the stored token, then converts the Result with typed.
 */
package app.presenter

import app.data.Result
import app.data.typed
import com.ralvitor.sandiegoairport.network.response.GetAllPagesResponseList

/**
 * The one-page call (by id), as GetPagesDetailsCoroutine runs it.
 * Its Result is the one that SplashRepository's safeApiCall made, typed as the response it holds.
 */
class GetPagesContinuation(
    private val repository: SplashRepository,
    private val token: String,
    private val pageId: String
) : suspend () -> Result<GetAllPagesResponseList> {
    override suspend fun invoke(): Result<GetAllPagesResponseList> = repository.getPages(token, pageId).typed()
}
