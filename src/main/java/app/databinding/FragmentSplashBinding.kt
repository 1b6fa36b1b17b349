/*
 * Wraps only the splash layout's ConstraintLayout root; getRoot hands that same view back.
 */
package app.databinding

import androidx.constraintlayout.widget.ConstraintLayout
import androidx.viewbinding.ViewBinding

/**
 * Binding of layout fragment_splash, built by hand: the splash binds only its root.
 */
class FragmentSplashBinding(private val rootView: ConstraintLayout) : ViewBinding {
    override fun getRoot(): ConstraintLayout = rootView
}
