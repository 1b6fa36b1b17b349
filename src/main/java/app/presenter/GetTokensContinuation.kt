/*
 * Wraps the token call as a suspend function object. It needs no token of its own, and each invoke
 * asks the repository again and converts the Result with typed.
 */
package app.presenter

import app.data.Result
import app.data.typed
import com.ralvitor.sandiegoairport.network.response.MasterTokenResponse

/**
 * The master-token call (with the client secret), as SplashViewModel.getToken runs it.
 * Its Result is the one that SplashRepository's safeApiCall made, typed as the response it holds.
 */
class GetTokensContinuation(
    private val repository: SplashRepository
) : suspend () -> Result<MasterTokenResponse> {
    override suspend fun invoke(): Result<MasterTokenResponse> = repository.getTokens().typed()
}
