package app.category.compose

import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State

/*
 * The JVM accessors of a snapshot state's value (getValue / setValue), which the decompiled bodies call by these names.
 */

/** The state's current value; reading it inside a composition subscribes that composition to it. */
fun <T> State<T>.getValue(): T = value

/** Sets the state's value, invalidating the compositions that read it. */
fun <T> MutableState<T>.setValue(newValue: T) {
    value = newValue
}
