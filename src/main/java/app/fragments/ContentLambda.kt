/*
 * Compose lambda that calls LanguageBottomSheet.renderContent for its owner with the stored flags
 * plus bit 1, ignoring changed.
 */
package app.fragments

import androidx.compose.runtime.Composer
import kotlin.jvm.internal.Lambda

class ContentLambda(private val owner: LanguageBottomSheet, private val flags: Int) : Lambda<Unit>(2), Function2<Composer, Int, Unit> {
    override fun invoke(composer: Composer, changed: Int) {
        LanguageBottomSheet.renderContent(owner, composer, flags or 1)
    }
}
