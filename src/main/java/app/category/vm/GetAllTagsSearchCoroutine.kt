package app.category.vm

import app.base.safeApiCall
import app.presenter.GetAllTagsSearchContinuation
import kotlin.coroutines.Continuation
import kotlinx.coroutines.CoroutineScope

suspend fun SplashViewModel.getAllTagsSearchCoroutine(token: String, queryParams: Map<String, String>) {
    // queryParams go to the continuation as given; setting value needs the main thread.
    tagsSearchResult.value = safeApiCall(GetAllTagsSearchContinuation(repository, token, queryParams))
}

/**
 * [getAllTagsSearchCoroutine] as a coroutine body: `viewModelScope.launch(block = GetAllTagsSearchCoroutine(viewModel, ...))`.
 * [completion] is not used: the body runs in the coroutine that launch starts, so callers pass
 * null.
 */
class GetAllTagsSearchCoroutine(
    private val viewModel: SplashViewModel,
    private val token: String,
    private val queryParams: Map<String, String>,
    private val completion: Continuation<Unit>?
) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        viewModel.getAllTagsSearchCoroutine(token, queryParams)
    }
}
