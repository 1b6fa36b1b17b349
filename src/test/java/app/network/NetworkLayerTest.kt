/*
 * Calls SplashRepository, AppDataStore, CmsPreferences and AdminViewModel against the CMS server
 * the tests start, checking both successful shapes and how failures are reported. Failures arrive
 * as Result.Failure with a network flag, an HTTP code and a parsed error body, which assertFailure
 * compares in one go.
 */
package app.network

import androidx.lifecycle.viewModelScope
import androidx.paging.LoadState
import androidx.paging.PagingDataEvent
import androidx.paging.PagingDataPresenter
import app.ads.CmsPreferences
import app.base.*
import app.category.vm.*
import app.cms.CmsServer
import app.config.AppConfig
import app.data.*
import app.fragments.CategoryFragment
import app.prefs.AppPrefs
import app.presenter.SplashRepository
import app.session.SessionStore
import app.testing.AppScreen
import com.ralvitor.sandiegoairport.network.response.AllAppsResponse.UserApp
import com.ralvitor.sandiegoairport.network.response.*
import kotlinx.coroutines.flow.collectLatest
import kotlinx.coroutines.*
import org.junit.Assert.*
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import retrofit2.HttpException
import java.io.IOException
import java.net.SocketTimeoutException

/** The API client, its errors, stored settings and URLs, the user's apps and logout. */
@RunWith(RobolectricTestRunner::class)
class NetworkLayerTest {

    /**
     * Casts straight to Success, so a Failure throws ClassCastException and fails the test.
     */
    private fun <T> ok(result: Result<Any>): T = @Suppress("UNCHECKED_CAST") ((result as Result.Success).value as T)

    private fun assertFailure(result: Result<*>, network: Boolean, code: Int?, message: String?) {
        val failure = result as Result.Failure
        // The three values are compared as one list, so a mismatch prints all of them.
        assertEquals(listOf(network, code, message), listOf(failure.isNetworkError, failure.errorCode, failure.errorBody?.message))
    }

    /** From the app's start: a screen's view model gets the stand-in's token refusal as a Failure with 419. */
    @Test
    fun tokenRefusalAsTheAppSeesIt() {
        AppScreen.startCms()
        AppScreen.setOnline(true)
        val activity = AppScreen.launch().get()
        assertTrue(AppScreen.waitForScreen(activity, CategoryFragment::class.java))
        // The view model is taken from the running screen, so it is the one the app built.
        val model = (AppScreen.screen(activity) as BaseFragment<*, *, *>).viewModel as SplashViewModel
        model.fetchSettings("stale-token")
        assertTrue(AppScreen.idleUntil(activity) { model.settingsResult.value is Result.Failure })
        // A refused token is an HTTP answer, 419, not a network error.
        assertFailure(model.settingsResult.value!!, false, 419, CmsServer.INVALID_TOKEN_MESSAGE)
    }

    /** createApi answers each response shape of ContentApi; buildHeaders; safeApiCall's three outcomes. */
    @Test
    fun clientShapesHeadersAndErrors() = runBlocking {
        AppScreen.startCms()
        // ApiClientFactory.createApi builds the client whose answers SplashRepository wraps in
        // Result.
        val repository = SplashRepository(ApiClientFactory.createApi())
        val token = ok<MasterTokenResponse>(repository.getTokens()).access_token
        assertEquals(CmsServer.masterToken, token)
        assertTrue(ok<List<GetAllPagesResponseList>>(repository.getAllPages(token)).map { it.id }.containsAll(listOf("pg1", "pg12")))
        val tagPage = ok<TagsResponse>(repository.getAllTagsQuery(token, mapOf("page" to "2", "per_page" to "3")))
        // Page 2 with per_page 3 reports current_page 2 and holds three tags.
        assertEquals(listOf(2, 3), listOf(tagPage.current_page, tagPage.data.size))
        assertEquals(listOf("t3"), ok<List<Tags>>(repository.getAllTagsSearch(token, mapOf("search" to "park"))).map { it.id })
        // Both filters apply together, leaving only p6.
        val posts = ok<GetAllPostResponse>(repository.getAllPostsQuery(token, mapOf("categories" to "c3", "tags" to "t7")))
        assertEquals(listOf("p6"), posts.data.map { it.id })
        assertEquals("Contact", ok<GetAllPagesResponseList>(repository.getPages(token, "pg2")).title)
        assertEquals("p9", ok<GetAllPagesResponseList>(repository.getPost(token, "p9")).id)
        // A 404 keeps the server's message from the error body.
        assertFailure(repository.getPost(token, "p404"), false, 404, "Post not found.")

        val headers = repository.buildHeaders()
        assertEquals(mapOf("Content-Type" to "application/json", "Accept" to "application/json",
            "X-App-Device-Type" to "android", "X-App-Ver" to "1.0.0", "X-App-Code-Ver" to "1.1.11",
            "UDID" to AppConfig.udid, "AmsClientID" to AppConfig.clientId), headers)
        // buildHeaders returns a mutable map, and adding the token to one result leaves the next
        // call's map without it, so each call builds its own map.
        headers["AmsMasterToken"] = token
        assertTrue("AmsMasterToken" !in repository.buildHeaders())

        // A timeout counts as a network error and another IOException does not; neither has a code
        // or a body.
        assertFailure(repository.safeApiCall { throw SocketTimeoutException("timeout") }, true, null, null)
        assertFailure(repository.safeApiCall { throw IOException("connection reset") }, false, null, null)
    }

