/*
 * Lets code that is not composable but holds a Composer get rememberUpdatedState's state from that
 * composer.
 */
package app.util

import androidx.compose.runtime.Composable
import androidx.compose.runtime.Composer
import androidx.compose.runtime.State
import androidx.compose.runtime.rememberUpdatedState

/**
 * Compose's rememberUpdatedState for a body that carries its composer explicitly (the lowered form that
 * CoreUtils.rememberRefreshState keeps): the real composable runs with the caller's composer.
 */
@Suppress("UNCHECKED_CAST")
fun <T> rememberUpdatedStateWithComposer(newValue: T, composer: Composer): State<T> {
    val body: @Composable () -> State<T> = { rememberUpdatedState(newValue) }
    // The composable lambda is invoked in its composer-and-int form, with the caller's composer
    // and 0 as the int argument.
    return (body as (Composer, Int) -> State<T>)(composer, 0)
}
