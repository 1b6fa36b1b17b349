/*
 * Handles the settings fetch result for the splash screen. On success, while the fragment is still
 * attached, the response is written to preferences as Gson JSON. It is also placed on the
 * AppDataStore singleton, which is created if absent, and only then does the update check run. A
 * failure goes straight to SplashFragment.showHomeFragment.
 */
package app.fragments

import androidx.lifecycle.Observer
import app.ads.CmsPreferences
import app.data.AppDataStore
import app.data.Result
import com.google.gson.Gson
import com.ralvitor.sandiegoairport.network.response.settingsResponse.SettingsResponse

/**
 * Stores fetched settings as "settingsData", where AppDataStore.loadSettings reads them, then
 * goes on through the update check. A failed fetch opens the no-internet screen, as a failed
 * token fetch does.
 */
class SettingsObserver(private val owner: SplashFragment) : Observer<Result<SettingsResponse>> {
    override fun onChanged(value: Result<SettingsResponse>) {
        when (value) {
            is Result.Success -> {
                // A detached fragment has no context, so requireContext would throw. The result is
                // dropped instead, and the update check never runs.
                if (!owner.isAdded) {
                    return
                }
                val context = owner.requireContext()
                CmsPreferences.saveSharedPref(context, Gson().toJson(value.value), "settingsData")
                if (AppDataStore.instance == null) {
                    AppDataStore.instance = AppDataStore()
                }
                // The fresh settings replace the cleared in-memory copy, so loadSettings returns
                // them without reading the preferences again.
                AppDataStore.instance!!.settings = value.value
                // Runs only after both the stored and the in-memory copies hold the new settings,
                // so later steps see them.
                owner.checkForUpdates()
            }
            is Result.Failure -> {
                // Unlike success, this path does not check isAdded first.
                SplashFragment.showHomeFragment(owner)
            }
        }
    }
}
