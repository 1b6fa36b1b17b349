/*
 * Gathers the backend settings in one object: the base URL and the timeout are read from JVM
 * system properties on every access and fall back to fixed defaults, while the credentials and
 * flags are compile-time constants. A timeout property that is not a whole number, such as "abc",
 * gives null from toLongOrNull and so 60; "30" gives 30.
 */
package app.config

/**
 * The app's backend settings.
 *
 * baseUrl is read from the JVM system property `cms.baseUrl`, which the start launcher and the
 * tests point at the CMS stand-in on loopback; without it the loopback default below is used.
 * The client id, secret, device id and environment are plain values that the stand-in's data
 * file holds too.
 */
object AppConfig {

    /**
     * Key that baseUrl looks up; any value set under it wins over DEFAULT_BASE_URL.
     */
    const val BASE_URL_PROPERTY = "cms.baseUrl"

    /** The loopback address used when no `cms.baseUrl` is set. */
    const val DEFAULT_BASE_URL = "http://127.0.0.1:8080/api/"

    /** Read on each access; ApiClientFactory copies it once, on its first use. */
    val baseUrl: String
        get() = System.getProperty(BASE_URL_PROPERTY) ?: DEFAULT_BASE_URL

    /** Sent as AmsClientID with every request. */
    const val clientId = "sdairport-android-7f3c2a"

    /** Sent as AmsClientSecret to obtain a master token. */
    const val clientSecret = "b8941be2b3d05cd758cbeae1c6e0ad79"

    /** Sent as UDID with every request. */
    const val udid = "3f9a6c1e-2b7d-4e58-9a0c-5d8e7f6a1b2c"

    /** "live" turns request logging off; any other value logs full bodies. */
    const val environment = "development"

    /** A demo build sends the X-App-Demo-Token header. */
    const val isDemo = false

    /** Connect and read timeout of the API client, from `cms.timeoutSeconds` (60 when unset). */
    val timeoutSeconds: Long
        get() = System.getProperty("cms.timeoutSeconds")?.toLongOrNull() ?: 60L
}
