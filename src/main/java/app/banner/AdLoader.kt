/*
 * Starts a fixed-size banner with no follow-up step; its completion only logs.
 */
package app.banner

import android.content.Context
import android.view.ViewGroup
import app.admob.AdMobManager
import app.util.Logger

/**
 * The old implementation's banner: one standard banner for [adUnitId] in the top container when
 * the position is "top", else in the bottom one. Nothing follows it, so nothing waits for it.
 */
object AdLoader {
    fun loadBanner(
        context: Context,
        adUnitId: String,
        position: String,
        topAdView: ViewGroup,
        bottomAdView: ViewGroup
    ) {
        // A new AdMobManager is used for each call; false selects AdSize.BANNER and a wrap-content
        // width.
        AdMobManager().loadBanner(context, adUnitId, position, topAdView, bottomAdView, false) {
            Logger.log("ADMOB", "Banner at $position done")
        }
    }
}
