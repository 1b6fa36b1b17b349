/*
 * Turns a Failure into an IOException whose message prefers the network flag, then the HTTP code
 * with the body's message, else a generic text.
 */
package app.data

import java.io.IOException

/**
 * A failed call as an exception, for the places that report errors by throwing (a paging
 * source's LoadResult.Error): it keeps the Failure that safeApiCall made.
 */
class ApiFailureException(val failure: Result.Failure) : IOException(
    when {
        failure.isNetworkError -> "Network error (timeout)"
        failure.errorCode != null -> "HTTP ${failure.errorCode}: ${failure.errorBody?.message ?: ""}"
        else -> "Request failed"
    }
)
