package app.category.vm

import app.base.safeApiCall
import app.presenter.GetInitApiContinuation

suspend fun SplashViewModel.getInitApiCoroutine(token: String) {
    // The init response lands in initResult; call this on the main thread.
    initResult.value = safeApiCall(GetInitApiContinuation(repository, token))
}
