/*
 * Shows one page or post as a title and its content blocks. onViewCreated reads the id and kind
 * from the arguments, wires the title bar and the block adapter, and registers an observer on the
 * view model's details result. It then shows a cached item at once or starts fetchItem, and loads
 * ads last. Both paths end in showItem, which sorts the blocks and hands a ListItem on through
 * SubmitListCollector. Failures and missing ids end in showPlaceholder, which shows an image in
 * place of content.
 */
package app.fragments

import android.content.Context
import android.net.ConnectivityManager
import android.net.NetworkCapabilities
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.lifecycle.lifecycleScope
import androidx.lifecycle.viewModelScope
import androidx.viewbinding.ViewBinding
import app.ads.AdManager
import app.base.BaseFragment
import app.category.vm.SplashViewModel
import app.category.vm.getPagesDetailsCoroutine
import app.category.vm.getPostDetailsCoroutine
import app.data.AppDataStore
import app.data.Result
import app.databinding.ContentBinding
import app.model.ListItem
import app.presenter.SplashRepository
import app.util.Logger2
import com.appmysite.baselibrary.titlebar.AMSTitleBar
import com.ralvitor.sandiegoairport.R
import com.ralvitor.sandiegoairport.network.response.GetAllPagesResponseList
import kotlinx.coroutines.flow.flowOf
import kotlinx.coroutines.launch

/**
 * Content of one page (argument "pageId") or one post ("postId"): its title and its content
 * blocks in position order. The item comes from AppDataStore.postCache when the list that opened
 * this screen cached it, otherwise it is fetched by id (page or post details). Detail-page ads are
 * loaded for the item's id. An HTML block with an iframe or a video opens FullViewFragment with
 * the block's HTML as "DataUrl".
 */
class ContentFragment : BaseFragment<ContentBinding, SplashViewModel, SplashRepository>() {

    /** Id of the page or post shown; empty when the arguments named none. */
    var itemId: String = ""

    /** True when opened for a post ("postId"), false for a page ("pageId"). */
    var isPost: Boolean = false

    /**
     * Set only in loadAds; reading it before then throws.
     */
    lateinit var adManager: AdManager

    override fun createRepository() = getFragmentRepository()

    override fun initViews() {}

    override fun inflateBinding(inflater: LayoutInflater, container: ViewGroup?): ViewBinding =
        ContentBinding.inflate(inflater, container, false)

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        val bundle = arguments
        // The presence of the postId key decides the kind even when its value is null; itemId then
        // falls back to "".
        isPost = bundle?.containsKey("postId") == true
        itemId = (if (isPost) bundle?.getString("postId") else bundle?.getString("pageId")) ?: ""

        // The argument title is shown until showItem replaces it with the item's own title, when
        // that title is non-empty.
        binding.titleBar.setTitleBarHeading(bundle?.getString("postTitle") ?: "")
        binding.titleBar.setLeftButton(AMSTitleBar.LeftButton.BACK)
        binding.titleBar.setTitleBarListener(object : AMSTitleBar.Listener {
            override fun onLeftButtonClick(leftButton: AMSTitleBar.LeftButton) {
                showFragmentWithButton(leftButton, this@ContentFragment)
            }

            override fun onRightButtonClick(rightButton: AMSTitleBar.RightButton) {}
        })
        // Media rows built by the adapter open FullViewFragment through this callback.
        binding.adapter.onOpenFullView = { html -> openFullView(html) }

        // Page details and post details arrive in different LiveData of the same type.
        val details = if (isPost) viewModel.allPagesResult else viewModel.pageDetailsResult
        // Any result other than Success, errors included, shows the no-post image; the spinner is
        // hidden either way.
        details.observe(viewLifecycleOwner) { result ->
            binding.progress.visibility = View.GONE
            when (result) {
                is Result.Success -> showItem(result.value)
                else -> showPlaceholder(R.drawable.img_no_post)
            }
        }

