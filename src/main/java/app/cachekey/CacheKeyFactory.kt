package app.cachekey

import coil.request.Options

/**
 * The interface allows a null key, but the file and URI factories always return one.
 */
interface CacheKeyFactory<in T : Any> {

    /**
     * Return the key to use to cache the result of this request.
     */
    fun buildKey(data: T, context: Options): String?
}
