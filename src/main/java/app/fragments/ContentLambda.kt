package app.fragments

import androidx.compose.runtime.Composer
import kotlin.jvm.internal.Lambda

/**
 * Sets the low bit of flags before rendering. The incoming composer int is ignored.
 */
class ContentLambda(private val owner: LanguageBottomSheet, private val flags: Int) : Lambda<Unit>(2), Function2<Composer, Int, Unit> {
    override fun invoke(composer: Composer, i: Int) {
        val v = flags or 1
        LanguageBottomSheet.renderContent(owner, composer, v)
    }
}
