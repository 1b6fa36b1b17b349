// Part of the Google Mobile Ads stand-in (no counterpart in the SDK): the show of a full-screen ad
// (app-open, interstitial). The stand-in draws nothing: a show reports shown, then dismissed, to the
// ad's FullScreenContentCallback. An ad shows once; a second show, or a show without a live
// activity, reports a failure to show.
package com.google.android.gms.ads

import android.app.Activity

internal class FullScreenAdShow {

    var callback: FullScreenContentCallback? = null
    private var shown = false

    fun show(activity: Activity?) {
        val error = when {
            shown -> AdError(
                AdRequest.ERROR_CODE_INTERNAL_ERROR,
                "The ad has already been shown.",
                AdRequest.ERROR_DOMAIN
            )

            activity == null || activity.isFinishing -> AdError(
                AdRequest.ERROR_CODE_INTERNAL_ERROR,
                "The ad needs a live activity to show in.",
                AdRequest.ERROR_DOMAIN
            )

            else -> null
        }
        if (error != null) {
            AdDelivery.post { callback?.onAdFailedToShowFullScreenContent(error) }
            return
        }
        shown = true
        AdDelivery.post {
            callback?.onAdShowedFullScreenContent()
            // Dismissal follows on the next message with no user action, while in the SDK it comes
            // only when the user closes the ad.
            AdDelivery.post { callback?.onAdDismissedFullScreenContent() }
        }
    }
}
