/*
 * Inflates the home layout and wraps its root; there are no child views to check, so no missing-id
 * error can arise.
 */
package app.databinding

import android.view.LayoutInflater
import android.view.ViewGroup
import android.widget.FrameLayout
import androidx.viewbinding.ViewBinding
import com.ralvitor.sandiegoairport.R

/**
 * Binding of layout fragment_home, built by hand: HomeFragment binds only its root.
 */
class FragmentHomeBinding(private val rootView: FrameLayout) : ViewBinding {
    override fun getRoot(): FrameLayout = rootView

    companion object {
        fun inflate(inflater: LayoutInflater, container: ViewGroup?, attach: Boolean): FragmentHomeBinding {
            val view = inflater.inflate(R.layout.fragment_home, container, attach)
            // The cast requires a FrameLayout.
            return FragmentHomeBinding(view as FrameLayout)
        }
    }
}
