package app.data

import com.ralvitor.sandiegoairport.network.models.AllAppsModel
import com.ralvitor.sandiegoairport.network.response.AllAppsResponse
import com.ralvitor.sandiegoairport.network.response.LogOutResponse
import retrofit2.Response
import retrofit2.http.Body
import retrofit2.http.HeaderMap
import retrofit2.http.POST

/**
 * Both calls return Retrofit Response wrappers around the response types, unlike ContentApi, which returns
 * bodies directly.
 */
interface UserApi {

    /**
     * Headers are passed on each call, and the AllAppsModel goes as the body.
     */
    @POST("user/user-app")
    suspend fun getUserApps(
            @HeaderMap headers: Map<String, String>,
            @Body body: AllAppsModel
    ): Response<AllAppsResponse>

    @POST("user/logout")
    suspend fun logOut(
            @HeaderMap headers: Map<String, String>
    ): Response<LogOutResponse>
}
