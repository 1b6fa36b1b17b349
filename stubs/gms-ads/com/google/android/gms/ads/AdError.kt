// Stand-in for com.google.android.gms.ads.AdError (Google Mobile Ads SDK): an error with a code,
// a message and the domain it comes from.
package com.google.android.gms.ads

/**
 * There is no cause, unlike the SDK's AdError, which can carry one.
 */
open class AdError(val code: Int, val message: String, val domain: String) {
    override fun toString(): String = "AdError(code=$code, message=$message, domain=$domain)"
}
