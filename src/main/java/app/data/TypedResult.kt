package app.data

/**
 * A repository call's `Result<Any>` (BaseRepository.safeApiCall) as the Result of the response
 * type [T] that the call answers: a Success keeps its response, a Failure stays the same
 * Failure. A Success holding something else than a [T] becomes a Failure with no code or body.
 */
inline fun <reified T> Result<Any>.typed(): Result<T> = when (this) {
    is Result.Success -> if (value is T) Result.Success(value as T) else Result.Failure(false, null, null)
    is Result.Failure -> this
}
