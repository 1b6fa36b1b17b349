/*
 * Wraps the categories call as a suspend function object. Each invoke asks the repository again
 * with the token given at construction, then converts the Result with typed.
 */
package app.presenter

import app.data.Result
import app.data.typed
import com.ralvitor.sandiegoairport.network.response.Categories

/**
 * The categories call, as GetAllCategoriesCoroutine runs it.
 * Its Result is the one that SplashRepository's safeApiCall made, typed as the response it holds.
 */
class GetAllCategoriesContinuation(
    private val repository: SplashRepository,
    private val token: String
) : suspend () -> Result<List<Categories>> {
    override suspend fun invoke(): Result<List<Categories>> = repository.getAllCategories(token).typed()
}
