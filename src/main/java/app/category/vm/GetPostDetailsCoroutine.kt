package app.category.vm

import app.base.safeApiCall
import app.presenter.GetPostContinuation

suspend fun SplashViewModel.getPostDetailsCoroutine(token: String,postId:String) {
        // Post details land in allPagesResult; setting value needs the main thread.
        allPagesResult.value = safeApiCall(GetPostContinuation(repository, token,postId))
}
