package app.category.vm

import app.base.safeApiCall
import app.presenter.GetPagesContinuation
import kotlin.coroutines.Continuation
import kotlinx.coroutines.CoroutineScope

suspend fun SplashViewModel.getPagesDetailsCoroutine(token: String, pageId: String) {
    // Page details go to pageDetailsResult; setting value needs the main thread.
    pageDetailsResult.value = safeApiCall(GetPagesContinuation(repository, token, pageId))
}

/**
 * [getPagesDetailsCoroutine] as a coroutine body: `viewModelScope.launch(block = GetPagesDetailsCoroutine(viewModel, ...))`.
 * [completion] is not used: the body runs in the coroutine that launch starts, so callers pass
 * null.
 */
class GetPagesDetailsCoroutine(
    private val viewModel: SplashViewModel,
    private val token: String,
    private val pageId: String,
    private val completion: Continuation<Unit>?
) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        viewModel.getPagesDetailsCoroutine(token, pageId)
    }
}
