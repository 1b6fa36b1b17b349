package app.data

import com.ralvitor.sandiegoairport.network.response.Categories
import com.ralvitor.sandiegoairport.network.response.GetAllPagesResponseList
import com.ralvitor.sandiegoairport.network.response.GetAllPostResponse
import com.ralvitor.sandiegoairport.network.response.InitApiResponse
import com.ralvitor.sandiegoairport.network.response.MasterTokenResponse
import com.ralvitor.sandiegoairport.network.response.Tags
import com.ralvitor.sandiegoairport.network.response.TagsResponse
import com.ralvitor.sandiegoairport.network.response.settingsResponse.SettingsResponse

/**
 * Every call takes its header map per request; none are added by the client factory.
 */
interface ContentApi {

    @fi.f_2("master-token")
    suspend fun getMasterToken(@fi.j_2 headers: Map<String, String>): MasterTokenResponse

    @fi.f_2("get-latest-timestamp")
    suspend fun getLatestTimestamp(@fi.j_2 headers: Map<String, String>): InitApiResponse

    @fi.f_2("pages")
    suspend fun getPages(@fi.j_2 headers: Map<String, String>): List<GetAllPagesResponseList>

    @fi.f_2("categories")
    suspend fun getCategories(@fi.j_2 headers: Map<String, String>): List<Categories>

    /**
     * Shares the "tags" path with getTagList but expects a TagsResponse object, so the chosen
     * method must match the response shape.
     */
    @fi.f_2("tags")
    suspend fun getTags(
        @fi.j_2 headers: Map<String, String>,
        @fi.u_2 queryData: Map<String, String>
    ): TagsResponse

    /**
     * Same path as getTags, parsed as a plain list of Tags.
     */
    @fi.f_2("tags")
    suspend fun getTagList(
        @fi.j_2 headers: Map<String, String>,
        @fi.u_2 queryData: Map<String, String>
    ): List<Tags>

    /**
     * This path and the one for getPageById begin with "/", unlike the other paths here; {id} is
     * filled from id.
     */
    @fi.f_2("/api/posts/{id}")
    suspend fun getPostById(
        @fi.j_2 headerMap: Map<String, String>,
        @fi.s("id") id: String
    ): GetAllPagesResponseList

    @fi.f_2("/api/pages/{id}")
    suspend fun getPageById(
        @fi.j_2 headerMap: Map<String, String>,
        @fi.s("id") id: String
    ): GetAllPagesResponseList

    @fi.f_2("settings")
    suspend fun getSettings(@fi.j_2 headers: Map<String, String>): SettingsResponse

    /**
     * The trailing slash is part of this path.
     */
    @fi.f_2("posts/")
    suspend fun getPosts(
        @fi.j_2 headers: Map<String, String>,
        @fi.u_2 queryData: Map<String, String>
    ): GetAllPostResponse
}
