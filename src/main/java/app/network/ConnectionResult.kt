/*
 * Wraps an HttpURLConnection so callers can check the status, read the body from the right stream
 * and then release the connection. Call readBody before disconnect.
 */
package app.network

import java.net.HttpURLConnection

/**
 * An open connection handed back by CmsPreferences.openConnection. The holder reads the answer
 * through it and must close it with [disconnect].
 */
class ConnectionResult(val connection: HttpURLConnection) {

    /** The HTTP status of the answer, e.g. 200 or 404. */
    val responseCode: Int
        get() = connection.responseCode

    /** True for a 2xx answer. */
    val isSuccessful: Boolean
        get() = responseCode in 200..299

    /** The whole body as text: the error stream for a non-2xx answer (empty when there is none). */
    fun readBody(): String {
        // For a non-2xx answer the error stream can be null when the server sent no body, which is
        // why both reads are null-safe.
        val stream = if (isSuccessful) connection.inputStream else connection.errorStream
        // use closes the reader even if reading throws. The connection itself stays open until
        // disconnect.
        return stream?.bufferedReader()?.use { it.readText() } ?: ""
    }

    fun disconnect() {
        connection.disconnect()
    }
}
