package request

import android.content.Context
import coil.request.Options

/**
 * What a cache-key factory may read about the image request it keys: the context the request loads in (its
 * resources and configuration, e.g. the night mode).
 */
class LoadContext(val context: Context) {

    /** The load context of a request that Coil's image loader runs with [options]. */
    constructor(options: Options) : this(options.context)
}
