package app.fragments

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import app.base.BaseFragment
import app.category.vm.SplashViewModel
import app.databinding.FragmentEmptyBinding
import app.presenter.SplashRepository
import com.ralvitor.sandiegoairport.ui.activities.HomeActivity

/**
 * The no-internet placeholder, opened by the splash when no master token can be had ("fromSplash").
 * The bottom bar stays hidden: there is nothing to reach without settings.
 */
class EmptyFragment : BaseFragment<FragmentEmptyBinding, SplashViewModel, SplashRepository>() {

    override fun createRepository() = getFragmentRepository()

    override fun initViews() {}

    override fun inflateBinding(inflater: LayoutInflater, container: ViewGroup?): FragmentEmptyBinding {
        return FragmentEmptyBinding.inflate(inflater, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        val activity = activity
        if (activity is HomeActivity) {
            activity.hideBottomNavigation()
        }
    }
}
