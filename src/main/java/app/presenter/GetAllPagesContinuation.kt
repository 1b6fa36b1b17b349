/*
 * Wraps the pages call as a suspend function object. Each invoke asks the repository again with
 * the token given at construction, then converts the Result with typed.
 */
package app.presenter

import app.data.Result
import app.data.typed
import com.ralvitor.sandiegoairport.network.response.GetAllPagesResponseList

/**
 * The pages call, as GetAllPagesCoroutine runs it.
 * Its Result is the one that SplashRepository's safeApiCall made, typed as the response it holds.
 */
class GetAllPagesContinuation(
    private val repository: SplashRepository,
    private val token: String
) : suspend () -> Result<List<GetAllPagesResponseList>> {
    override suspend fun invoke(): Result<List<GetAllPagesResponseList>> = repository.getAllPages(token).typed()
}
