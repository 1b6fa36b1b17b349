package app.base

import app.data.Result

/**
 * The view model's side of [BaseRepository.safeApiCall]: [repositoryCall] is a repository call
 * (an app.presenter continuation) that already answers one Result, a Success holding the response
 * or the Failure that the repository made from the error. That Result is handed on as it is, so a
 * LiveData receives one Result of its own type, never a Result inside a Result.
 */
suspend fun <T> safeApiCall(repositoryCall: suspend () -> Result<T>): Result<T> = repositoryCall()
