/*
 * Holds app-wide state in memory: server settings, page and post lists, tag names, a token, paging
 * values and string-keyed caches. It also builds asset URLs from the loaded settings. Settings
 * reach memory through loadSettings, which reads JSON saved in the "CMS_SHARED_PREFERENCES"
 * preferences, or by direct assignment. The URL and display-settings helpers read settings at call
 * time, so before settings exist they mostly return empty strings or defaults. The companion keeps
 * one shared instance and reads and writes search history and monetization data in the same
 * preferences file.
 */
package app.data

import android.content.Context
import app.util.Logger2
import app.pagelist.PageItem
import app.postlist.PostListSettings
import com.google.gson.Gson
import com.ralvitor.sandiegoairport.network.models.AttributeValues
import com.ralvitor.sandiegoairport.network.response.GetAllPagesResponseList
import com.ralvitor.sandiegoairport.network.response.settingsResponse.AdsData
import com.ralvitor.sandiegoairport.network.response.settingsResponse.SettingsResponse

class AppDataStore {

    var settings: SettingsResponse? = null
    var pageList: List<PageItem>? = null
    var tagNames: ArrayList<String>? = null
    var masterToken: String? = null
    var pageNumber = 1
    var pageSize = 1
    var searchQuery = ""

    var pageCache = hashMapOf<String, GetAllPagesResponseList>()
    var postCache = hashMapOf<String, GetAllPagesResponseList>()
    var attributeCache = hashMapOf<String, AttributeValues>()

    var postList: List<PageItem>? = null
    var featuredList: List<PageItem>? = null

    // Loads cached settings from SharedPreferences if not already in memory
    fun loadSettings(context: Context): SettingsResponse? {
        // Preferences are read only while settings is null. Once it is set, later calls return it
        // unchanged and do not re-read masterToken. The "0" default means no settings were saved,
        // so settings stays null and the next call reads preferences again.
        if (settings == null) {
            val settingsJson = context.getSharedPreferences("CMS_SHARED_PREFERENCES", Context.MODE_PRIVATE)
                .getString("settingsData", "0").toString()
            val gson = Gson()
            if (settingsJson != "0") {
                settings = gson.fromJson(settingsJson, SettingsResponse::class.java)
            }
            // With no saved token, masterToken becomes the string "0", not null.
            masterToken = context.getSharedPreferences("CMS_SHARED_PREFERENCES", Context.MODE_PRIVATE)
                .getString("masterToken", "0").toString()
        }
        return settings
    }

    /**
     * Returns an empty string for a null iconName, and when no settings are loaded or building
     * the URL throws.
     */
    fun getFlaticonUrl(iconName: String?): String {
        if (iconName == null) {
            return ""
        }
        var finalUrl: String? = null
        try {
            // Copying the mutable property to a local lets the null check smart-cast for the
            // string template.
            val settingsResponse = settings
            if (settingsResponse != null) {
                // Example: aws url "A", user id 5, app id 7, flaticon directory "icons/" and
                // iconName "x.png" give "A/5/7/icons/x.png". The name follows the directory value
                // directly, with no slash added. A null directory part prints as "null" inside the
                // URL.
                finalUrl =
                    "${settingsResponse.getAws_url()}/${settingsResponse.getUser_id()}/${settingsResponse.getApp_id()}/" +
                            "${settingsResponse.getAws_directory()?.getIcons()?.getFlaticon()}$iconName"
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
        return finalUrl ?: ""
    }

    /**
     * Returns an empty string for a null fileName, and when no settings are loaded or building
     * the URL throws.
     */
    fun getCustomCmsUrl(fileName: String?): String {
        if (fileName == null) {
            return ""
        }
        var finalUrl: String? = null
        try {
            val settingsResponse = settings
            if (settingsResponse != null) {
                // Unlike getFlaticonUrl, a slash goes between the custom CMS directory and
                // fileName: directory "cms" with "f.json" ends in ".../cms/f.json".
                finalUrl =
                    "${settingsResponse.getAws_url()}/${settingsResponse.getUser_id()}/${settingsResponse.getApp_id()}/" +
                            "${settingsResponse.getAws_directory()?.getCustomCms()?.getCustomCms()}/$fileName"
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
        return finalUrl ?: ""
    }

    /**
     * Returns the post listing display settings: center cropping of images,
     * image shape (default "soft_corner") and image ratio (default "1:1").
     */
    fun getPostSettings(): PostListSettings {
        val postSettings = PostListSettings()
        try {
            val localSettings = settings
            if (localSettings != null) {
                // Only a value of exactly 1 turns centerCrop on; null or any other number leaves
                // it false. When settings is null, all three assignments are skipped and the
                // fields keep PostListSettings' starting values.
                postSettings.centerCrop =
                    localSettings.getPost_settings()?.getShowCenterCropImagesOnPostListingPage() == 1
                postSettings.imageShape =
                    localSettings.getPost_settings()?.getImageShapeOnPostListingPage() ?: "soft_corner"
                postSettings.imageRatio =
                    localSettings.getPost_settings()?.getImageRatioOnPostListingPage() ?: "1:1"
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
        return postSettings
    }

    fun resolveProfileImageUrl(userId: String?, imageName: String?): String {
        if (!imageName.isNullOrEmpty()) {
            // The check is case-sensitive. A name already starting with "http" is returned as is,
            // without needing settings.
            if (imageName.startsWith("http", false)) {
                return imageName
            }

            var finalUrl = ""
            try {
                val localSettings = settings
                if (localSettings != null) {
                    // userId goes into the path as given, so a null userId prints as "null".
                    // Unlike the other URL builders, no app id segment is used.
                    finalUrl =
                        "${localSettings.getAws_url()}/$userId/${localSettings.getAws_directory()?.getUser_profile()?.getProfile_image()}$imageName"
                }
            } catch (e: Exception) {
                e.printStackTrace()
            }
            Logger2.log("CustomApp", finalUrl)
            return finalUrl
        }
        return ""
    }

    companion object {
        /**
         * Public and writable: setting it to null makes the next getInstance call build a fresh,
         * empty store.
         */
        var instance: AppDataStore? = null

        /** The shared store, made on first use: the same object as [instance]. */
        @JvmName("requireInstance")
        fun getInstance(): AppDataStore {
            if (instance == null) {
                instance = AppDataStore()
            }
            return instance!!
        }

        fun saveSearchHistory(context: Context, arrayList: ArrayList<*>) {
            // The whole list is stored as one JSON array under "postSearch", replacing any earlier
            // history; apply writes in the background.
            val json = Gson().toJson(arrayList)
            val editor = context.getSharedPreferences("CMS_SHARED_PREFERENCES", Context.MODE_PRIVATE).edit()
            editor.putString("postSearch", json)
            editor.apply()
        }

        fun getAdsData(context: Context): AdsData? {
            val adsJson = context.getSharedPreferences("CMS_SHARED_PREFERENCES", Context.MODE_PRIVATE)
                .getString("app_monetization_data", "0").toString()
            // Both an empty string and the "0" default mean nothing is saved, giving null.
            // Malformed JSON makes Gson throw, and nothing here catches it.
            if (!adsJson.isEmpty() && adsJson != "0") {
                return Gson().fromJson(adsJson, AdsData::class.java)
            }
            return null
        }
    }
}