    /** After the start: the stored settings, the URLs built from them (empty before they load), the stored ads sorted by position. */
    @Test
    fun storedSettingsAndUrls() {
        // The origin is the base URL without "/api/".
        val origin = AppScreen.startCms().removeSuffix("/api/")
        AppScreen.setOnline(true)
        val activity = AppScreen.launch().get()
        assertTrue(AppScreen.waitForScreen(activity, CategoryFragment::class.java))
        // A new AppDataStore holds no settings until loadSettings reads them, so its URLs start
        // out empty.
        AppDataStore.instance = null
        val store = AppDataStore.getInstance()
        assertEquals(listOf("", ""), listOf(store.getFlaticonUrl("plane.png"), store.getCustomCmsUrl("map.json"))) // not loaded yet
        assertEquals("a2048", store.loadSettings(activity)!!.app_id)
        assertEquals(CmsServer.masterToken, store.masterToken)
        assertEquals("$origin/files/u1024/a2048/icons/flaticon/plane.png", store.getFlaticonUrl("plane.png"))
        assertEquals("$origin/files/u1024/a2048/cms/map.json", store.getCustomCmsUrl("map.json"))
        // A bare file name is placed under the given user's profile folder, and an absolute URL
        // comes back unchanged.
        assertEquals("$origin/files/u7/profile/me.png", store.resolveProfileImageUrl("u7", "me.png"))
        assertEquals("http://x/me.png", store.resolveProfileImageUrl("u7", "http://x/me.png"))
        val post = store.getPostSettings()
        assertEquals(listOf(true, "soft_corner", "16:9"), listOf(post.centerCrop, post.imageShape, post.imageRatio))
        val positions = AppDataStore.getAdsData(activity)!!.map { it.getAd_position().toInt() }
        // There are at least ten entries, and sorting them changes nothing.
        assertTrue(positions.size >= 10 && positions == positions.sorted())
    }

    /** CmsPreferences save / get ("0" when missing) / remove, and openConnection on a page and on a missing path. */
    @Test
    fun preferencesAndConnection() {
        val base = AppScreen.startCms()
        val context = AppScreen.context()
        assertEquals("0", CmsPreferences.getSharedPrefString(context, "masterToken"))
        CmsPreferences.saveSharedPref(context, "mt-1", "masterToken")
        // A new AppDataStore picks up the saved token through loadSettings.
        assertEquals("mt-1", AppDataStore().apply { loadSettings(context) }.masterToken)
        CmsPreferences.removeSharedPref(context, "masterToken")
        assertEquals("0", CmsPreferences.getSharedPrefString(context, "masterToken"))
        val page = CmsPreferences.openConnection(base.replace("/api/", "/web/terms"))
        // readBody returns the response body, and on the 404 below it also returns the error page
        // text.
        assertEquals(listOf(200, true), listOf(page.responseCode, page.readBody().contains("<h1>terms</h1>")))
        page.disconnect()
        val missing = CmsPreferences.openConnection(base.replace("/api/", "/nothing"))
        assertEquals(listOf(404, true), listOf(missing.responseCode, missing.readBody().contains("Not found.")))
        missing.disconnect()
    }

    /** AdminViewModel's first page of the user's apps, then logout ends the session (a reload is refused). */
    @Test
    fun userAppsAndLogout() {
        AppScreen.startCms()
        val activity = AppScreen.launch().get()
        // The factory is given the UserApi client and builds AdminViewModel from it.
        val model = RepositoryViewModelFactory(ApiClientFactory.createApi<UserApi>()).create(AdminViewModel::class.java)
        model.token = CmsServer.bearerToken
        model.sessionStore = SessionStore(CmsServer.userId)
        // The presenter ignores events; it is there only to collect pages so that size and
        // snapshot can be read.
        val presenter = object : PagingDataPresenter<UserApp>() {
            override suspend fun presentPagingDataEvent(event: PagingDataEvent<UserApp>) {}
        }
        // collectLatest drops the previous PagingData's collection whenever a new one is emitted.
        model.viewModelScope.launch { model.pagingFlow.collectLatest { presenter.collectFrom(it) } }
        assertTrue(AppScreen.idleUntil(activity) { presenter.size > 0 })
        assertEquals(listOf("a2048", "a2049", "a2050"), presenter.snapshot().items.map { it.app_id })
        // Loading the first page also set totalApps on the session store.
        assertEquals(3, model.sessionStore!!.totalApps)

        AppPrefs.bearerToken = CmsServer.bearerToken
        runBlocking { model.logoutServiceCoroutine() }
        assertEquals("Logged out successfully.", model.logoutResult.value!!.body()!!.message)
        // A refresh reloads the first page after the session ended, and the server refuses it with
        // 401 as an HttpException.
        presenter.refresh()
        assertTrue(AppScreen.idleUntil(activity) { presenter.loadStateFlow.value?.refresh is LoadState.Error })
        assertEquals(401, ((presenter.loadStateFlow.value!!.refresh as LoadState.Error).error as HttpException).code())
    }
}
