/*
 * Keys cached files by path, optionally plus modification time ("/x/a.png:123"), so an edited file
 * misses old entries.
 */
package app.cachekey

import coil.request.Options
import java.io.File

internal class FileCacheKeyFactory(
    private val useLastModified: Boolean,
) : CacheKeyFactory<File> {

    override fun buildKey(data: File, context: Options): String {
        return if (useLastModified) "${data.path}:${data.lastModified()}" else data.path
    }
}
