/*
 * Declares the backend's read endpoints as Retrofit suspend functions. Each takes the request
 * headers as a map, and some also take a query map or a path id. They return the parsed body
 * directly, so an HTTP error reaches the caller as a thrown exception rather than as a value.
 */
package app.data

import com.ralvitor.sandiegoairport.network.response.Categories
import com.ralvitor.sandiegoairport.network.response.GetAllPagesResponseList
import com.ralvitor.sandiegoairport.network.response.GetAllPostResponse
import com.ralvitor.sandiegoairport.network.response.InitApiResponse
import com.ralvitor.sandiegoairport.network.response.MasterTokenResponse
import com.ralvitor.sandiegoairport.network.response.Tags
import com.ralvitor.sandiegoairport.network.response.TagsResponse
import com.ralvitor.sandiegoairport.network.response.settingsResponse.SettingsResponse
import retrofit2.http.GET
import retrofit2.http.HeaderMap
import retrofit2.http.Path
import retrofit2.http.QueryMap

interface ContentApi {

    @GET("master-token")
    suspend fun getMasterToken(@HeaderMap headers: Map<String, String>): MasterTokenResponse

    @GET("get-latest-timestamp")
    suspend fun getLatestTimestamp(@HeaderMap headers: Map<String, String>): InitApiResponse

    @GET("pages")
    suspend fun getPages(@HeaderMap headers: Map<String, String>): List<GetAllPagesResponseList>

    @GET("categories")
    suspend fun getCategories(@HeaderMap headers: Map<String, String>): List<Categories>

    /**
     * This uses the same "tags" endpoint as getTagList. Here the response is parsed as a
     * TagsResponse object, while getTagList expects a JSON array.
     */
    @GET("tags")
    suspend fun getTags(
        @HeaderMap headers: Map<String, String>,
        @QueryMap queryData: Map<String, String>
    ): TagsResponse

    @GET("tags")
    suspend fun getTagList(
        @HeaderMap headers: Map<String, String>,
        @QueryMap queryData: Map<String, String>
    ): List<Tags>

    /**
     * The leading slash makes this path absolute, unlike the relative paths above. It replaces any
     * path in the base URL and keeps only its host; getPageById works the same way.
     */
    @GET("/api/posts/{id}")
    suspend fun getPostById(
        @HeaderMap headerMap: Map<String, String>,
        @Path("id") id: String
    ): GetAllPagesResponseList

    @GET("/api/pages/{id}")
    suspend fun getPageById(
        @HeaderMap headerMap: Map<String, String>,
        @Path("id") id: String
    ): GetAllPagesResponseList

    @GET("settings")
    suspend fun getSettings(@HeaderMap headers: Map<String, String>): SettingsResponse

    /**
     * The trailing slash is kept, so the request goes to "posts/" relative to the base URL.
     */
    @GET("posts/")
    suspend fun getPosts(
        @HeaderMap headers: Map<String, String>,
        @QueryMap queryData: Map<String, String>
    ): GetAllPostResponse
}
