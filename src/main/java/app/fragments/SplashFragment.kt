/*
 * Drives the splash screen: obtains a master token and settings, checks for a forced app update,
 * shows any active app-open ads one after another, then replaces itself with the home screen.
 * onViewCreated picks one of three starts (token fetch, init call or settings fetch) and registers
 * observers that carry the results back here. The update check in the companion either queries the
 * update manager or goes straight to navigateNext. navigateNext stores the sorted monetization
 * data, filters active app_open entries and walks them through showAppOpenAd, which uses one
 * shared AdManager. Every screen change is a fragment transaction on R.id.container.
 */
package app.fragments

import android.app.Activity.RESULT_OK
import android.content.Context.MODE_PRIVATE
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.activity.result.ActivityResult
import androidx.activity.result.IntentSenderRequest
import androidx.activity.result.contract.ActivityResultContracts
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.lifecycle.viewModelScope
import app.ads.AdsHelper
import app.ads.CmsPreferences
import app.appopen.AdFullScreenCallback
import app.appopen.AdLoadCallback
import app.appopen.AdManager
import app.base.BaseFragment
import app.category.vm.GetInitApiCoroutine
import app.category.vm.SplashViewModel
import app.config.AppConstants
import app.data.ApiClientFactory
import app.data.AppDataStore
import app.data.PostAdPositionComparator
import app.databinding.FragmentSplashBinding
import app.failure.UpdateFailureListener
import app.util.Logger2
import app.presenter.SplashRepository
import app.update.UpdateCheckListener
import app.update.UpdateInfoListener
import com.google.android.gms.ads.AdRequest
import com.google.android.gms.ads.MobileAds
import com.google.android.gms.ads.appopen.AppOpenAd
import com.google.android.play.core.install.model.AppUpdateType
import com.google.gson.Gson
import com.ralvitor.sandiegoairport.R
import com.ralvitor.sandiegoairport.network.response.settingsResponse.AppMonetizationData
import com.ralvitor.sandiegoairport.network.response.settingsResponse.SettingsResponse
import kotlinx.coroutines.launch

class SplashFragment : BaseFragment<FragmentSplashBinding, SplashViewModel, SplashRepository>() {
    override fun createRepository(): SplashRepository {
        val api = ApiClientFactory.createApi()
        return SplashRepository(api)
    }


    override fun initViews() {}

    override fun inflateBinding(
        inflater: LayoutInflater, container: ViewGroup?
    ): FragmentSplashBinding {
        // The layout root must be a ConstraintLayout, and the binding keeps only that root.
        val view = inflater.inflate(R.layout.fragment_splash, container, false)
            ?: throw NullPointerException("rootView")
        return FragmentSplashBinding(view as ConstraintLayout)
    }


    override fun onBeforeBind() {
        Logger2.log("CustomApp", "Inside Splash Fragment")
        AdsHelper.setupAds(AppConstants.splashAdType)
    }


    /**
     * shouldCheckUpdate is fixed at true, so each resume asks the update manager for update info
     * and passes it, with this fragment, to UpdateCheckListener.
     */
    override fun onResume() {
        super.onResume()
        if (shouldCheckUpdate) {
            val appUpdateManager = AdsHelper.createUpdateManager(requireContext())
            appUpdateManager.getAppUpdateInfo().addOnSuccessListener(UpdateCheckListener(appUpdateManager,this))
        }

    }


    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        val clientId = requireContext().getSharedPreferences("CMS_SHARED_PREFERENCES", MODE_PRIVATE)
            .getString("client_id", "0")
        val clientSecret =
            requireContext().getSharedPreferences("CMS_SHARED_PREFERENCES", MODE_PRIVATE).getString(
                "client_secret",
                "0"
            )


        // The token is copied into AppConstants before any request, and an empty value or "0"
        // counts as having no token.
        val masterToken = CmsPreferences.getSharedPrefString(requireContext(), "masterToken")
        AppConstants.masterToken = masterToken

        if (AppDataStore.instance == null) {
            AppDataStore.instance = AppDataStore()
        }
        // Cached settings are cleared on each splash start, before any request below runs.
        AppDataStore.instance!!.settings = null
        // There are three starts: with no token one is fetched; with a stored settingsData that is
        // neither "0" nor empty the init coroutine runs with the token; otherwise settings are
        // fetched with the token.
        if (masterToken.isEmpty() || masterToken == "0") {
            getViewModel().fetchToken()
        } else {
            if (CmsPreferences.getSharedPrefString(requireContext(), "settingsData") != "0") {
                if (CmsPreferences.getSharedPrefString(requireContext(), "settingsData")
                        .isNotEmpty()
                ) {
                    val splashViewModel = getViewModel()
                    splashViewModel.viewModelScope.launch(
                        block = GetInitApiCoroutine(splashViewModel, masterToken, null)
                    )
                } else {
                    getViewModel().fetchSettings(masterToken)
                }


            } else {
                getViewModel().fetchSettings(masterToken)
            }
        }


