package app.data

import app.ads.AdsConfig
import app.config.AppConfig
import bh.y_2
import com.google.gson.Gson
import di.f0_2
import io.sentry.android.okhttp.SentryOkHttpInterceptor
import io.sentry.z_2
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
     * Creates a [ContentApi] client configured with the base URL, request logging,
     * a Sentry interceptor and Gson conversion.
     */
    fun createApi(): Any {
        val builder = f0_2.b_2()
        builder.a(baseUrl)
        val builder2 = y_2.a_2()
        val build = nh.b_2(0)
        // Logging level depends on whether this is the live environment
        if (AppConfig.environment != "live") {
            build.r = 4
        } else {
            build.r = 1
        }
        builder2.c.add(build)
        val sentryInterceptor = SentryOkHttpInterceptor(null, true, a3.k_2.w(z_2(400)), 19)
        builder2.c.add(sentryInterceptor)
        val unit = TimeUnit.SECONDS
        builder2.r = ch.b_2.b(unit)
        builder2.s = ch.b_2.b(unit)
        builder.b = y_2(builder2)
        val gson = Gson()
        val add = ei.a_2(gson)
        builder.d.add(add)
        return builder.b().b(ContentApi::class.java)
    }
}
