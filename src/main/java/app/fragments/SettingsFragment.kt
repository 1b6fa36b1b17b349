/*
 * Builds the settings screen by inflating a layout that holds a compose settings view and filling
 * one SettingsUiState from stored settings and shared preferences in onViewCreated. The fragment
 * registers itself as the state's listener, so the view's callbacks come back to onTitleBarAction
 * and the open* methods, which add LanguageFragment, SimpleWebViewFragment, ChatListFragment or
 * ChatFragment with arguments. onResume only recomputes the connectivity flag on the same state
 * object and hands it to the view again. chatLinkText is set while the state is built and read
 * later by openPostPage.
 */
package app.fragments

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.RelativeLayout
import androidx.viewbinding.ViewBindings
import app.base.BaseFragment
import app.category.vm.SplashViewModel
import app.data.ApiClientFactory
import app.data.AppDataStore
import app.ads.CmsPreferences
import app.config.AppConstants
import app.presenter.SplashRepository
import com.appmysite.baselibrary.settings.AMSSettingViewCompose
import com.appmysite.baselibrary.titlebar.AMSTitleBar
import com.ralvitor.sandiegoairport.R
import com.ralvitor.sandiegoairport.network.response.settingsResponse.SettingsResponse
import com.ralvitor.sandiegoairport.ui.activities.HomeActivity
import app.databinding.SettingsBinding
import app.settings.SettingsUiState
import app.settings.SettingsEventListener
import app.util.NetworkStatusHelper

class SettingsFragment : BaseFragment<SettingsBinding, SplashViewModel, SplashRepository>(), SettingsEventListener {

    /**
     * Null until onViewCreated loads it; openTermsPage reads the terms URL from it.
     */
    var settings: SettingsResponse? = null
    /**
     * One state object, mutated in place by both onViewCreated and onResume, so values set at view
     * creation survive later resumes.
     */
    val uiState = SettingsUiState()
    /**
     * Stays empty unless the chat setting supplies non-empty link text, in which case openPostPage
     * forwards it as postTitle.
     */
    var chatLinkText: String = ""

    override fun inflateBinding(
        inflater: LayoutInflater,
        container: ViewGroup?,
    ): SettingsBinding {
        // The root is cast to RelativeLayout below, so the layout's root element must be one.
        val view = inflater.inflate(R.layout.fragment_settings_compose, container, false)
        // Fails fast with the resource name if settings_view is absent, instead of building a
        // binding with a null child.
        val settingsView: AMSSettingViewCompose? = ViewBindings.findChildViewById(view, R.id.settings_view)
        if (settingsView == null) {
            val resourceName = view.resources.getResourceName(R.id.settings_view)
            throw NullPointerException("Missing required view with ID: ".plus(resourceName))
        }
        return SettingsBinding(view as RelativeLayout, settingsView)
    }

    override fun createRepository(): SplashRepository = SplashRepository(ApiClientFactory.createApi())

    override fun initViews() {
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
    }

