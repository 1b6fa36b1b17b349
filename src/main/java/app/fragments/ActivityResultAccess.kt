package app.fragments

import androidx.activity.result.ActivityResult

/**
 * The Java-style accessor of [ActivityResult.resultCode] (ActivityResult became a Kotlin class in
 * activity 1.10, so Kotlin callers no longer see getResultCode()). SplashFragment's update-flow
 * launcher reads the result through it.
 */
fun ActivityResult.getResultCode(): Int = resultCode
