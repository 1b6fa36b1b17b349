/*
 * Compose content lambda for an AMSMergeComposeView: it draws the view's Content with flag 8,
 * unless the changed bits under mask 11 equal 2 while the composer is skipping.
 */
package app.compose

import androidx.compose.runtime.Composer
import com.appmysite.baselibrary.mergeapp.AMSMergeComposeView
import kotlin.jvm.internal.Lambda

class MergeViewContent(private val mergeView: AMSMergeComposeView) : Lambda<Unit>(2), Function2<Composer, Int, Unit> {
    override fun invoke(composer: Composer, changed: Int) {
        // Skip recomposition when nothing has changed
        if ((changed and 11) == 2 && composer.skipping) {
            composer.skipToGroupEnd()
        } else {
            mergeView.Content(composer, 8)
        }
    }
}
