/*
 * Builds one Coil ImageLoader whose cache keys come from the app's key factories, and installs it
 * as the singleton that Coil's loading calls use.
 */
package app.cachekey

import android.content.Context
import android.net.Uri
import coil.Coil
import coil.ImageLoader
import java.io.File

/**
 * The image loader that draws the app's remote images (Coil's rememberAsyncImagePainter and ImageView.load use Coil's
 * singleton): files are keyed by FileCacheKeyFactory (path and last-modified time), URIs by UriCacheKeyFactory (remote
 * URLs as they are, resource URIs per night mode).
 */
object AppImageLoader {

    /** Builds the loader with the app's cache-key factories and makes it Coil's singleton. Call once at start. */
    @JvmStatic
    fun install(context: Context): ImageLoader {
        // The application context is used because the installed loader stays reachable from Coil
        // for the life of the process.
        val imageLoader = ImageLoader.Builder(context.applicationContext)
            .components {
                // With the last-modified time in the key, rewriting a file at the same path gives
                // a new key instead of the old cached image.
                add(CacheKeyFactoryKeyer(FileCacheKeyFactory(useLastModified = true)), File::class.java)
                add(CacheKeyFactoryKeyer(UriCacheKeyFactory()), Uri::class.java)
            }
            .build()
        // Replaces any loader Coil already holds.
        Coil.setImageLoader(imageLoader)
        return imageLoader
    }
}
