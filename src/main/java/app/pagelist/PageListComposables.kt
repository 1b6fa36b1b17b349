package app.pagelist

import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.material.CircularProgressIndicator
import androidx.compose.material.LinearProgressIndicator
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier

/**
 * The page list's fixed contents, set on the view's ComposeView while the list is loaded again:
 * listContent while the plain list is fetched anew (after a reload or a refresh that found a
 * network), refreshContent while the paged list reloads its pages. The list itself replaces
 * them when it arrives.
 */
object PageListComposables {
    val listContent: @Composable () -> Unit = {
        Box(Modifier.fillMaxSize(), contentAlignment = Alignment.Center) {
            CircularProgressIndicator()
        }
    }

    val refreshContent: @Composable () -> Unit = {
        Box(Modifier.fillMaxSize(), contentAlignment = Alignment.TopCenter) {
            LinearProgressIndicator(Modifier.fillMaxWidth())
        }
    }
}
