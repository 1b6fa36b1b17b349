// Part of the Google Mobile Ads stand-in (no counterpart in the SDK): decides the outcome of a load
// and delivers callbacks. A load succeeds for a non-empty ad unit id and fails with a LoadAdError
// for an empty one; nothing goes over the network. Like the SDK, callbacks arrive later on the main
// thread, never inside the call that asked for them.
package com.google.android.gms.ads

import android.os.Handler
import android.os.Looper

/**
 * Every non-blank id succeeds here, while the SDK can still fail such a load, for example with no
 * fill or a network error.
 */
internal object AdDelivery {

    /** Runs [block] on the main thread after the current call has returned. */
    fun post(block: () -> Unit) {
        // The main looper is looked up at each post, so it is always the current one.
        Handler(Looper.getMainLooper()).post { block() }
    }

    /** The error a load of [adUnitId] fails with, or null when the load succeeds. */
    fun loadError(adUnitId: String?): LoadAdError? {
        if (adUnitId.isNullOrBlank()) {
            return LoadAdError(
                AdRequest.ERROR_CODE_INVALID_REQUEST,
                "Invalid request: missing ad unit id.",
                AdRequest.ERROR_DOMAIN
            )
        }
        return null
    }

    /** Delivers one load outcome to [callback]: the ad made by [create], or the error. */
    fun <AdT> load(adUnitId: String?, callback: AdLoadCallback<AdT>, create: () -> AdT) {
        val error = loadError(adUnitId)
        post {
            if (error != null) {
                callback.onAdFailedToLoad(error)
            } else {
                callback.onAdLoaded(create())
            }
        }
    }
}
