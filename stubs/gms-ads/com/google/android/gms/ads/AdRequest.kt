// Stand-in for com.google.android.gms.ads.AdRequest (Google Mobile Ads SDK): the request that a
// load is made with. The stand-in sends no request anywhere; it only carries the error codes that
// its loads report.
package com.google.android.gms.ads

class AdRequest private constructor() {

    /**
     * Unlike the SDK's Builder, this one takes no settings such as keywords.
     */
    class Builder {
        fun build(): AdRequest = AdRequest()
    }

    companion object {
        const val ERROR_CODE_INTERNAL_ERROR = 0
        const val ERROR_CODE_INVALID_REQUEST = 1

        /** The domain that the stand-in's errors report. */
        const val ERROR_DOMAIN = "com.google.android.gms.ads"
    }
}
