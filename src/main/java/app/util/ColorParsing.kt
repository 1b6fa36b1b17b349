package app.util

import app.colors.GradientSpec

// The colour readings of Logger2 under the names the tag screen uses.

/** Same as Logger2.colorSpecFromAppData. */
fun colorListOf(appData: Any?): GradientSpec? = Logger2.colorSpecFromAppData(appData)

/** Same as Logger2.colorSpecFromHex. */
fun colorListFromHex(hex: String): GradientSpec = Logger2.colorSpecFromHex(hex)

/** Same as Logger2.colorFromAppData. */
fun gradientOf(appData: Any?): GradientSpec? = Logger2.colorFromAppData(appData)
