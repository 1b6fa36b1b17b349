/*
 * Handles the master token result from SplashFragment's view model: success saves the token and
 * asks for settings, and anything else shows the fallback screen.
 */
package app.fragments

import android.content.Context.MODE_PRIVATE
import androidx.lifecycle.Observer
import app.config.AppConstants
import app.data.Result
import com.ralvitor.sandiegoairport.network.response.MasterTokenResponse

class TokenObserver(private val owner: SplashFragment) : Observer<Any?> {
    override fun onChanged(value: Any?) {
        // The unchecked cast assumes the LiveData only emits Result values; anything else throws
        // here.
        when (val result = value as Result<MasterTokenResponse>) {
            is Result.Success -> {
                val token = result.value.access_token
                val cmsPrefs = owner.requireContext().getSharedPreferences(
                    "CMS_SHARED_PREFERENCES", MODE_PRIVATE)
                // The token is stored under masterToken and copied to AppConstants before settings
                // are fetched with it.
                cmsPrefs.edit().putString("masterToken", token).apply()
                AppConstants.masterToken = result.value.access_token
                owner.getViewModel().fetchSettings(token)
            }
            is Result.Failure -> {
                SplashFragment.showHomeFragment(owner)
            }
            else -> {
                SplashFragment.showHomeFragment(owner)
            }
        }
    }
}
