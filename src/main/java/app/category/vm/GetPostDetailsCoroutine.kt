package app.category.vm

import app.base.safeApiCall
import app.presenter.GetPostContinuation
import kotlin.coroutines.Continuation
import kotlinx.coroutines.CoroutineScope

suspend fun SplashViewModel.getPostDetailsCoroutine(token: String,postId:String) {
        // Post details land in allPagesResult; setting value needs the main thread.
        allPagesResult.value = safeApiCall(GetPostContinuation(repository, token,postId))
}

/**
 * [getPostDetailsCoroutine] as a coroutine body: `viewModelScope.launch(block = GetPostDetailsCoroutine(viewModel, ...))`.
 * [completion] is not used: the body runs in the coroutine that launch starts, so callers pass
 * null.
 */
class GetPostDetailsCoroutine(
    private val viewModel: SplashViewModel,
    private val token: String,
    private val postId: String,
    private val completion: Continuation<Unit>?
) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        viewModel.getPostDetailsCoroutine(token, postId)
    }
}