    override fun onResume() {
        super.onResume()
        // Connectivity is read again on every resume, so coming back to the screen after a network
        // change updates the flag without rebuilding the rest of the state.
        uiState.isConnected = NetworkStatusHelper.check(
            NetworkStatusHelper(requireContext()).networkState,
        )
        binding.settingsView.b(uiState)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Creates and stores the shared AppDataStore instance only when none exists yet.
        val appDataStore = AppDataStore.instance ?: AppDataStore().also {
            AppDataStore.instance = it
        }
        settings = appDataStore.loadSettings(requireContext())

        // Defaults used unless the arguments override them: the settings string as title and a
        // BACK button.
        var title = getString(R.string.settings)
        var titleBarButton = AMSTitleBar.LeftButton.BACK
        try {
            // Only when fromBottom is true does the button change, to MENU if the HomeActivity
            // host reports its menu enabled, else NONE. If anything here throws, the outer catch
            // leaves the title and button at whatever was set before the throw.
            if (arguments != null && requireArguments().containsKey("fromBottom") && requireArguments().getBoolean("fromBottom")) {
                titleBarButton = if ((requireActivity() as HomeActivity).isMenuEnabled()) {
                    AMSTitleBar.LeftButton.MENU
                } else {
                    AMSTitleBar.LeftButton.NONE
                }
            }
            try {
                if (arguments != null && requireArguments().containsKey("postTitle")) {
                    // A postTitle key holding null falls back to the default title.
                    title = requireArguments().getString("postTitle") ?: title
                }
            } catch (e: Exception) {
                e.printStackTrace()
            }
        } catch (e: Exception) {
        }

        var chatLinkTitle = getString(R.string.chat_with_us)
        var isChatLinkAvailable = false
        var hasMultiLingual = false
        var languageName = ""
        var multisiteAvailable = false

        val subscriptionAddOns = settings?.billing?.subscription_add_ons
        if (subscriptionAddOns != null) {
            try {
                val customerSupportModule = subscriptionAddOns.customer_support_modules
                // The chat link needs both the module status and showChatLinkInSettings equal to
                // 1; it is then available if any entry has module_status 1. Example: entry
                // statuses [1, 0, 1] give available true and chatModuleCount 2; a null data list
                // gives false and 0.
                if (customerSupportModule?.status == 1 &&
                    customerSupportModule.chatSetting?.showChatLinkInSettings == 1
                ) {
                    isChatLinkAvailable = customerSupportModule.data?.any {
                        it.module_status == 1
                    } == true
                    uiState.chatModuleCount = customerSupportModule.data?.count { it.module_status == 1 } ?: 0
                    // Empty text keeps the chat_with_us title and leaves chatLinkText empty.
                    customerSupportModule.chatSetting
                        ?.chatLinkTextInSettings
                        ?.takeIf { it.isNotEmpty() }
                        ?.let {
                            chatLinkText = it
                            chatLinkTitle = it
                        }
                }

                val languageSupportFeature = subscriptionAddOns.language_support_feature
                if (languageSupportFeature?.status == 1) {
                    hasMultiLingual = true
                    val selectedLanguageCode = CmsPreferences.getSharedPrefString(
                        requireContext(),
                        "languageName",
                    )
                    val defaultLanguageCode = CmsPreferences.getSharedPrefString(
                        requireContext(),
                        "defLanguageName",
                    )
                    val selectedLanguageTitle = CmsPreferences.getSharedPrefString(
                        requireContext(),
                        "languageTitle",
                    )
                    val defaultLanguageTitle = CmsPreferences.getSharedPrefString(
                        requireContext(),
                        "defLanguageTitle",
                    )

                    // "0" marks a preference that has not been stored yet
                    if (selectedLanguageCode == "0") {
                        if (defaultLanguageCode != "0") {
                            languageName = if (defaultLanguageTitle != "0") defaultLanguageTitle else defaultLanguageCode
                        } else {
                            // With neither a selected nor a default code stored, an empty result
                            // from saveDefaultLanguage() falls back to the default title or
                            // AppConstants.DEFAULT_LANGUAGE; otherwise defLanguageTitle is read
                            // again after the call and used if set, else the returned value.
                            val savedDefaultLanguage = saveDefaultLanguage()
                            languageName = if (savedDefaultLanguage == "") {
                                if (defaultLanguageTitle != "0") defaultLanguageTitle else AppConstants.DEFAULT_LANGUAGE
                            } else {
                                val updatedTitle = CmsPreferences.getSharedPrefString(
                                    requireContext(),
                                    "defLanguageTitle",
                                )
                                if (updatedTitle != "0") updatedTitle else savedDefaultLanguage
                            }
                        }
                    } else {
                        languageName = if (selectedLanguageTitle != "0") {
                            selectedLanguageTitle
                        } else {
                            selectedLanguageCode
                        }
                    }
                }
            } catch (e: Exception) {
                e.printStackTrace()
            }

            if (subscriptionAddOns.multisite_support_feature?.status == 1) {
                val connectedStores = subscriptionAddOns.multisite_support_feature?.data
                    ?.multisite_connected_stores
                // Multisite needs more than one connected store: two stores give true, one store
                // or a null list gives false.
                multisiteAvailable = (connectedStores?.size ?: 0) > 1
            }
        }

        // Routes the view's callbacks back to this fragment.
        uiState.listener = this
        uiState.titleBarButton = titleBarButton
        uiState.title = title
        uiState.version = "Version 1.1.11"
        uiState.isDebug = false
        uiState.isConnected = NetworkStatusHelper.check(
            NetworkStatusHelper(requireContext()).networkState,
        )
        uiState.hasCustomerSupportModule = isChatLinkAvailable
        // The terms row is shown only for a non-empty URL, which is what openTermsPage relies on
        // when it reads that URL.
        uiState.hasTerms =
            !settings?.general1?.website_terms_conditions_page_url.isNullOrEmpty()
        uiState.hasLanguage = hasMultiLingual
        uiState.languageName = languageName
        uiState.hasMultisite = multisiteAvailable
        uiState.siteLabel = getString(R.string.site)
        // Site, push and notification values are fixed as empty or off here and not derived from
        // settings.
        uiState.siteValue = ""
        uiState.pushEnabled = false
        uiState.pushValue = ""
        uiState.pushLabel = getString(R.string.push_notifications)
        uiState.notificationLabel = getString(R.string.notifications)
        uiState.notificationValue = ""
        uiState.languageLabel = getString(R.string.language)
        uiState.termsLabel = getString(R.string.terms_condition)
        // Uses the title, which falls back to the string resource, not chatLinkText, which may
        // still be empty.
        uiState.chatLinkText = chatLinkTitle
        binding.settingsView.b(uiState)
    }

    override fun onSettingsStop() {
    }

    override fun onSettingsReset() {
    }

    override fun onTitleBarAction(button: AMSTitleBar.LeftButton) {
        showFragmentWithButton(button, this)
    }

    override fun openLanguagePage() {
        val fragment = LanguageFragment()
        val bundle = Bundle().apply {
            putBoolean("fromBottom", false)
            putBoolean("fromStart", false)
        }
        fragment.arguments = bundle
        addFragment(fragment)
    }

    override fun openTermsPage() {
        val fragment = SimpleWebViewFragment()
        val bundle = Bundle().apply {
            // Reached through the terms row, which exists only when hasTerms was true, so the URL
            // is set on that path.
            putString("url", settings?.general1?.website_terms_conditions_page_url!!)
        }
        fragment.arguments = bundle
        addFragment(fragment)
    }

    override fun openChatPage() {
        val fragment = ChatListFragment()
        addFragment(fragment)
    }

    override fun openPostPage() {
        val fragment = ChatFragment()
        val bundle = Bundle().apply {
            putBoolean("fromBottom", false)
            // ChatFragment receives postTitle only when custom chat text was configured; otherwise
            // the key is absent.
            if (chatLinkText.isNotEmpty()) {
                putString("postTitle", chatLinkText)
            }
        }
        fragment.arguments = bundle
        addFragment(fragment)
    }
}
