package app.data

import com.ralvitor.sandiegoairport.network.models.AllAppsModel
import com.ralvitor.sandiegoairport.network.response.AllAppsResponse
import com.ralvitor.sandiegoairport.network.response.LogOutResponse
import di.e0_2

/**
 * Both calls return e0_2 wrappers around the response types, unlike ContentApi, which returns
 * bodies directly.
 */
interface UserApi {

    /**
     * Headers are passed on each call, and the AllAppsModel goes as the body.
     */
    @fi.o_2("user/user-app")
    suspend fun getUserApps(
            @fi.j_2 headers: Map<String, String>,
            @fi.a_2 body: AllAppsModel
    ): e0_2<AllAppsResponse>

    @fi.o_2("user/logout")
    suspend fun logOut(
            @fi.j_2 headers: Map<String, String>
    ): e0_2<LogOutResponse>
}
