/*
 * Shows a tree of published pages as nested lists and opens ContentFragment for a tapped page. A
 * top-level instance reads a stored token and, when online, launches the pages coroutine on the
 * view model. The result comes back through allPagesListResult, whose observer caches and parses
 * it: pages are filed by level, children are linked to their parents, and level 0 is handed to the
 * list view. onArrowClick puts an item's children in the shared AppDataStore and adds a new
 * instance flagged fromPages, which shows them without fetching and resolves taps through the
 * shared postCache. Ads load through AdManager or from monetization settings.
 */
package app.fragments

import android.content.Context
import android.net.ConnectivityManager
import android.net.Network
import android.net.NetworkCapabilities
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.LinearLayout
import androidx.fragment.app.Fragment
import androidx.lifecycle.viewModelScope
import androidx.viewbinding.ViewBinding
import androidx.viewbinding.ViewBindings
import app.ads.AdManager
import app.banner.AdLoader
import app.base.BaseFragment
import app.category.vm.GetAllPagesCoroutine
import app.category.vm.SplashViewModel
import app.data.ApiClientFactory
import app.data.AppDataStore
import app.data.ContentApi
import app.data.Result
import app.databinding.PageListBinding
import app.presenter.SplashRepository
import app.util.Logger2
import com.appmysite.baselibrary.custompages.AMSPageListComposeView
import app.pagelist.PageItem as AMSPageListValue
import app.pagelist.PageItem
import com.appmysite.baselibrary.titlebar.AMSTitleBar
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import com.ralvitor.sandiegoairport.R
import com.ralvitor.sandiegoairport.network.response.GetAllPagesResponseList
import com.ralvitor.sandiegoairport.ui.activities.HomeActivity
import app.pagelist.PageListState
import app.pagelist.PageListComposables
import app.pagelist.PageListViewListener
import kotlinx.coroutines.launch

