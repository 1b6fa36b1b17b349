/*
 * Wraps ContentApi requests for categories, pages, posts, tags, settings, the latest timestamp and
 * the master token, passing each through the inherited safeApiCall. Each request builds its own
 * header map with buildHeaders and then adds one credential. Every method except getTokens adds
 * the caller's token as AmsMasterToken. getTokens instead sends the client secret from AppConfig
 * and takes no token argument.
 */
package app.presenter

import app.base.BaseRepository
import app.config.AppConfig
import app.data.ContentApi
import java.util.HashMap

/**
 * Holds no state besides api, so requests share only the default headers, which are rebuilt on
 * every call.
 */
class SplashRepository(private val api: ContentApi) : BaseRepository() {

    suspend fun getAllCategories(token: String) = safeApiCall {
        val headers = buildHeaders().apply {
            put("AmsMasterToken", token)
        }
        api.getCategories(headers)
    }

    suspend fun getAllPages(token: String) = safeApiCall {
        val headers = buildHeaders().apply {
            put("AmsMasterToken", token)
        }
        api.getPages(headers)
    }

    suspend fun getAllPostsQuery(token: String, query: Map<String, String>) = safeApiCall {
        val headers = buildHeaders().apply {
            put("AmsMasterToken", token)
        }
        api.getPosts(headers,query)
    }

    suspend fun getAllTagsQuery(token: String, query: Map<String, String>) = safeApiCall {
        val headers = buildHeaders().apply {
            put("AmsMasterToken", token)
        }
        api.getTags(headers,query)
    }

    /**
     * Unlike getAllTagsQuery, this calls getTagList rather than getTags, and passes the same query
     * map through unchanged.
     */
    suspend fun getAllTagsSearch(token: String, query: Map<String, String>) = safeApiCall {
        val headers = buildHeaders().apply {
            put("AmsMasterToken", token)
        }
        api.getTagList(headers,query)
    }

    suspend fun getInitApi(token: String) = safeApiCall {
        val headers = buildHeaders().apply {
            put("AmsMasterToken", token)
        }
        api.getLatestTimestamp(headers)
    }

    suspend fun getPages(token: String,pageId:String) = safeApiCall {
        val headers = buildHeaders().apply {
            put("AmsMasterToken", token)
        }
        api.getPageById(headers,pageId)
    }

    suspend fun getPost(token: String,postId:String) = safeApiCall {
        val headers = buildHeaders().apply {
            put("AmsMasterToken", token)
        }
        api.getPostById(headers,postId)
    }

    suspend fun getSettings(token: String) = safeApiCall {
        val headers = buildHeaders()
        headers["AmsMasterToken"] = token
        api.getSettings(headers)
    }

    /**
     * The only request without a master token: it authenticates with AmsClientSecret next to the
     * AmsClientID that buildHeaders always adds.
     */
    suspend fun getTokens() = safeApiCall {
        val headers = buildHeaders()
        headers["AmsClientSecret"] = AppConfig.clientSecret
        api.getMasterToken(headers)
    }

    /**
     * Returns a new HashMap on each call, so a caller's added credential never leaks into another
     * request's headers.
     */
    fun buildHeaders(): HashMap<String, String> {
        val headers = HashMap<String, String>()

        // Default
        headers["Content-Type"] = "application/json"
        headers["Accept"] = "application/json"
        headers["X-App-Device-Type"] = "android"
        try {
            headers["X-App-Ver"] = "1.0.0"
        } catch (e: Exception) {
            headers["X-App-Ver"] = "1.0.0"
        }
        headers["X-App-Code-Ver"] = "1.1.11"
        headers["UDID"] = AppConfig.udid
        headers["AmsClientID"] = AppConfig.clientId
        // The demo header is present only while AppConfig.isDemo is true and is left out
        // otherwise.
        if (AppConfig.isDemo)
            headers["X-App-Demo-Token"] = "YOUR_DEMO_TOKEN"
        return headers
    }
}
