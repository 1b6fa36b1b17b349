/*
 * Holds no content of its own: once its view exists it only calls HomeActivity.showHome, and it
 * does nothing under any other host activity.
 */
package app.fragments

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import app.base.BaseFragment
import app.category.vm.SplashViewModel
import app.databinding.FragmentHomeBinding
import app.presenter.SplashRepository
import app.util.Logger2
import com.ralvitor.sandiegoairport.ui.activities.HomeActivity

/**
 * Where the splash hands over: shows the bottom bar and opens its first entry (Categories).
 */
class HomeFragment : BaseFragment<FragmentHomeBinding, SplashViewModel, SplashRepository>() {

    override fun createRepository() = getFragmentRepository()

    override fun initViews() {}

    override fun inflateBinding(inflater: LayoutInflater, container: ViewGroup?): FragmentHomeBinding {
        return FragmentHomeBinding.inflate(inflater, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        Logger2.log("CustomApp", "Inside Home Fragment")
        val activity = activity
        // Checked with is, so another host activity gets a blank screen and no error.
        if (activity is HomeActivity) {
            activity.showHome()
        }
    }
}
