/*
 * Dismisses the bottom sheet first, then calls onClose on its dismissCallback if one is set.
 */
package app.fragments

import kotlin.jvm.internal.Lambda

class DismissAction(private val dialog: LanguageBottomSheet) : Lambda<Unit>(0), Function0<Unit> {
    override fun invoke() {
        dialog.dismiss()
        dialog.dismissCallback?.onClose()
    }
}
