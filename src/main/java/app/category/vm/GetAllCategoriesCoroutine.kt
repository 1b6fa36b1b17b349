package app.category.vm

import app.base.safeApiCall
import app.presenter.GetAllCategoriesContinuation
import kotlin.coroutines.Continuation
import kotlinx.coroutines.CoroutineScope

suspend fun SplashViewModel.getAllCategoriesCoroutine(token: String) {
    // Setting value needs the main thread; safeApiCall wraps the outcome in Result.
    categoriesResult.value = safeApiCall(GetAllCategoriesContinuation(repository, token))
}

/**
 * [getAllCategoriesCoroutine] as a coroutine body: `viewModelScope.launch(block = GetAllCategoriesCoroutine(viewModel, ...))`.
 * [completion] is not used: the body runs in the coroutine that launch starts, so callers pass
 * null.
 */
class GetAllCategoriesCoroutine(
    private val viewModel: SplashViewModel,
    private val token: String,
    private val completion: Continuation<Unit>?
) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        viewModel.getAllCategoriesCoroutine(token)
    }
}
