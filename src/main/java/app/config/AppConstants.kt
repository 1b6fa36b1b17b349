package app.config

/**
 * Values shared across the start-up and the screens.
 */
object AppConstants {
    /**
     * The master token of the current run. SplashFragment copies the stored one here, and
     * TokenObserver replaces it with a freshly fetched one. "0" or empty means none.
     */
    var masterToken: String = ""

    /** The ad type set up while the splash is shown: the app-open ads of the start. */
    const val splashAdType: String = "app_open"

    /** The language name shown when no language is stored and none can be derived. */
    const val DEFAULT_LANGUAGE: String = "English"
}
