/*
 * Success holds a value. Failure is a Result<Nothing>, so it fits any Result<T>, and carries a
 * network-error flag, a code and a body.
 */
package app.data

import com.ralvitor.sandiegoairport.network.response.ErrorBody

sealed class Result<out T> {
    data class Success<out T>(val value: T) : Result<T>()
    data class Failure(
            val isNetworkError: Boolean,
            val errorCode: Int?,
            val errorBody: ErrorBody?
    ) : Result<Nothing>()
}
