/*
 * Wraps a body that draws the list view's placeholder, with the no-internet image and a true flag,
 * as a two-argument Compose function object. This lets it be passed where content of type
 * (Composer, Int) -> Unit is expected.
 */
package app.pagelist

import androidx.compose.runtime.Composable
import androidx.compose.runtime.Composer

import com.appmysite.baselibrary.custompages.AMSPageListComposeView
import com.ralvitor.sandiegoairport.R

import kotlin.jvm.internal.Lambda

class NoInternetContent(private val view: AMSPageListComposeView) : Lambda<Unit>(2), Function2<Composer, Int, Unit> {
    private val content: @Composable () -> Unit = {
        view.PlaceholderView(R.drawable.img_no_internet, true)
    }

    // Runs the composable body with the caller's composer and change flags.
    @Suppress("UNCHECKED_CAST", "CAST_NEVER_SUCCEEDS")
    override fun invoke(composer: Composer, changed: Int) {
        (content as (Composer, Int) -> Unit)(composer, changed)
    }
}
