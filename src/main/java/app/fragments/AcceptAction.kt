/*
 * A no-argument callback for the language sheet that reports accept through dismissCallback, doing
 * nothing when that is null.
 */
package app.fragments

import kotlin.jvm.internal.Lambda

/**
 * Notifies the accept callback only. The sheet itself stays open.
 */
class AcceptAction(private val dialog: LanguageBottomSheet) : Lambda<Unit>(0), Function0<Unit> {
    override fun invoke() {
        dialog.dismissCallback?.onAccept()
    }
}
