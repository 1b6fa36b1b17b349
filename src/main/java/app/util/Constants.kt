package app.util

/**
 * Flags passed between the start-up's observers and SplashViewModel.
 */
object Constants {
    /**
     * Passed as isSettingsCalledParam when the settings are fetched because the init API said so
     * (changed or missing settings, or a failed init): the fetch uses the current master token.
     */
    const val IS_INIT_API_CALLED: Boolean = true
}
