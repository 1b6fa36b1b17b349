package app.category.vm

import app.base.safeApiCall
import app.presenter.GetAllTagsSearchContinuation

suspend fun SplashViewModel.getAllTagsSearchCoroutine(token: String, queryParams: Map<String, String>) {
    // queryParams go to the continuation as given; setting value needs the main thread.
    tagsSearchResult.value = safeApiCall(GetAllTagsSearchContinuation(repository, token, queryParams))
}
