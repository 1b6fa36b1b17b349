/*
 * Sends the logout call through api with a map of header values and publishes the response in
 * logoutResult.
 */
package app.category.vm

import app.prefs.AppPrefs

suspend fun AdminViewModel.logoutServiceCoroutine() {
        logoutResult.value = api.logOut(hashMapOf<String, String>().apply {
            put("Authorization", "Bearer ${AppPrefs.bearerToken}")
            put("key", "YOUR_API_KEY")
            put("Content-Type","application/json")
            put("X-App-Device-Type","android")
        })
}
