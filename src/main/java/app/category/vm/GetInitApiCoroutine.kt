package app.category.vm

import app.base.safeApiCall
import app.presenter.GetInitApiContinuation
import kotlin.coroutines.Continuation
import kotlinx.coroutines.CoroutineScope

suspend fun SplashViewModel.getInitApiCoroutine(token: String) {
    // The init response lands in initResult; call this on the main thread.
    initResult.value = safeApiCall(GetInitApiContinuation(repository, token))
}

/**
 * [getInitApiCoroutine] as a coroutine body: `viewModelScope.launch(block = GetInitApiCoroutine(viewModel, ...))`.
 * [completion] is not used: the body runs in the coroutine that launch starts, so callers pass
 * null.
 */
class GetInitApiCoroutine(
    private val viewModel: SplashViewModel,
    private val token: String,
    private val completion: Continuation<Unit>?
) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        viewModel.getInitApiCoroutine(token)
    }
}
