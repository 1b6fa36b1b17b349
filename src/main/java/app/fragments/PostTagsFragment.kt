/*
 * Shows post tags in a Compose-backed tag view styled from saved tag settings, and opens a post
 * list for a tapped tag or a search screen from the title bar. onViewCreated reads a master token
 * from shared preferences and, only when one is present, sets up the title bar, copies bundle
 * arguments into queryMap and fromSearch, calls loadData(false) and observes the view model's
 * search and tags results. loadData turns tagsSettings into styleSettings, checks for Wi-Fi or
 * cellular, then either hands a paging flow to the tag view (layout 0) or asks the view model for
 * tags with the token. Each successful result is turned back into JSON and rebuilt by loadTags
 * into PageItem lists, and onDismiss runs loadData(true) again.
 */
package app.fragments

import android.content.Context
import android.net.ConnectivityManager
import android.net.NetworkCapabilities
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.RelativeLayout
import androidx.compose.ui.platform.ComposeView
import androidx.paging.compose.collectAsLazyPagingItems
import androidx.viewbinding.ViewBinding
import androidx.viewbinding.ViewBindings
import app.base.BaseFragment
import app.category.compose.CategoryActionListener
import app.category.compose.CategoryState
import app.category.vm.SplashViewModel
import app.colors.ColorSpec
import app.data.ApiClientFactory
import app.data.AppDataStore
import app.data.Result
import app.databinding.PostTagsBinding
import app.pagelist.PageItem
import app.presenter.SplashRepository
import app.search.SearchListener
import app.titlebar.TitleBarListener
import app.util.colorListFromHex
import app.util.colorListOf
import app.util.gradientOf
import com.appmysite.baselibrary.tagsCat.AMSTagComposeView
import com.appmysite.baselibrary.titlebar.AMSTitleBar
import com.appmysite.baselibrary.titlebar.AMSTitleBar.LeftButton
import com.appmysite.baselibrary.titlebar.AMSTitleBar.RightButton
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import com.ralvitor.sandiegoairport.R
import com.ralvitor.sandiegoairport.network.models.ValueListFilter
import com.ralvitor.sandiegoairport.network.response.GetAllPagesResponseList
import com.ralvitor.sandiegoairport.network.response.Tags
import com.ralvitor.sandiegoairport.network.response.settingsResponse.ColorObject
import com.ralvitor.sandiegoairport.ui.activities.HomeActivity
import java.lang.reflect.Type

