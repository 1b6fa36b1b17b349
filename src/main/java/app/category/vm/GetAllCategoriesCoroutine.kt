package app.category.vm

import app.base.safeApiCall
import app.presenter.GetAllCategoriesContinuation

suspend fun SplashViewModel.getAllCategoriesCoroutine(token: String) {
    // Setting value needs the main thread; safeApiCall wraps the outcome in Result.
    categoriesResult.value = safeApiCall(GetAllCategoriesContinuation(repository, token))
}
