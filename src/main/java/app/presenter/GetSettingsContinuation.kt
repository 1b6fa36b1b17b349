/*
 * Wraps the settings call as a suspend function object. Each invoke asks the repository again with
 * the token given at construction, then converts the Result with typed.
 */
package app.presenter

import app.data.Result
import app.data.typed
import com.ralvitor.sandiegoairport.network.response.settingsResponse.SettingsResponse

/**
 * The settings call with a master token, as SplashViewModel.getSettings runs it.
 * Its Result is the one that SplashRepository's safeApiCall made, typed as the response it holds.
 */
class GetSettingsContinuation(
    private val repository: SplashRepository,
    private val token: String
) : suspend () -> Result<SettingsResponse> {
    override suspend fun invoke(): Result<SettingsResponse> = repository.getSettings(token).typed()
}
