package app.category.vm

import app.base.safeApiCall
import app.presenter.GetAllPagesContinuation
import kotlin.coroutines.Continuation
import kotlinx.coroutines.CoroutineScope

suspend fun SplashViewModel.getAllPagesCoroutine(token: String) {
        // The page list result is set via value, so call it on the main thread.
        allPagesListResult.value = safeApiCall(GetAllPagesContinuation(repository, token))
}

/**
 * [getAllPagesCoroutine] as a coroutine body: `viewModelScope.launch(block = GetAllPagesCoroutine(viewModel, ...))`.
 * [completion] is not used: the body runs in the coroutine that launch starts, so callers pass
 * null.
 */
class GetAllPagesCoroutine(
    private val viewModel: SplashViewModel,
    private val token: String,
    private val completion: Continuation<Unit>?
) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        viewModel.getAllPagesCoroutine(token)
    }
}
