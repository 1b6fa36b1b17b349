/*
 * Builds cache keys from Uris; android.resource Uris also carry the night-mode bits, e.g. the
 * suffix "-32" in dark mode and "-16" in light, so each theme's resource is cached separately.
 */
package app.cachekey

import android.content.ContentResolver
import android.content.res.Configuration
import android.net.Uri
import coil.request.Options

internal class UriCacheKeyFactory : CacheKeyFactory<Uri> {

    override fun buildKey(data: Uri, context: Options): String {
        return when (data.scheme) {
            ContentResolver.SCHEME_ANDROID_RESOURCE -> {
                // Associate the cache key with the current night mode
                val uiMode =
                    context.context.resources.configuration.uiMode and Configuration.UI_MODE_NIGHT_MASK
                "$data-${uiMode}"
            }

            else -> data.toString()
        }
    }
}
