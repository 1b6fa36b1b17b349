package app.category.vm

import app.base.safeApiCall
import app.presenter.GetAllPagesContinuation

suspend fun SplashViewModel.getAllPagesCoroutine(token: String) {
        // The page list result is set via value, so call it on the main thread.
        allPagesListResult.value = safeApiCall(GetAllPagesContinuation(repository, token))
}