class PostTagsFragment : BaseFragment<PostTagsBinding, SplashViewModel, SplashRepository>(),
    CategoryActionListener,SearchListener,TitleBarListener {
    companion object{
        const val ZERO = 0
    }
    private var fromSearch = false
    /**
     * Keyed by tag id and replaced with a fresh map on every loadTags call, so results replace
     * earlier ones rather than pile up.
     */
    private var tagsById: HashMap<String, Tags> = hashMapOf()
    /**
     * One PageItem per parsed tag, kept in response order; this list is what the tag view displays
     * in the non-paging layouts.
     */
    private var tagItems = ArrayList<PageItem>()
    private var itemsById: HashMap<String, PageItem> = hashMapOf()
    private var categoryResponseList: MutableList<Tags> = mutableListOf()
    /**
     * Assigned in onViewCreated before loadData runs, and read again inside loadData for the
     * non-paging request.
     */
    private lateinit var masterToken: String
    /**
     * Shared with the view model as queryParams and passed to tagsToken; holds a "search" entry
     * when the fragment was opened with a searchValue argument.
     */
    private val queryMap: HashMap<String, String> = HashMap()
    /**
     * A single CategoryState that loadData mutates in place and that is passed to the tag view
     * whenever items are set.
     */
    private val styleSettings = CategoryState()

    private val requireBinding: PostTagsBinding
        get() = getBinding()

    /**
     * Item fields are swapped on purpose: PageItem.id gets the tag name and PageItem.title gets
     * the tag id, which onCategorySelected relies on. For a tag with id "12" and name "Travel",
     * the item has id "Travel" and title "12", so a tap opens posts for tagId ["12"] under the
     * heading "Travel".
     */
    private fun loadTags(tagsJson: String) {
        try {
            val gson = Gson()
            // An anonymous TypeToken keeps the generic element type that erasure would drop, so
            // Gson builds Tags objects rather than maps.
            val listType: Type = object : TypeToken<Collection<Tags?>?>() {}.type
            val tagList: List<Tags> = gson.fromJson(tagsJson, listType)

            tagsById = HashMap()
            categoryResponseList = ArrayList()
            tagItems = ArrayList()
            itemsById = HashMap()

            for (tag in tagList) {
                // A tag with a null id throws here, which the outer catch swallows, so the whole
                // list is abandoned and the view keeps its earlier content.
                tagsById[tag.id!!] = tag
                val pageItem = PageItem()
                pageItem.id = tag.name
                pageItem.title = tag.id
                tagItems.add(pageItem)
                try {
                    itemsById[tag.id!!] = pageItem
                } catch (e: Exception) {
                    e.printStackTrace()
                }
            }
            requireBinding.custAllTagsView.setTags(tagItems, styleSettings)
            requireBinding.custAllTagsView.notifyLoaded("From Main")
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    override fun createRepository() = SplashRepository(ApiClientFactory.createApi())

    override fun initViews() {}

    /**
     * isReload is true only from onDismiss; in layout 0 it stops the paging content from being set
     * a second time.
     */
    private fun loadData(isReload: Boolean) {
        // Convert tagsSettings into CategoryState
        fun ColorObject?.toGradientSpec() = gradientOf(this?.app_data)
        fun ColorObject?.toColorSpec() = colorListOf(this?.app_data)?.colors?.get(0)?: ColorSpec()
        viewModel.listener = this

        // Load settings
        if (AppDataStore.instance == null) {
            AppDataStore.instance = AppDataStore()
        }
        val appData = AppDataStore.instance!!.loadSettings(requireContext())
        // With no stored settings, styleSettings keeps whatever values it already holds.
        if (appData != null) {
            val tags = appData.tagsSettings
            if (tags != null) {
                // "layout-1" maps to 0 and "layout-2" to 1; any other or null layout also maps to
                // 0, the paging layout.
                styleSettings.layoutType = when (tags.layout) {
                    "layout-1" -> 0
                    "layout-2" -> 1
                    else -> 0
                }

                styleSettings.layoutFlowBackgroundColorObject = tags.backgroundColorObject.toGradientSpec()

                styleSettings.layoutFlowTextColorObject = tags.textColorObject.toColorSpec()

                styleSettings.layoutFlowTextBgColorObject = tags.textBgColorObject.toGradientSpec()
            } else {
                styleSettings.layoutType = 2 // fallback layout
                // Without tagsSettings the text colour is black parsed from hex, or a default
                // ColorSpec if that yields no colours.
                styleSettings.layoutFlowTextColorObject =
                    colorListFromHex("#000000").colors?.get(0) ?: ColorSpec()
            }
        }

        // Check network availability
        val connectivityManager = requireContext()
            .getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager
        val activeNetwork = connectivityManager.activeNetwork
        val networkCapabilities = activeNetwork?.let { connectivityManager.getNetworkCapabilities(it) }
        // Counts as online only if the active network reports Wi-Fi or cellular transport; a
        // missing network or capabilities gives null, which == true turns into false.
        val hasNetwork = networkCapabilities?.run {
            hasTransport(NetworkCapabilities.TRANSPORT_WIFI) ||
                    hasTransport(NetworkCapabilities.TRANSPORT_CELLULAR)
        } == true

        if (hasNetwork) {
            // Layout 0 streams tags through paging; every other layout fetches a full list that
            // arrives through the observers and loadTags.
            if (styleSettings.layoutType == 0) {
                if (!isReload) {
                    // queryParams is assigned before setContent, so the query is already in place
                    // when the composition collects tagsPagingFlow.
                    viewModel.queryParams = queryMap
                    requireBinding.custView.setContent {
                        val lazyPagingItems = viewModel.tagsPagingFlow.collectAsLazyPagingItems()
                        requireBinding.custAllTagsView.setPagingItems(lazyPagingItems, styleSettings)
                    }
                }
            } else {
                // Read again here rather than relying on the earlier value, since this path also
                // runs on reload.
                masterToken = requireContext().getSharedPreferences(
                    "CMS_SHARED_PREFERENCES",
                    Context.MODE_PRIVATE
                ).getString(
                    "masterToken",
                    "0"
                ).toString()

                // "0" is the default for a missing preference, so no request and no loading
                // indicator without a stored token.
                if (masterToken.isNotEmpty() && masterToken != "0") {
                    requireBinding.custAllTagsView.showLoading(true)
                    viewModel.tagsToken(masterToken, queryMap)
                }

                viewModel.queryParams = queryMap
            }
        } else {
            // Offline in any layout shows the no-internet image instead of loading.
            requireBinding.custAllTagsView.showErrorImage(R.drawable.img_no_internet, true)
        }
    }


    /**
     * Builds the binding by hand; missingId always holds the id currently being looked up, so if
     * custView is absent the exception names custView rather than the first view.
     */
    override fun inflateBinding(inflater: LayoutInflater, container: ViewGroup?): ViewBinding {
        val view = inflater.inflate(R.layout.fragment_post_tags_compose, container, false)
        // Remember which view is being looked up so a missing one can be reported
        var missingId = R.id.custAllTagsView
        val custAllTagsView = ViewBindings.findChildViewById<AMSTagComposeView>(view, R.id.custAllTagsView)
        if (custAllTagsView != null) {
            missingId = R.id.custView
            val custView = ViewBindings.findChildViewById<ComposeView>(view, R.id.custView)
            if (custView != null) {
                missingId = R.id.title_bar_page
                val titleBarPage = ViewBindings.findChildViewById<AMSTitleBar>(view, R.id.title_bar_page)
                if (titleBarPage != null) {
                    // The root view is cast to RelativeLayout, so the layout's root must be one.
                    return PostTagsBinding(view as RelativeLayout, custAllTagsView, custView, titleBarPage)
                }
            }
        }
        val resourceName = view.resources.getResourceName(missingId)
        throw NullPointerException("Missing required view with ID: " + resourceName)
    }

    override fun onSearchTextChanged(query: String) {}

    override fun onSearchCleared() {}

    /**
     * Reloads settings and, for non-paging layouts, sends a new token request; layout 0 keeps its
     * existing paging content.
     */
    override fun onDismiss() {
        loadData(true)
    }

    override fun onLeftButtonClick(leftButton: LeftButton) {
        showFragmentWithButton(leftButton, this)
    }

    override fun onCategorySelected(selectedCategory: PageItem?) {
        // The view sends null for a row without a tag behind it.
        val selectedCategory = selectedCategory ?: return
        // title holds the tag id set by loadTags; a null title throws here.
        val tagId = selectedCategory.title
        val tagIds = arrayListOf(tagId!!)
        val fragment = PostListFragment().apply {
            arguments = Bundle().apply {
                putStringArrayList("tagId", tagIds)
                putString("postTitle", selectedCategory.id)
            }
        }
        addFragment(fragment)
    }

    /**
     * Only SEARCH opens a screen, a SearchFragment flagged as coming from tags; every other button
     * is ignored.
     */
    override fun onRightButtonClick(rightButton: RightButton) {
        when (rightButton) {
            RightButton.SEARCH -> {
                val bundle = Bundle().apply {
                    putBoolean("fromSearch", true)
                    putBoolean("fromTags", true)
                }
                val fragment = SearchFragment().apply { arguments = bundle }
                addFragment(fragment)
            }
            else -> {}
        }
    }

    override fun onVoiceButtonClicked() {}

    override fun onArrowClick(category: PageItem?) {}

    override fun onRefresh() {
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        masterToken = requireContext().getSharedPreferences(
            "CMS_SHARED_PREFERENCES",
            Context.MODE_PRIVATE
        ).getString(
            "masterToken",
            "0"
        ).toString()


        // Without a stored token nothing is set up: no heading, listeners, data load or observers.
        if (masterToken.isNotEmpty() && masterToken != "0") {

            requireBinding.titleBarPage.setTitleBarHeading("Tags")
            requireBinding.titleBarPage.setTitleBarListener(this)

            try {
                val bundle = arguments
                try {
                    // The heading is reset to "Tags" and then replaced by postTitle when the
                    // arguments carry one.
                    requireBinding.titleBarPage.setTitleBarHeading("Tags")
                    if (bundle != null && bundle.containsKey("postTitle")) {
                        val postTitle = bundle.getString("postTitle")
                        postTitle?.let { requireBinding.titleBarPage.setTitleBarHeading(it) }
                    }
                } catch (e: Exception) {
                    e.printStackTrace()
                }
                // When opened from the bottom bar the menu button is set first, then swapped for
                // NONE if the host activity reports the menu disabled.
                if (bundle != null && bundle.containsKey("fromBottom") && bundle.getBoolean("fromBottom")) {
                    requireBinding.titleBarPage.setLeftButton(LeftButton.MENU)
                    if ((requireActivity() as HomeActivity).isMenuEnabled()) {
                        requireBinding.titleBarPage.setLeftButton(LeftButton.MENU)
                    }else{
                        requireBinding.titleBarPage.setLeftButton(LeftButton.NONE)
                    }
                }
                if (AppDataStore.instance == null) {
                    AppDataStore.instance = AppDataStore()
                }
                val settings = AppDataStore.instance!!.loadSettings(requireContext())
                if (settings != null) {
                    // The search button shows only when showSearchInHeader equals 1; a null value
                    // hides it, and null tagsSettings leaves the right button unchanged.
                    if (settings.tagsSettings != null) {
                        if (settings.tagsSettings?.showSearchInHeader != null) {
                            val showSearch = (settings.tagsSettings?.showSearchInHeader ?: 0) == 1
                            if (showSearch) {
                                requireBinding.titleBarPage.setRightButton(RightButton.SEARCH)
                            } else {
                                requireBinding.titleBarPage.setRightButton(RightButton.NONE)
                            }
                        } else {
                            requireBinding.titleBarPage.setRightButton(RightButton.NONE)
                        }
                    }
                    try {
                        // These arguments are read only when settings loaded, and before loadData,
                        // so a searchValue is already in queryMap when the request is built.
                        if (bundle != null && bundle.containsKey("fromSearch")) {
                            fromSearch = bundle.getBoolean("fromSearch")
                        }
                        if (bundle != null && bundle.containsKey("searchValue")) {
                            queryMap["search"] = bundle.getString("searchValue").toString()
                        }

                        // Arriving from search hides the search button, overriding the settings
                        // choice above.
                        if (fromSearch) {
                            requireBinding.titleBarPage.setRightButton(RightButton.NONE)
                        }

                    } catch (e: Exception) {
                        e.printStackTrace()
                    }
                }
            } catch (e: Exception) {
                e.printStackTrace()
            }

            // The listener is attached before loading so taps on tags reach onCategorySelected.
            requireBinding.custAllTagsView.setListener(this)

            loadData(false)

            // Search results are serialised to JSON so loadTags parses them the same way as tag
            // results; any non-success state shows the timeout image.
            viewModel.search.observe(viewLifecycleOwner) { result ->
                when (result) {
                    is Result.Success -> {
                        val json = Gson().toJson(result.value)
                        loadTags(json)
                        requireBinding.custAllTagsView.notifyLoaded("From Main")
                    }
                    is Result.Failure -> requireBinding.custAllTagsView.showErrorImage(
                        R.drawable.img_timeout,
                        true
                    )
                    else -> requireBinding.custAllTagsView.showErrorImage(R.drawable.img_timeout, true)
                }
            }

            // Same handling as search results, except loadTags alone reports completion to the
            // view; failures and every other state show the timeout image.
            viewModel.tags.observe(viewLifecycleOwner) { result ->
                when (result) {
                    is Result.Success -> {
                        val json = Gson().toJson(result.value)
                        loadTags(json)
                    }
                    is Result.Failure -> requireBinding.custAllTagsView.showErrorImage(
                        R.drawable.img_timeout,
                        true
                    )
                    else -> requireBinding.custAllTagsView.showErrorImage(R.drawable.img_timeout, true)
                }
            }

        }
    }

    override fun onPagesLoaded(pages: GetAllPagesResponseList) {
    }

    override fun onFilterChanged(filter: ValueListFilter) {
    }
}
