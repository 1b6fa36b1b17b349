/*
 * Shows a fixed no-internet screen with the bottom navigation hidden. When the fragment is opened
 * with fromSplash, onCreate registers a back callback tied to this fragment's lifecycle. That
 * callback leaves through HomeActivity.handleBottomBack, or through finishAffinity when the host
 * is another activity.
 */
package app.fragments

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.activity.OnBackPressedCallback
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

    /**
     * Opened by the splash ("fromSplash"), this screen has only the splash under it, whose view model
     * still holds the failed token result and would open this screen again: back leaves the app, as
     * on a bottom-bar screen. The callback is added after BaseFragment's, so it is the one that runs.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        if (arguments?.getBoolean("fromSplash") == true) {
            // Passing this as the owner removes the callback when the fragment is destroyed. When
            // the host is not a HomeActivity, the safe cast gives null and finishAffinity closes
            // the task's activities instead.
            requireActivity().onBackPressedDispatcher.addCallback(this, object : OnBackPressedCallback(true) {
                override fun handleOnBackPressed() {
                    (activity as? HomeActivity)?.handleBottomBack() ?: activity?.finishAffinity()
                }
            })
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        val activity = activity
        // Runs on every view creation, so the bar is hidden again when the view is rebuilt.
        if (activity is HomeActivity) {
            activity.hideBottomNavigation()
        }
    }
}
