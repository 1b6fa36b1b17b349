/*
 * Reads, writes and removes string values in the private "CMS_SHARED_PREFERENCES" store, and opens
 * HTTP GET connections. Writes use apply, so they are saved asynchronously, while reads return at
 * once.
 */
package app.ads

import android.content.Context
import android.content.SharedPreferences

import app.network.ConnectionResult

import java.io.IOException
import java.net.HttpURLConnection
import java.net.URL

object CmsPreferences {
    fun saveSharedPref(context: Context, token: String, key: String) {
        val sharedPrefs: SharedPreferences = context.getSharedPreferences("CMS_SHARED_PREFERENCES", Context.MODE_PRIVATE)
        val editor = sharedPrefs.edit()
        editor.putString(key, token)
        editor.apply()
    }
    fun getSharedPrefString(context: Context, key: String): String {
        val sharedPrefs: SharedPreferences = context.getSharedPreferences("CMS_SHARED_PREFERENCES", Context.MODE_PRIVATE)
        // A missing key gives "0", not null, so callers cannot tell an absent value from a stored
        // "0".
        return sharedPrefs.getString(key, "0").toString()
    }
    fun removeSharedPref(context: Context, key: String) {
        val sharedPreferences: SharedPreferences = context.getSharedPreferences("CMS_SHARED_PREFERENCES", Context.MODE_PRIVATE)
        sharedPreferences.edit().remove(key).apply()
    }
    /**
     * A null or malformed URL makes the URL constructor throw MalformedURLException, an
     * IOException; a failed connect also throws IOException, and the connection is returned
     * already opened.
     */
    @Throws(IOException::class)
    fun openConnection(url: String?): ConnectionResult {
        val url = URL(url)
        val connection = url.openConnection() as HttpURLConnection
        connection.requestMethod = "GET"
        connection.connect()
        return ConnectionResult(connection)
    }
}
