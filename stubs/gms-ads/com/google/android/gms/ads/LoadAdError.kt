// Stand-in for com.google.android.gms.ads.LoadAdError (Google Mobile Ads SDK): the error handed to
// a load callback when an ad cannot be loaded.
package com.google.android.gms.ads

/**
 * No ResponseInfo is carried, unlike the SDK's LoadAdError, which has getResponseInfo.
 */
class LoadAdError(code: Int, message: String, domain: String) : AdError(code, message, domain) {
    override fun toString(): String = "LoadAdError(code=$code, message=$message, domain=$domain)"
}
