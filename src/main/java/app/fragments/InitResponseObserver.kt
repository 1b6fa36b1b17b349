/*
 * Handles the result of the init request that SplashFragment observes, and decides whether the
 * saved settings can be reused or must be fetched again. On success, the payload goes through Gson
 * into an InitApiResponse, and its _id and init_updated_at are compared with the settings
 * AppDataStore has stored; a match hands control to the fragment's checkForUpdates. A failure with
 * code 419 and an invalid master token message requests a new token through the fragment's view
 * model. Every other outcome asks the view model to fetch the settings.
 */
package app.fragments

import androidx.lifecycle.Observer
import app.data.AppDataStore
import app.data.Result
import app.util.Constants
import com.google.gson.Gson
import com.ralvitor.sandiegoairport.network.response.InitApiResponse

class InitResponseObserver(val fragment: SplashFragment) : Observer<Any> {
    override fun onChanged(value: Any) {
        when (value) {
            is Result.Success<*> -> {
                val gson = Gson()
                // Turning value.value back into JSON and parsing that JSON turns whatever object
                // the success holds into an InitApiResponse; a parse failure lands in the catch
                // below, which also fetches the settings.
                val json = gson.toJson(value.value)
                try {
                    if (json != null) {
                        val initApiResponse =
                            gson.fromJson(json, InitApiResponse::class.java)

                        // Load the saved settings to compare them with the init response
                        if (AppDataStore.instance == null) {
                            // The shared AppDataStore is created on demand when no instance
                            // exists, so loadSettings can run even if nothing else has set it yet.
                            AppDataStore.instance = AppDataStore()
                        }
                        val savedSettings = AppDataStore.instance!!.loadSettings(fragment.requireContext())

                        // A null _id or timestamp on either side counts as a mismatch, so missing
                        // data leads to a fresh settings fetch rather than to checkForUpdates.
                        if (savedSettings?._id != null
                            && savedSettings.init_updated_at != null
                            && initApiResponse?._id != null
                            && initApiResponse.init_updated_at != null
                            && savedSettings._id == initApiResponse._id
                            && savedSettings.init_updated_at == initApiResponse.init_updated_at) {
                            //If settings exist and the version is the same, there is no need to fetch them again
                            fragment.checkForUpdates()
                        } else {
                            //If settings don't exist or the version differs, fetch them again
                            fragment.getViewModel().fetchSettings(isSettingsCalledParam = Constants.IS_INIT_API_CALLED)
                        }
                    } else {
                        fragment.getViewModel().fetchSettings(isSettingsCalledParam = Constants.IS_INIT_API_CALLED)
                    }
                } catch (ex: Exception) {
                    fragment.getViewModel().fetchSettings(isSettingsCalledParam = Constants.IS_INIT_API_CALLED)
                }
            }

            is Result.Failure -> {
                // The message is matched ignoring case; a null message becomes the text "null"
                // through toString(), which never matches, so a 419 without that message still
                // fetches the settings.
                if (value.errorCode == 419 && (value.errorBody?.message.toString().contains("Unauthenticated. Invalid Master token.", true))) {
                    fragment.getViewModel().fetchToken()
                } else {
                    fragment.getViewModel().fetchSettings(isSettingsCalledParam = Constants.IS_INIT_API_CALLED)
                }
            }

            else -> {
                fragment.getViewModel().fetchSettings(isSettingsCalledParam = Constants.IS_INIT_API_CALLED)
            }
        }
    }
}