class PageListComposeFragment : BaseFragment<PageListBinding, SplashViewModel, SplashRepository>(),
    PageListViewListener {

    /**
     * Set only in nested lists, from AppDataStore featuredList; onConnected checks isInitialized
     * before using it, and onViewCreated keeps an already-set value when the view is made again.
     */
    lateinit var pageListItems: List<AMSPageListValue>
    /**
     * Stays null in nested lists, since only the top-level path reads it; onRetry and onConnected
     * use that null to tell the two kinds of list apart.
     */
    var masterToken: String? = null

    /**
     * Both ad containers are taken from the list view in onViewCreated before the ads block runs,
     * which passes them to AdManager.loadAds or AdLoader.loadBanner.
     */
    lateinit var adTopView: LinearLayout

    lateinit var adBottomView: LinearLayout

    /**
     * Created in onViewCreated; its isNewImplementation decides between AdManager ads and the
     * settings-driven banner.
     */
    lateinit var adManager: AdManager

    /**
     * Maps page id to the full response for published pages; onPageOpened looks ids up here, and
     * getPageResponseList also puts it in AppDataStore postCache for nested lists to use.
     */
    var pagesById = HashMap<String, GetAllPagesResponseList>()
    /**
     * Filled by addLevelItem: allPageItems gets every filed page, itemsByLevel groups them by
     * level, and topLevelItems receives the level 0 group for display.
     */
    var allPageItems = ArrayList<AMSPageListValue>()
    var topLevelItems = ArrayList<AMSPageListValue>()
    /**
     * Level number to the items on that level; indexChildren walks its keys from the highest down
     * to 1.
     */
    var itemsByLevel = HashMap<Int, ArrayList<AMSPageListValue>>()

    /**
     * Passed with every list handed to the view; onViewCreated sets its pageKey to "1".
     */
    val listState = PageListState()

    /**
     * Delegates to getFragmentRepository, so each call builds a new ContentApi through
     * ApiClientFactory and wraps it in a new SplashRepository.
     */
    override fun createRepository() = getFragmentRepository()

    override fun initViews() {}

    override fun getFragmentRepository(): SplashRepository {
        val api  = ApiClientFactory.createApi<ContentApi>()
        return SplashRepository(api)
    }

    override fun setListeners() {}

    override fun createObserver() {}

    /**
     * Starts the pages request when Wi-Fi or cellular is up; the result arrives through
     * allPagesListResult, observed in onViewCreated. Offline, it shows the no-internet state and
     * hides progress instead of launching.
     */
    fun fetchPagesIfConnected(token: String) {
        if (isNetworkAvailable(requireContext())) {
            binding.pageListView.v()
            val pagesViewModel = viewModel
            // The coroutine runs in viewModelScope, so it is cancelled when the view model is
            // cleared rather than when the view is destroyed.
            pagesViewModel.viewModelScope.launch(block = GetAllPagesCoroutine(pagesViewModel, token, null))
        } else {
            binding.pageListView.showNoInternet()
            binding.pageListView.hideProgress()
        }
    }

    /**
     * Reports online only when the active network has a Wi-Fi or cellular transport; no active
     * network, null capabilities, or another transport such as Ethernet all return false.
     */
    private fun isNetworkAvailable(context: Context): Boolean {
        val connectivityManager =
            context.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager
        val activeNetwork: Network = connectivityManager.activeNetwork ?: return false
        val networkCapabilities = connectivityManager.getNetworkCapabilities(activeNetwork)
        return networkCapabilities?.hasTransport(NetworkCapabilities.TRANSPORT_WIFI) == true ||
                networkCapabilities?.hasTransport(NetworkCapabilities.TRANSPORT_CELLULAR) == true
    }

    /**
     * Sets up the title and listener, then takes one of two paths: a nested list (fromPages true)
     * shows items handed over through AppDataStore, while any other instance reads the token and
     * fetches. The result observer is registered on both paths, and ads load last.
     */
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Starts from empty collections each time the view is made, so a fetched result never
        // merges with data from an earlier view.
        pagesById = HashMap()
        allPageItems = ArrayList()
        topLevelItems = ArrayList()
        itemsByLevel = HashMap()

        adTopView = binding.pageListView.topAdView
        adBottomView = binding.pageListView.bottomAdView

        //gets the arguments
        val bundle = arguments

        // Stays false if arguments are null: bundle!! throws, the outer catch only prints it, and
        // the fragment falls through to the fetching path below.
        var fromPages = false

        try {

            binding.pageListView.setTitleHeading("Pages")
            // Only instances opened from the bottom bar set a left button, MENU or NONE depending
            // on the host. The cast requires a HomeActivity host; otherwise the outer catch stops
            // the setup here.
            if (bundle!!.getBoolean("fromBottom")) {

                if ((requireActivity() as HomeActivity).isMenuEnabled()) {
                    binding.pageListView.setLeftButton(AMSTitleBar.LeftButton.MENU)
                } else {
                    binding.pageListView.setLeftButton(AMSTitleBar.LeftButton.NONE)
                }

            }

            binding.pageListView.setPageListener(this)

            // Reset to "1" on each view creation, before any list is handed to the view.
            listState.pageKey = "1"
            fromPages = false

            try {
                // A postTitle argument, set by onArrowClick to the parent page's title, replaces
                // the default "Pages" heading.
                if (bundle.containsKey("postTitle")) {
                    val postTitle = bundle.getString("postTitle")

                    if (postTitle != null)
                        binding.pageListView.setTitleHeading(postTitle)

                }

                // Nested lists get their data from AppDataStore, set by the parent in onArrowClick and
                // getPageResponseList, instead of fetching it again.
                if (bundle.containsKey("fromPages")) {
                    fromPages = bundle.getBoolean("fromPages")
                    if (fromPages) {
                        if (AppDataStore.instance == null) {
                            AppDataStore.instance = AppDataStore()
                        }
                        // postCache is the parent's pagesById, so onPageOpened in this nested list
                        // can resolve the ids of its pages.
                        pagesById = AppDataStore.instance!!.postCache!!
                        if (AppDataStore.instance == null) {
                            AppDataStore.instance = AppDataStore()
                        }
                        // A view made again (back from a deeper nested list, which replaced
                        // featuredList) keeps this list's own items.
                        val ownItems = if (this::pageListItems.isInitialized) pageListItems else null
                        // featuredList holds the children that the parent stored in onArrowClick
                        // just before adding this fragment.
                        pageListItems = AppDataStore.instance!!.featuredList!!
                        if (ownItems != null) pageListItems = ownItems

                        // A nested list is handed over with false as the third argument, whereas
                        // the fetched top-level list passes true.
                        binding.pageListView.r(pageListItems as MutableList<AMSPageListValue>, listState, false)
                    }
                } else {
                    fromPages = false
                }
            } catch (e: Exception) {
                e.printStackTrace()
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }

        // The result is cached as raw JSON under "getPages" before parsing, and hideProgress() runs for every
        // outcome, including failures.
        viewModel.allPagesListResult.observe(viewLifecycleOwner, { result ->
            when (result) {
                is Result.Success -> {
                    // Any exception from serializing, storing or parsing leads to the same u()
                    // call made for Failure and other results.
                    try {
                        //getting all custom pages data
                        val resultAllPages = Gson().toJson(result.value)

                        // apply() writes asynchronously, so the stored copy may be saved after the
                        // list has already been shown.
                        val editor = requireContext().getSharedPreferences(
                            "CMS_SHARED_PREFERENCES", Context.MODE_PRIVATE
                        ).edit()
                        editor.putString("getPages", resultAllPages)
                        editor.apply()

                        getPageResponseList(resultAllPages)

                    } catch (e: Exception) {
                        binding.pageListView.u()
                    }
                }
                is Result.Failure -> {
                    binding.pageListView.u()
                }
                else -> {
                    binding.pageListView.u()
                }
            }

            binding.pageListView.hideProgress()
        })

        // Only a top-level list fetches; a nested list was already filled above from AppDataStore.
        if (!fromPages) {
            masterToken = requireContext().getSharedPreferences(
                "CMS_SHARED_PREFERENCES",
                Context.MODE_PRIVATE
            ).getString("masterToken", "0").toString()

            // An empty stored token skips fetching; a missing key yields "0", which is not empty,
            // so the fetch still runs.
            if (masterToken!!.isNotEmpty()) {
                binding.pageListView.v()
                fetchPagesIfConnected(masterToken!!)
            }

        }

        // Ads implementation
        // if old implementation then load banner ads from settings
        // if new implementation then load ads from AdManager

        try {
            // A new AdManager is made for each view; with the new implementation it loads ads for
            // the "page_list" key into the two containers.
            adManager = AdManager(requireActivity())

            if (adManager.isNewImplementation()) adManager.loadAds("page_list", adTopView, adBottomView, "")
            else {
                if (AppDataStore.instance == null) {
                    AppDataStore.instance = AppDataStore()
                }
                val settings = AppDataStore.instance!!.loadSettings(requireContext())

                // The settings path needs a non-null, non-zero pageListsToggle and a first ad
                // entry with a non-empty unit id; only that first entry is ever used.
                if (
                    settings != null &&
                    settings.app_monetization?.android?.pageListsToggle != null &&
                    settings.app_monetization?.android?.pageListsToggle != 0
                ) {
                    // ads is enabled
                    if (settings.app_monetization?.android?.pageListsAds != null &&
                        settings.app_monetization?.android?.pageListsAds?.size!! > 0 &&
                        !settings.app_monetization?.android?.pageListsAds?.get(0)?.ad_unit_id.isNullOrEmpty()
                    ) {
                        val pageListAd = settings.app_monetization?.android?.pageListsAds!![0]
                        // If the first ad has no position, ad_position!! throws and the catch
                        // below only prints it, so no banner loads.
                        AdLoader.loadBanner(
                            requireContext(),
                            pageListAd.ad_unit_id!!,
                            pageListAd.ad_position!!,
                            binding.pageListView.topAdView,
                            binding.pageListView.bottomAdView
                        )
                    }
                }
            }

        } catch (ex: Exception) {
            ex.printStackTrace()
        }
    }

    /**
     * Opens a nested list for a page with children. The children go into AppDataStore
     * featuredList, which the new instance reads in onViewCreated, so they are stored before
     * addFragment. A page with null or empty children does nothing.
     */
    override fun onArrowClick(positionItem: PageItem) {
        Logger2.log("CustomApp", "Arrow clicked")
        if (positionItem.children != null && positionItem.children!!.isNotEmpty()) {
            if (AppDataStore.instance == null) {
                AppDataStore.instance = AppDataStore()
            }
            AppDataStore.instance!!.featuredList = positionItem.children!!

            val fragment: Fragment = PageListComposeFragment()
            val bundle = Bundle()

            // fromPages tells the new instance to skip fetching and use the shared data; postTitle
            // becomes its heading.
            bundle.putBoolean("fromPages", true)
            bundle.putString("postTitle", positionItem.title)
            fragment.arguments = bundle
            addFragment(fragment)
        }
    }

    override fun onScrollEnd() {
    }

    /**
     * Only a top-level list retries, since nested ones never set masterToken. It puts the list's
     * loading composable back into the compose view, then fetches again; composeView!! throws if
     * the view has none.
     */
    override fun onRetry() {
        if (masterToken != null) {
            val composeView = binding.pageListView.composeView!!
            composeView.setContent(PageListComposables.listContent)
            fetchPagesIfConnected(masterToken!!)
        }
    }

    override fun onLeftButtonClick(button: AMSTitleBar.LeftButton) {
        Logger2.log("CustomApp", "Left button clicked")
        showFragmentWithButton(button, this)
    }

    /**
     * A pull to refresh found a network: the view shows its loading content, so the list is loaded
     * again; a nested list (no masterToken) shows its items again.
     */
    override fun onConnected() {
        if (masterToken != null) {
            onRetry()
        } else if (this::pageListItems.isInitialized) {
            binding.pageListView.r(pageListItems as MutableList<PageItem>, listState, false)
        }
    }

    override fun onPageLongPressed(item: PageItem) {
        Logger2.log("CustomApp", "Page long pressed ${item.id}")
    }

    override fun onTitleAction(action: AMSTitleBar.ButtonType) {
        Logger2.log("CustomApp", "Title bar action $action")
    }

    /** Only the paged list reports load errors; the error placeholder offers a retry. */
    override fun onLoadError() {
        binding.pageListView.u()
    }

    /**
     * Opens ContentFragment for a page found in pagesById and passes its id as "pageId". Ids of
     * unpublished or unknown pages do nothing; pagesById never holds a null key, so a null id
     * stops at this check.
     */
    override fun onPageOpened(positionItem: PageItem) {
        val pageId: String? = positionItem.id
        if (pagesById.containsKey(pageId)) {
            val selectedItem: GetAllPagesResponseList = pagesById[pageId!!]!!
            val fragment: Fragment = ContentFragment()
            val bundle = Bundle()

            if (AppDataStore.instance == null) {
                AppDataStore.instance = AppDataStore()
            }
            val postCache = AppDataStore.instance!!.postCache!!
            if (postCache.isEmpty()) {
                val postMap = HashMap<String, GetAllPagesResponseList>()
                postMap[pageId] = selectedItem
            } else {
                // With a non-empty cache, the chosen page is written back under its id in the
                // shared postCache.
                postCache[pageId] = selectedItem
            }

            bundle.putString("pageId", pageId)
            fragment.arguments = bundle
            addFragment(fragment)
        }
    }

    /**
     * Inflates the page list layout and wraps its root and the list view in PageListBinding. A
     * missing custAllPagesView throws with the resource name, and the root must be a FrameLayout
     * for the cast to succeed.
     */
    override fun inflateBinding(
        inflater: LayoutInflater,
        container: ViewGroup?
    ): ViewBinding {
        val view = inflater.inflate(R.layout.fragment_page_list_compose, container, false)
        val pageListView = ViewBindings.findChildViewById<AMSPageListComposeView>(view, R.id.custAllPagesView)
            ?: throw NullPointerException(
                "Missing required view with ID: ".plus(view.resources.getResourceName(R.id.custAllPagesView))
            )
        return PageListBinding(view as FrameLayout, pageListView)
    }

    /**
     * Parses the pages JSON and keeps only pages whose status starts with "publish". It files them
     * by level, links children, then passes the level 0 items to the list view. The fields are
     * reset first, so each result replaces the previous one; any exception is printed and the view
     * is not updated.
     */
    fun getPageResponseList(allPages: String) {
        try {
            // The anonymous TypeToken keeps the generic element type, so Gson builds
            // GetAllPagesResponseList objects rather than generic maps.
            val collectionType = object : TypeToken<Collection<GetAllPagesResponseList?>?>() {}.type
            val pageResponseList =
                Gson().fromJson<Collection<GetAllPagesResponseList>>(allPages, collectionType)

            pagesById = HashMap()
            allPageItems = ArrayList()
            topLevelItems = ArrayList()
            itemsByLevel = HashMap()

            for (i in 0 until pageResponseList.size) {
                val item = pageResponseList.elementAt(i)

                // For example, status "publish" or "published" passes, while null or "draft" is
                // skipped. A published page with no id makes item.id!! throw, and the outer catch
                // then drops the rest of the parse.
                if (item.status != null && item.status.startsWith("publish")) {
                    pagesById[item.id!!] = item
                    // Populate the level map
                    addLevelItem(item, DEFAULT_LEVEL)
                }
            }

            if (AppDataStore.instance == null) {
                AppDataStore.instance = AppDataStore()
            }
            // Nested lists opened from here take this as their own pagesById.
            AppDataStore.instance!!.postCache = pagesById
            // Children must be attached before display, because only level 0 is handed to the view
            // and deeper pages are reached through children.
            indexChildren()

            // Add top-level items for display purpose
            val topItems = itemsByLevel[0]
            // With no level 0 pages, topLevelItems stays empty and an empty list is passed to the
            // view.
            topItems?.let {
                topLevelItems.addAll(it)
            }

            binding.pageListView.r(topLevelItems, listState, true)

        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    /**
     * Climbs from pageLevel until it equals page.level, e.g. level 2 is filed after calls with 0,
     * 1, 2. A page whose level is null or below pageLevel is not filed.
     */
    fun addLevelItem(page: GetAllPagesResponseList, pageLevel: Int) {
        try {
            // Made on every call, but filled and filed only on the call whose pageLevel matches.
            val pageItem = AMSPageListValue()
            // Dynamically handle and count levels as recursively as possible
            if (page.level != null && page.level == pageLevel) {
                // The title goes into title, the id into id and the parent id into url; indexChildren
                // matches url against id.
                pageItem.title = page.title
                pageItem.id = page.id
                pageItem.url = page.parent

                // For Addition to master list of all items
                allPageItems.add(pageItem)

                // Reuses the existing list for this level or starts one, then stores it back; e.g.
                // the first level 1 page creates [A] and the next one makes [A, B].
                var items = ArrayList<AMSPageListValue>()
                try {
                    if (itemsByLevel.containsKey(pageLevel)) {
                        items = itemsByLevel[pageLevel]!!
                    }
                    items.add(pageItem)
                } catch (e: Exception) {
                    e.printStackTrace()
                }
                itemsByLevel[pageLevel] = items
            } else if (page.level != null && page.level > pageLevel) {
                // Recursion depth equals the page's level, so a level 5 page makes six calls in
                // all.
                addLevelItem(page, pageLevel + 1)
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    // Attaches each item to its parent on the level above, deepest level first
    fun indexChildren() {
        try {
            // Walks down from the deepest level. With levels {0,1,2} the loop processes level 2 then
            // 1; level 0 has no parent level. A missing level attaches nothing and the walk goes on.
            var level = itemsByLevel.keys.maxOrNull() ?: 0
            // An empty map gives a start level of 0, so the loop never runs.
            while (level > 0) {
                val items = itemsByLevel[level].orEmpty()
                val nextLevelItems = itemsByLevel[level - 1] ?: ArrayList()

                for (item in items) {
                    Logger2.log("CustomApp", "Level Parent ID------- ${item.url}")
                    // Example: a level 1 page with id "7" and url "3" is added to the children of
                    // the level 0 item whose id is "3". A url that matches no id on the level
                    // above leaves the page unattached and unreachable from the top list.
                    val parentId = item.url
                    for (i in nextLevelItems.indices) {
                        // Every matching item on the level above gets the child, so duplicate ids
                        // there all receive it.
                        if (nextLevelItems[i].id == parentId) {
                            val levelItem = nextLevelItems[i]
                            levelItem.children?.let {
                                if (it.isNotEmpty()) {
                                    // Children are copied into a new list before appending instead
                                    // of mutating children in place.
                                    val children = ArrayList(it)
                                    children.add(item)
                                    levelItem.children = children
                                }
                            } ?: run {
                                // The first child makes a new one-element list.
                                levelItem.children = listOf(item)
                                nextLevelItems[i] = levelItem
                            }
                        }
                    }
                }
                level--
                if (level <= 0) break
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    companion object {
        /**
         * Starting level for addLevelItem, equal to the level shown in the top list.
         */
        private const val DEFAULT_LEVEL = 0
    }

}
