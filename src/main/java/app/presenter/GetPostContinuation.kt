/*
 * Wraps the single-post call as a suspend function object. Each invoke fetches the post fixed at
 * construction, with the stored token, then converts the Result with typed.
 */
package app.presenter

import app.data.Result
import app.data.typed
import com.ralvitor.sandiegoairport.network.response.GetAllPagesResponseList

/**
 * The one-post call (by id), as GetPostDetailsCoroutine runs it.
 * Its Result is the one that SplashRepository's safeApiCall made, typed as the response it holds.
 */
class GetPostContinuation(
    private val repository: SplashRepository,
    private val token: String,
    private val postId: String
) : suspend () -> Result<GetAllPagesResponseList> {
    override suspend fun invoke(): Result<GetAllPagesResponseList> = repository.getPost(token, postId).typed()
}
