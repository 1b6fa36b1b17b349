/*
 * Gives repositories one wrapper that runs a suspending API call on the IO dispatcher and turns
 * its outcome into a Result instead of throwing.
 */
package app.base

import app.util.Logger2
import app.data.Result
import com.google.gson.Gson
import com.ralvitor.sandiegoairport.network.response.ErrorBody
import java.net.SocketTimeoutException
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import retrofit2.HttpException

abstract class BaseRepository {

    /**
     * Catches every Throwable, coroutine cancellation included, and maps it to Result.Failure;
     * only a socket timeout sets the first Failure argument to true.
     */
    suspend fun safeApiCall(apiCall: suspend () -> Any): Result<Any> {

        //Switching the Context
        return withContext(Dispatchers.IO) {
            try {
                Result.Success(apiCall())
            } catch (throwable: Throwable) {
                throwable.printStackTrace()
                // For an HTTP error the body is parsed as ErrorBody and returned with the status
                // code; a missing body, which makes the !! throw, or a parse failure ends in a
                // Failure with no code and no error.
                if (throwable is HttpException) {
                    try {
                        val error = Gson().fromJson(
                            throwable.response()?.errorBody()!!.string(),
                            ErrorBody::class.java
                        )

                        Result.Failure(
                            false,
                            throwable.code(),
                            error
                        )

                    } catch (ex: Exception) {
                        Logger2.log("----->", throwable.toString())
                        Result.Failure(false, null, null)
                    }
                } else {
                    if (throwable is SocketTimeoutException) {
                        Result.Failure(
                            true,
                            null,
                            null
                        )
                    } else {
                        Logger2.log("------->", throwable.toString())
                        Result.Failure(false, null, null)
                    }
                }
            }
        }
    }

}
