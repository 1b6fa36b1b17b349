/*
 * Loads the chat page of the chosen support module into the screen's web view once the view
 * exists; settings come from the shared AppDataStore, which is created on demand. All the work
 * happens once in onViewCreated, with no later refresh.
 */
package app.fragments

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.webkit.URLUtil
import app.base.BaseFragment
import app.category.vm.SplashViewModel
import app.data.AppDataStore
import app.databinding.ChatBinding
import app.presenter.SplashRepository
import app.util.NetworkStatusHelper
import com.ralvitor.sandiegoairport.R

/**
 * One chat module's chat page in a web view. The module is the settings' module at "moduleIndex"
 * if that one is active, else the first active module (module_status 1). The heading is
 * "postTitle" when given, else the module's name, else "Chat with us". Offline, the timeout image
 * shows instead.
 */
class ChatFragment : BaseFragment<ChatBinding, SplashViewModel, SplashRepository>() {

    /** The chat's address (with http:// added when it had no scheme), or null without one. */
    var chatUrl: String? = null
        private set

    override fun createRepository() = getFragmentRepository()

    override fun initViews() {}

    override fun createViewBinding(inflater: LayoutInflater, container: ViewGroup?): ChatBinding =
        ChatBinding.inflate(inflater, container, false)

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Creates the shared store if none exists yet, so loadSettings below is not called on
        // null.
        if (AppDataStore.instance == null) {
            AppDataStore.instance = AppDataStore()
        }
        val settings = AppDataStore.instance!!.loadSettings(requireContext())
        // A missing level anywhere in the settings chain yields an empty list, so the lookups
        // below simply find nothing.
        val modules = settings?.billing?.subscription_add_ons?.customer_support_modules?.data.orEmpty()
        val args = arguments
        val requested = if (args != null && args.containsKey("moduleIndex")) {
            // An out-of-range index or an inactive module gives null, which falls back to the
            // first active one; moduleIndex 5 with three modules uses the first module whose
            // status is 1.
            modules.getOrNull(args.getInt("moduleIndex"))?.takeIf { it.module_status == 1 }
        } else {
            null
        }
        val module = requested ?: modules.firstOrNull { it.module_status == 1 }

        val webView = binding.chatWebview
        webView.titleHeading = args?.getString("postTitle")
            ?: module?.module_name?.takeIf { it.isNotEmpty() }
            ?: getString(R.string.chat_with_us)

        val url = module?.module_url
        // Without a URL the heading stays set, but nothing loads and no timeout image shows.
        if (url.isNullOrEmpty()) {
            return
        }
        val finalUrl = if (URLUtil.isNetworkUrl(url)) url else "http://$url"
        chatUrl = finalUrl
        // The network state is read once; a later change reloads nothing and hides nothing here.
        if (NetworkStatusHelper.check(NetworkStatusHelper(requireContext()).networkState)) {
            webView.currentUrl = finalUrl
            webView.loaderView?.visibility = View.VISIBLE
            webView.webView?.loadUrl(finalUrl)
        } else {
            binding.imgTimeout.visibility = View.VISIBLE
        }
    }
}
