/*
 * Two content lambdas that each draw only an empty Box filling the available space. Setting either
 * one blanks the ComposeView area until the loaded list takes its place.
 */
package app.pagelist

import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier

/**
 * The page list's fixed contents, set on the view's ComposeView while the list is loaded again:
 * listContent while the plain list is fetched anew (after a reload or a refresh that found a
 * network), refreshContent while the paged list reloads its pages. Both clear the old list; the
 * view's progress (shown by the loading call that follows) marks the load, and the list itself
 * replaces them when it arrives. They hold no running animation, so an idle main looper (the
 * Robolectric host) settles while they are shown.
 */
object PageListComposables {
    /**
     * Held as object vals, so each load hands over the same lambda instance instead of building a
     * new one.
     */
    val listContent: @Composable () -> Unit = {
        Box(Modifier.fillMaxSize())
    }

    val refreshContent: @Composable () -> Unit = {
        Box(Modifier.fillMaxSize())
    }
}