        // A cache hit skips the network; PostListFragment fills postCache when a post is opened
        // and as pages of posts load.
        val cached: GetAllPagesResponseList? = AppDataStore.instance?.postCache?.get(itemId)
        if (cached != null) {
            showItem(cached)
        } else {
            fetchItem()
        }
        loadAds()
    }

    /** Fetches the page or post by id; offline shows the no-internet placeholder instead. */
    fun fetchItem() {
        // An empty id, from arguments that named none, cannot be fetched and shows the no-post
        // image.
        if (itemId.isEmpty()) {
            showPlaceholder(R.drawable.img_no_post)
            return
        }
        if (!isOnline(requireContext())) {
            showPlaceholder(R.drawable.img_no_internet)
            return
        }
        // The master token is read from shared preferences; when it is missing, the default "0" is
        // sent.
        val token = requireContext().getSharedPreferences("CMS_SHARED_PREFERENCES", Context.MODE_PRIVATE)
            .getString("masterToken", "0").toString()
        binding.progress.visibility = View.VISIBLE
        // The call runs in the view model's scope, so it outlives this view; its result arrives
        // through the LiveData observed above.
        val vm = viewModel
        vm.viewModelScope.launch {
            if (isPost) vm.getPostDetailsCoroutine(token, itemId) else vm.getPagesDetailsCoroutine(token, itemId)
        }
    }

    /** Hands the item, its blocks sorted by position, to the adapter through SubmitListCollector. */
    fun showItem(item: GetAllPagesResponseList) {
        Logger2.log("CustomApp", "Showing content of $itemId")
        binding.placeholder.visibility = View.GONE
        if (!item.title.isNullOrEmpty()) {
            binding.titleBar.setTitleBarHeading(item.title!!)
        }
        // A null content list gives an empty block list; ContentPositionComparator sets the order.
        val blocks = (item.content ?: emptyList()).sortedWith(ContentPositionComparator())
        // The item's own id takes precedence over the argument id when it is present.
        val listItem = ListItem(item.id ?: itemId, item.title, blocks)
        // Launched in the view's lifecycle scope, so it is cancelled together with the view.
        viewLifecycleOwner.lifecycleScope.launch {
            flowOf(listItem).collect(SubmitListCollector(this@ContentFragment))
        }
    }

    private fun showPlaceholder(drawable: Int) {
        binding.placeholder.setImageResource(drawable)
        // The content description is set to the drawable's resource entry name, for example
        // img_no_post.
        binding.placeholder.contentDescription = resources.getResourceEntryName(drawable)
        binding.placeholder.visibility = View.VISIBLE
    }

    private fun openFullView(html: String) {
        val fragment = FullViewFragment()
        val bundle = Bundle()
        // DataUrl carries the block's HTML itself, not a URL.
        bundle.putString("DataUrl", html)
        fragment.arguments = bundle
        addFragment(fragment)
    }

    /** Detail-page ads for this item ("page_details" or "post_details"). */
    private fun loadAds() {
        // Ad failures are printed and caught, so the content still shows.
        try {
            // The placement key depends on the kind, and the item id goes along with it; an empty
            // itemId is passed as it is.
            adManager = AdManager(requireActivity())
            adManager.loadAds(
                if (isPost) "post_details" else "page_details",
                binding.topAdView,
                binding.bottomAdView,
                itemId
            )
        } catch (ex: Exception) {
            ex.printStackTrace()
        }
    }

    /** Wi-Fi or cellular counts as online, as on the page list. */
    private fun isOnline(context: Context): Boolean {
        val cm = context.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager
        // No active network, or no capabilities for it, counts as offline; a network on another
        // transport, such as ethernet, also returns false.
        val network = cm.activeNetwork ?: return false
        val capabilities = cm.getNetworkCapabilities(network) ?: return false
        return capabilities.hasTransport(NetworkCapabilities.TRANSPORT_WIFI) ||
            capabilities.hasTransport(NetworkCapabilities.TRANSPORT_CELLULAR)
    }
}
