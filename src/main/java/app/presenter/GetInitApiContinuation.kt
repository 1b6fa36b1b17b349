/*
 * Wraps the init call as a suspend function object. Each invoke asks the repository again with the
 * stored token, then converts the Result with typed.
 */
package app.presenter

import app.data.Result
import app.data.typed
import com.ralvitor.sandiegoairport.network.response.InitApiResponse

/**
 * The init (latest timestamp) call, as GetInitApiCoroutine runs it.
 * Its Result is the one that SplashRepository's safeApiCall made, typed as the response it holds.
 */
class GetInitApiContinuation(
    private val repository: SplashRepository,
    private val token: String
) : suspend () -> Result<InitApiResponse> {
    override suspend fun invoke(): Result<InitApiResponse> = repository.getInitApi(token).typed()
}
