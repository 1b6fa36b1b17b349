/*
 * Adapts a CacheKeyFactory to Coil's Keyer, passing each data item and its request options
 * straight to buildKey, null results included.
 */
package app.cachekey

import coil.key.Keyer
import coil.request.Options

/** Hands a [CacheKeyFactory] to Coil: the image loader asks it for the cache key of each request's data. */
class CacheKeyFactoryKeyer<T : Any>(private val factory: CacheKeyFactory<T>) : Keyer<T> {
    override fun key(data: T, options: Options): String? = factory.buildKey(data, options)
}
