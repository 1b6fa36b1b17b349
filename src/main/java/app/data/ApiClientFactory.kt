package app.data

import app.ads.AdsConfig
import app.config.AppConfig
import okhttp3.OkHttpClient
import okhttp3.logging.HttpLoggingInterceptor
import com.google.gson.Gson
import retrofit2.Retrofit
import retrofit2.converter.gson.GsonConverterFactory
import io.sentry.android.okhttp.SentryOkHttpInterceptor
import io.sentry.HttpStatusCodeRange
import java.util.concurrent.TimeUnit

/**
 * Factory for API client instances.
 */
object ApiClientFactory {

    val baseUrl: String

    /**
     * Runs once, on first use of this object: it sets the AdsConfig environment and fixes baseUrl
     * for every client created later.
     */
    init {
        AdsConfig.setEnvironment(AppConfig.environment)
        baseUrl = AppConfig.baseUrl
    }

    /**
     * Creates a client for [service] configured with the base URL, request logging,
     * a Sentry interceptor and Gson conversion.
     * [service] is the API interface the client is made for (ContentApi, UserApi).
     */
    fun <T> createApi(service: Class<T>): T {
        val retrofitBuilder = Retrofit.Builder()
        retrofitBuilder.baseUrl(baseUrl)
        val clientBuilder = OkHttpClient.Builder()
        val loggingInterceptor = HttpLoggingInterceptor()
        // Logging level depends on whether this is the live environment
        if (AppConfig.environment != "live") {
            loggingInterceptor.level = HttpLoggingInterceptor.Level.BODY
        } else {
            loggingInterceptor.level = HttpLoggingInterceptor.Level.NONE
        }
        clientBuilder.addInterceptor(loggingInterceptor)
        val sentryInterceptor = SentryOkHttpInterceptor(captureFailedRequests = true, failedRequestStatusCodes = listOf(HttpStatusCodeRange(400)))
        clientBuilder.addInterceptor(sentryInterceptor)
        clientBuilder.connectTimeout(AppConfig.timeoutSeconds, TimeUnit.SECONDS)
        clientBuilder.readTimeout(AppConfig.timeoutSeconds, TimeUnit.SECONDS)
        retrofitBuilder.client(clientBuilder.build())
        retrofitBuilder.addConverterFactory(GsonConverterFactory.create(Gson()))
        return retrofitBuilder.build().create(service)
    }

    /** The [ContentApi] client, the form most callers use. */
    fun createApi(): ContentApi = createApi(ContentApi::class.java)

    /** A client for any API interface of this backend, e.g. `createApi<UserApi>()`: the same set-up. */
    @JvmName("createApiOf")
    inline fun <reified T> createApi(): T = createApi(T::class.java)

    /** The form taking the instance a fragment holds ([app.base.BaseFragment.helper]): a [ContentApi] client. */
    fun createApi(helper: ApiClientFactory): ContentApi = helper.createApi()

    /** `ApiClientFactory()` gives this one factory, so a held instance and the object are the same thing. */
    operator fun invoke(): ApiClientFactory = this
}
