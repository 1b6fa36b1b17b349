/*
 * Holds the process-wide backend environment name that the ad code reads; any value other than
 * "live" makes isLive false.
 */
package app.ads

/**
 * The ad set-up's view of the backend environment. ApiClientFactory sets it from
 * AppConfig.environment when the API client is first used.
 */
object AdsConfig {

    /** The environment last set; "live" until told otherwise. */
    var environment: String = "live"
        /**
         * Writes go only through setEnvironment.
         */
        private set

    fun setEnvironment(environment: String) {
        this.environment = environment
    }

    /** Only the live environment serves real ads; every other environment is a test set-up. */
    val isLive: Boolean
        get() = environment == "live"
}