        // Observers are bound to the view lifecycle, and each gets this fragment, so token, init
        // and settings results continue the flow from here.
        getViewModel().tokenResult.observe(
            viewLifecycleOwner,
            TokenObserver(this)
        )
        getViewModel().initResult.observe(
            viewLifecycleOwner,
            InitResponseObserver(this)
        )



        getViewModel().settingsResult.observe(
            viewLifecycleOwner,
            SettingsObserver(this)
        )
    }


    /**
     * Continues after the update check: with no loadable settings it does nothing, with no
     * monetization data it goes home, and otherwise it stores the ad list and starts the app-open
     * chain.
     */
    fun navigateNext() {
        if (AppDataStore.instance == null) {
            AppDataStore.instance = AppDataStore()
        }

        val settings: SettingsResponse? =
            AppDataStore.instance!!.loadSettings(requireContext())
        if (settings != null) {
            if (settings.appMonetizationData != null) {
                if (AppDataStore.instance == null) {
                    AppDataStore.instance = AppDataStore()
                }

                val sortedList: List<AppMonetizationData> =
                    try {
                        // If the comparator throws, the list is kept in its received order.
                        settings.appMonetizationData!!.sortedWith(PostAdPositionComparator())
                    } catch (e: Exception) {
                        e.printStackTrace()
                        settings.appMonetizationData!!
                    }

                val gson = Gson()
                // The sorted list is saved as JSON under app_monetization_data in the CMS
                // preferences.
                val jsonString = gson.toJson(sortedList)

                val cmsPrefs = requireContext().getSharedPreferences(
                    "CMS_SHARED_PREFERENCES", MODE_PRIVATE
                )
                val cmsPrefsEditor = cmsPrefs.edit()
                cmsPrefsEditor.putString("app_monetization_data", jsonString)
                cmsPrefsEditor.apply()

                // Only entries with adStatus "active" and type "app_open" are kept; the filter
                // walks the unsorted settings list, so these ads keep their received order.
                val filteredList: MutableList<AppMonetizationData> = ArrayList()
                val monetizationData = settings.appMonetizationData
                if (monetizationData != null && !monetizationData.isEmpty()) {
                    for (item in monetizationData) {
                        if (item.adStatus == "active" && item.type == "app_open") {
                            filteredList.add(item)
                        }
                    }
                }

                Logger2.log("CustomApp", "Ads Size === " + filteredList.size)

                // An empty result, for example when every ad is inactive, goes straight home.
                if (!filteredList.isEmpty()) {
                    showAppOpenAd(0, filteredList, settings)
                } else {
                    navigateToHome()
                }
            } else {
                navigateToHome()
            }
        }
    }


    /**
     * Does nothing once the fragment is detached; otherwise HomeFragment replaces the container
     * and the transaction joins the back stack.
     */
    fun navigateToHome() {
        if (isAdded) {
            val fragmentTransaction =
                requireActivity().supportFragmentManager.beginTransaction()
            fragmentTransaction.replace(R.id.container, HomeFragment())
            fragmentTransaction.addToBackStack(null)
            fragmentTransaction.commit()
        }
    }

    /**
     * One AdManager is shared by every step of the ad chain, so its ad unit and its loading and
     * showing flags carry over from one ad to the next.
     */
    private val adManager: AdManager
    private val shouldCheckUpdate: Boolean = true

    init {
        adManager = AdManager()
    }

    /**
     * Loads and shows the ad at index, then moves on when it is dismissed. With three ads,
     * dismissing index 0 calls index 1, dismissing index 1 calls index 2, and dismissing index 2,
     * the last, goes home. An ad that is not available when the load callback fires is treated as
     * dismissed, so the chain skips it.
     */
    fun showAppOpenAd(
        index: Int,
        list: List<AppMonetizationData>,
        settings: SettingsResponse
    ) {
        // index must be within the list, and the entry must carry an Android ad unit id, or this
        // throws.
        adManager.adUnitId = list[index].androidAdUnitId!!

        val context = requireActivity()
        // Shows the loaded ad, then moves on to the next ad or the home screen
        val onAdLoaded: () -> Unit = {
            val activity = requireActivity()
            val onAdDismissed: () -> Unit = {
                if (index == list.size - 1) {
                    // Last ad in the list, navigate to the next screen
                    navigateToHome()
                } else {
                    // Show the next app open ad
                    showAppOpenAd(index + 1, list, settings)
                }
            }
            if (adManager.isShowingAd) {
                Logger2.log("App Open Ad Show", "The app open ad is already showing.")
            } else if (!adManager.isAdAvailable()) {
                Logger2.log("App Open Ad Show", "The app open ad is not ready yet.")
                onAdDismissed()
            } else {
                adManager.appOpenAd?.setFullScreenContentCallback(
                    AdFullScreenCallback(adManager, onAdDismissed)
                )
                // The flag is set before show, so a second load callback in the meantime only
                // logs.
                adManager.isShowingAd = true
                adManager.appOpenAd?.show(activity)
            }
        }

        Logger2.log("Ads Error", "Show open Ad")
        try {
            // An initialization failure is printed and the load is still attempted.
            MobileAds.initialize(context)
        } catch (e: Exception) {
            e.printStackTrace()
        }
        // A load starts only when none is running and no ad is already held; AdLoadCallback is
        // given the manager and onAdLoaded.
        if (!adManager.isLoadingAd && !adManager.isAdAvailable()) {
            adManager.isLoadingAd = true
            val request = AdRequest.Builder().build()
            AppOpenAd.load(context, adManager.adUnitId, request, 1, AdLoadCallback(adManager, onAdLoaded))
        }
    }


    /**
     * Receives the result of an intent-sender request started through this launcher: anything but
     * RESULT_OK closes the activity, and RESULT_OK continues with navigateNext.
     */
    val launcher = registerForActivityResult<IntentSenderRequest, ActivityResult>(
        ActivityResultContracts.StartIntentSenderForResult()
    ) { result: ActivityResult ->
        if (result.resultCode != RESULT_OK) {
            requireActivity().finish()
        } else if (result.resultCode == RESULT_OK) {
            navigateNext()
        }
    }

    /**
     * The member form that InitResponseObserver and SettingsObserver call; the check itself is
     * the companion's checkForUpdates.
     */
    fun checkForUpdates() {
        Companion.checkForUpdates(this)
    }

    companion object {
        fun viewModel(fragment: SplashFragment): SplashViewModel {
            return fragment.getViewModel()
        }

        /**
         * Replaces the container with an EmptyFragment whose arguments carry fromSplash = true,
         * only while the fragment is attached, and adds the change to the back stack.
         */
        fun showHomeFragment(fragment: SplashFragment) {
            val homeFragment = EmptyFragment()
            val bundle = Bundle()
            bundle.putBoolean("fromSplash", true)
            homeFragment.arguments = bundle
            if (fragment.isAdded) {
                val fragmentTransaction =
                    fragment.requireActivity().supportFragmentManager.beginTransaction()
                fragmentTransaction.replace(R.id.container, homeFragment)
                fragmentTransaction.addToBackStack(null)
                fragmentTransaction.commit()
            }
        }

        /**
         * Asks for an immediate update only when the stored settings have
         * force_app_to_update_latest_version equal to 1. Missing settings, a missing flag or any
         * other value goes to navigateNext; for example, a flag of 0 skips the update manager
         * entirely.
         */
        fun checkForUpdates(fragment: SplashFragment) {
            if (fragment.shouldCheckUpdate) {
                if (AppDataStore.instance == null) {
                    AppDataStore.instance = AppDataStore()
                }
                val settingsResponse =
                    AppDataStore.instance!!.loadSettings(fragment.requireContext())
                val forceUpdate = settingsResponse?.general1?.force_app_to_update_latest_version
                if (forceUpdate != null && forceUpdate == 1) {
                    // Failures while setting up the check are only printed, and navigateNext is
                    // not called in that case.
                    try {
                        val appUpdateManager = AdsHelper.createUpdateManager(fragment.requireContext())
                        val appUpdateInfoTask = appUpdateManager.getAppUpdateInfo()
                        Logger2.log("CustomApp", "Checking for updates")
                        // Success goes to UpdateInfoListener with the IMMEDIATE type and failure
                        // goes to UpdateFailureListener, both given this fragment.
                        appUpdateInfoTask.addOnSuccessListener(UpdateInfoListener(AppUpdateType.IMMEDIATE, appUpdateManager, fragment))
                        appUpdateInfoTask.addOnFailureListener(UpdateFailureListener(fragment))
                    } catch (e: Exception) {
                        e.printStackTrace()
                    }
                } else {
                    fragment.navigateNext()
                }
            } else {
                fragment.navigateNext()
            }
        }
    }
}
