package app.category.vm

import app.base.safeApiCall
import app.presenter.GetPagesContinuation

suspend fun SplashViewModel.getPagesDetailsCoroutine(token: String, pageId: String) {
    // Page details go to pageDetailsResult; setting value needs the main thread.
    pageDetailsResult.value = safeApiCall(GetPagesContinuation(repository, token, pageId))
}
