/*
 * Shows a list of categories in one of three modes chosen from the fragment arguments: a top-level
 * list fetched from the network with the stored master token, a child list handed over through
 * AppDataStore.postList when a parent is opened, or a search result filtered from the categories
 * saved by the last network load. A successful load is indexed by level into itemsByLevel,
 * children are attached to parents one level up, every indexed item is saved for search, and the
 * level-0 items are sorted and shown. Each display goes through showPages, which first rebuilds
 * layoutState from the category settings and then renders Compose content. Taps either push
 * another CategoryFragment with the children or open a PostListFragment with the category id.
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
import android.widget.RelativeLayout
import androidx.lifecycle.viewModelScope
import androidx.compose.runtime.currentComposer
import androidx.viewbinding.ViewBindings
import app.base.BaseFragment
import app.category.compose.CategoryActionListener
import app.category.compose.CategoryContent
import app.category.compose.CategoryPageListener
import app.category.compose.CategoryState
import app.category.compose.NoInternetPlaceholder
import app.category.compose.NoPostPlaceholder
import app.category.vm.GetAllCategoriesCoroutine
import app.category.vm.SplashViewModel
import app.category.vm.getAllCategoriesCoroutine
import app.colors.ColorSpec
import app.data.ApiClientFactory
import app.data.AppDataStore
import app.data.ContentApi
import app.data.Result
import app.databinding.CategoryBinding
import app.dialogs.ErrorDialogs
import app.util.Logger2
import app.presenter.SplashRepository
import app.shapes.ImageShapes.CircleShape
import app.style.ColorBrushes
import app.titlebar.TitleBarListener
import app.util.CoreUtils
import app.pagelist.PageItem as AMSPageListValue
import com.appmysite.baselibrary.tagsCat.AMSCategoryComposeView
import com.appmysite.baselibrary.titlebar.AMSTitleBar
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import com.ralvitor.sandiegoairport.R
import com.ralvitor.sandiegoairport.network.response.Categories
import com.ralvitor.sandiegoairport.ui.activities.HomeActivity
import kotlinx.coroutines.launch

/**
 * Acts as its own title bar, category action and page listener, so every click from the title bar
 * and the category view comes back to the overrides below.
 */
class CategoryFragment : BaseFragment<CategoryBinding, SplashViewModel, SplashRepository>(), TitleBarListener, CategoryActionListener, CategoryPageListener {



    /**
     * True when this instance shows a child list passed in by openSubcategories; it skips the
     * network load and disables reload.
     */
    private var fromCategory = false

    companion object {
        const val DEFAULT_INDEX = 0
    }

    /**
     * Read from preferences with "0" as the default, so "0" or an empty value means no token and
     * no request is made.
     */
    private var masterToken: String? = null
    private var savedItems: List<AMSPageListValue>? = null

    private var fromSearch = false
    /**
     * Filled by each successful load, keyed by category id; it is only written here.
     */
    private var categoriesById: HashMap<String, Categories> = hashMapOf()
    /**
     * Every indexed category from every level, in load order; this is what
     * storeCategoriesForSearch saves.
     */
    private var topItems: ArrayList<AMSPageListValue> = arrayListOf()
    /**
     * The level-0 items of the last load after sorting; the list handed to showPages in top-level
     * mode.
     */
    private var pageItems: ArrayList<AMSPageListValue> = arrayListOf()
    /**
     * Keys are expected to run 0..n-1 with no gaps, because linkChildrenToParents walks them by
     * counting down from size - 1.
     */
    private var itemsByLevel: HashMap<Int, HashMap<String, AMSPageListValue>> = hashMapOf() // level -> (id -> item)
    /**
     * A null value leaves the search screen empty, while an empty string matches every category
     * since contains("") is true.
     */
    private var searchValue: String? = ""
    private var layoutState = CategoryState()
    /**
     * Copied into layoutState.showAll on each loadLayoutSettings call; a child list sets it false
     * before rendering.
     */
    private var showAllPages = true

    /**
     * Both the repository hook and the view model hook build the same SplashRepository over a new
     * ContentApi.
     */
    override fun createRepository() = createViewModel()

    override fun initViews() {}

    /**
     * Binds by hand: id always holds the last view looked up, so the exception names whichever of
     * the two required views was missing.
     */
    override fun createViewBinding(inflater: LayoutInflater, container: ViewGroup?): CategoryBinding {
        val view = inflater.inflate(R.layout.fragment_post_category_compose, container, false)
        var id = R.id.custAllPagesView
        val categoryView = ViewBindings.findChildViewById<AMSCategoryComposeView>(view, id)
        if (categoryView != null) {
            id = R.id.title_bar_page
            val titleBar = ViewBindings.findChildViewById<AMSTitleBar>(view, id)
            if (titleBar != null) {
                return CategoryBinding(view as RelativeLayout, categoryView, titleBar)
            }
        }
        val resourceName = view.resources.getResourceName(id)
        throw NullPointerException("Missing required view with ID: " + resourceName)
    }

    override fun createViewModel(): SplashRepository {
        val api = ApiClientFactory.createApi<ContentApi>()
        return SplashRepository(api)
    }

    override fun onBindHook() {}

    /**
     * Runs several independent try blocks in a fixed order: title, child-list mode, header search
     * button, search arguments, then either search filtering or the network load with its
     * observer.
     */
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        val args: Bundle? = arguments
        binding.custAllPagesView.setPageListener(this)
        if (AppDataStore.instance == null) {
            AppDataStore.instance = AppDataStore()
        }
        // The settings result is discarded here; the same call is repeated below where the
        // category settings are actually used.
        AppDataStore.instance!!.loadSettings(requireContext())

        try {
            binding.titleBarPage.setTitleBarHeading("Category")

            binding.titleBarPage.setTitleBarListener(this)
            // The default "Category" heading is replaced by postTitle when the caller passes one;
            // in child-list mode categoryTitle replaces it again below.
            if (args!=null && args.containsKey("postTitle"))
            {
                val postTitle = args.getString("postTitle")

                if(postTitle!=null)
                {
                    binding.titleBarPage.setTitleBarHeading(postTitle)
                }
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }



        try {

            // Child-list mode needs AppDataStore.postList set beforehand; a null postList or
            // categoryTitle throws on !! and is caught, leaving the screen without content.
            if (args != null && args.containsKey("fromCategory")) {
                fromCategory = args.getBoolean("fromCategory")
                val categoryTitle = args.getString("categoryTitle")
                if (fromCategory) {
                    showAllPages = false
                    if (AppDataStore.instance == null) {
                        AppDataStore.instance = AppDataStore()
                    }
                    val mgr = AppDataStore.instance!!
                    val children = mgr.postList!!
                    savedItems = children
                    // The cast only succeeds when the stored list is mutable; a failure is caught
                    // by the surrounding catch.
                    showPages(children as MutableList<AMSPageListValue>)
                    binding.titleBarPage.setTitleBarHeading(categoryTitle!!)

                }
            }
        } catch (ee: Exception) {
            ee.printStackTrace()
        }

        if (AppDataStore.instance == null) {
            AppDataStore.instance = AppDataStore()
        }
        // Without loaded settings none of the header button or search arguments below are read, so
        // fromSearch stays false and the screen falls into top-level mode.
        var response = AppDataStore.instance!!.loadSettings(requireContext())
        if (response != null) {
            val settings = response.categorySettings


            if (settings != null) {
                // The header search button is shown only when showSearchInHeader equals 1; any
                // other value hides it.
                if (settings.showSearchInHeader == 1) {
                    binding.titleBarPage.setRightButton(AMSTitleBar.RightButton.SEARCH)
                } else {
                    binding.titleBarPage.setRightButton(AMSTitleBar.RightButton.NONE)

                }
            }

            try {
                if (args != null && args.containsKey("fromSearch")) {
                    fromSearch = args.getBoolean("fromSearch")

                }
                if (args != null && args.containsKey("searchValue")) {
                    searchValue = args.getString("searchValue")

                }

                // A search result screen never offers another search button, whatever the settings
                // say.
                if (fromSearch) {

                    binding.titleBarPage.setRightButton(AMSTitleBar.RightButton.NONE)

                }
            } catch (e: Exception) {
                e.printStackTrace()
            }
        }

        if (fromSearch) {

            if (AppDataStore.instance == null) {
                AppDataStore.instance = AppDataStore()
            }
            val mgr = AppDataStore.instance!!
            val ctx = requireContext()

            // Categories are read from the saved preferences when not loaded yet
            if (mgr.pageList == null) {
                // Needed when this run has not yet done a network load; "0" is the default that
                // marks nothing saved, and any other string is parsed as a JSON list of page
                // items.
                val savePreference = ctx.getSharedPreferences(
                    "CMS_SHARED_PREFERENCES",
                    Context.MODE_PRIVATE
                )
                val temp = savePreference.getString("categoriesData", "0").toString()
                val gson = Gson()

                if (temp != "0") {
                    val type = object : TypeToken<List<AMSPageListValue>>() {}.type
                    mgr.pageList = gson.fromJson(temp, type)
                }

            }

            val objects = mgr.pageList
            val query = searchValue
            if (query == null) {
            } else {
                // Matches on id because indexCategoryLevel stores the category name in id; the
                // comparison is case-insensitive, so query "gate" matches "Gate A".
                val filtered = objects?.filter {
                    val name = it.id ?: ""
                    name.lowercase().contains(query.lowercase())

                }
                Logger2.log("CustomApp", "Inside ---- ${filtered?.size}")
                // Both a null page list and no matches end in the no-data view rather than an
                // empty list.
                if (filtered.isNullOrEmpty()) {
                    binding.custAllPagesView.showNoData();
                } else {
                    showPages(filtered as MutableList<AMSPageListValue>)
                }
            }
        } else if (!fromCategory) {

            val savePreference =
                requireContext().getSharedPreferences(
                    "CMS_SHARED_PREFERENCES",
                    Context.MODE_PRIVATE
                )  // 0 - for private mode
            // The network load runs before the observer below is attached; results that arrive
            // later reach it because LiveData replays its current value to a new observer.
            masterToken = savePreference.getString("masterToken", "0").toString()
            if (masterToken!!.isNotEmpty() && masterToken != "0") {
                loadCategoriesFromNetwork(masterToken!!)
            }

            try {
                // A null args throws on !! and is caught, so the left button is left unchanged; a
                // missing "fromBottom" key reads as false.
                if (args!!.getBoolean("fromBottom")) {
                    binding.titleBarPage.setLeftButton(AMSTitleBar.LeftButton.MENU)
                    // MENU is set first and then replaced by NONE when the host activity reports
                    // the menu disabled; the cast assumes the host is HomeActivity.
                    if ((requireActivity() as HomeActivity).isMenuEnabled()) {
                        binding.titleBarPage.setLeftButton(AMSTitleBar.LeftButton.MENU)
                    } else {
                        binding.titleBarPage.setLeftButton(AMSTitleBar.LeftButton.NONE)
                    }
                }

            } catch (e: Exception) {
                e.printStackTrace()
            }

            // Tied to viewLifecycleOwner so updates stop when this fragment's view is destroyed;
            // every result, success or not, ends by hiding the loading indicator.
            viewModel.categoriesResult.observe(viewLifecycleOwner) { result ->
                when (result) {
                    is Result.Success -> {
                        val gson = Gson()
                        // The value is round-tripped through JSON to turn whatever the result
                        // holds into a typed List<Categories>.
                        val json = gson.toJson(result.value)
                        try {
                            val type = object : TypeToken<Collection<Categories?>?>() {}.type
                            val categories = gson.fromJson<List<Categories>>(json, type)
                            val size = categories.size.toString() + "e"
                            Logger2.log("CustomApp", size)
                            // Clear previous data
                            categoriesById = hashMapOf()
                            topItems = arrayListOf()
                            pageItems = arrayListOf()
                            itemsByLevel = hashMapOf()

                            // Index categories by level


                            for (category in categories) {
                                // A category with a null id throws here and the catch abandons the
                                // whole load, leaving the previous display in place.
                                categoriesById[category.id!!] = category
                                indexCategoryLevel(category, DEFAULT_INDEX)
                            }

                            // Link children to parents
                            linkChildrenToParents()
                            // Every level of this load is what a later category search looks through.
                            storeCategoriesForSearch(topItems)

                            // Only level-0 items become the visible top list; deeper items are
                            // reached through the children linked above.
                            itemsByLevel[DEFAULT_INDEX]?.let { categoryMap ->
                                for ((_, category) in categoryMap) {
                                    pageItems.add(category)
                                }
                            }
                            // PageTitleComparator defines the display order; a single item needs
                            // no sort.
                            if (pageItems.size > 1) {
                                pageItems.sortWith(PageTitleComparator())
                            }

                            showPages(pageItems)
                        } catch (ee: Exception) {
                            ee.printStackTrace()
                        }
                    }
                    is Result.Failure -> {
                        // A network error shows only the no-data view; any other failure also
                        // opens the error dialog, and no-data is shown again in both cases.
                        if (result.isNetworkError) {
                            binding.custAllPagesView.showNoData();
                        } else {
                            ErrorDialogs.showError(this, requireActivity())
                        }
                        binding.custAllPagesView.showNoData();
                    }

                    else -> {
                        ErrorDialogs.showError(this, requireActivity())
                        binding.custAllPagesView.showNoData();
                    }

                }
                binding.custAllPagesView.hideLoading()
            }




        }


    }

    /**
     * Rebuilds layoutState before showing the loading view so the placeholder uses the current
     * layout settings.
     */
    private fun loadCategoriesFromNetwork(token: String) {
        loadLayoutSettings()
        binding.custAllPagesView.showLoading(layoutState)

        //check for network connection
        var isConnected: Boolean = false
        val manager =
            requireContext().getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager
        val network: Network? = manager.activeNetwork
        val networkCapabilities: NetworkCapabilities? = manager.getNetworkCapabilities(network)

        // Counts as connected only when the active network has a Wi-Fi or cellular transport; no
        // active network, or any other transport, yields false and shows the no-internet
        // placeholder.
        isConnected =
            networkCapabilities?.run {
                this.hasTransport(NetworkCapabilities.TRANSPORT_WIFI) ||
                        this.hasTransport(NetworkCapabilities.TRANSPORT_CELLULAR)
            }
                ?: false




        if (isConnected) {
            val model = viewModel
            // The request runs in the view model scope, so it outlives this fragment's view; its
            // outcome arrives through categoriesResult.
            model.viewModelScope.launch {
                model.getAllCategoriesCoroutine(token)
            }
        } else {
            val categoryView = binding.custAllPagesView
            categoryView.hideLoading()
            // The placeholder composable is invoked directly with the current composer inside
            // setContent.
            categoryView.composeView?.setContent { NoInternetPlaceholder(categoryView)(currentComposer, 0) }
            binding.custAllPagesView.hideLoading()
        }

    }

    // Recurses to the next level until the category's own level is reached; a null or lower level
    // is not indexed
    private fun indexCategoryLevel(category: Categories, level: Int) {
        // Items are indexed only when the recursion reaches the category's own level: a category
        // at level 2 goes 0 -> 1 -> 2 and is stored in itemsByLevel[2] under its id; a negative
        // level never matches and is dropped.
        try {
            val pageItem = AMSPageListValue()
            if (category.level == level) {
                // Field reuse that the rest of the screen depends on: id holds the name, title
                // holds the category id, url holds the parent id and subtitle holds the image URL.
                pageItem.id = category.name
                pageItem.title = category.id
                pageItem.url = category.parent
                if (category.image != null) {
                    if (AppDataStore.instance == null) {
                        AppDataStore.instance = AppDataStore()
                    }
                    pageItem.subtitle = AppDataStore.instance!!
                        .getCustomCmsUrl(category.image?.sourceFile)
                }

                // Added to topItems before the level map update, so an item whose id is null still
                // reaches topItems and search while missing from its level.
                topItems.add(pageItem)
                var levelMap: HashMap<String, AMSPageListValue> = hashMapOf()
                try {
                    if (itemsByLevel.containsKey(level)) levelMap = itemsByLevel[level]!!
                    levelMap[category.id!!] = pageItem
                } catch (ex: Exception) {
                    ex.printStackTrace()
                }
                itemsByLevel[level] = levelMap
            } else if (category.level != null && category.level > level) {

                indexCategoryLevel(category, level + 1)
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    /**
     * Works upward from the deepest level: for levels {0, 1, 2}, size is 3, so level 2 is linked
     * into level 1 and then level 1 into level 0, after which prev is 0 and the loop breaks.
     */
    private fun linkChildrenToParents() {
        try {
            var deepest = itemsByLevel.size - 1
            while (deepest > 0) {
                val prev = deepest - 1
                // A gap in the level keys makes !! throw here, and the catch ends linking for all
                // remaining levels.
                val currentMap = itemsByLevel[deepest]!!
                val parentMap = itemsByLevel[prev]!!
                for ((_, item) in currentMap) {
                    // The parent is found by the parent id kept in url among the items one level
                    // up; an item whose parent is not at that level is left unattached.
                    val parentId = item.url
                    if (parentMap.containsKey(parentId)) {
                        val parent = parentMap[parentId]
                        if (parent?.children != null) {
                            if (parent.children!!.isNotEmpty()) {
                                // A new list is built each time a child is appended, so the
                                // parent's children is replaced rather than mutated.
                                val newList: ArrayList<AMSPageListValue> = arrayListOf()
                                newList.addAll(parent.children!!)
                                newList.add(item)
                                parent.children = newList
                                parentMap[parentId!!] = parent
                            }
                        } else {
                            // The first child creates the list through CoreUtils.singletonList;
                            // later children take the copying branch above.
                            parent!!.children = CoreUtils.singletonList(item)
                            parentMap[parentId!!] = parent
                        }
                    }
                }
                if (prev <= 0) break
                deepest = prev
            }
        } catch (ee: Exception) {
            ee.printStackTrace()
        }
    }

    /**
     * The category id kept in title is what the post list filters on, and the name kept in id
     * becomes its heading; a null title throws on !!.
     */
    override fun onPageClick(positionItem: AMSPageListValue) {


        val idList = arrayListOf<String>(
            positionItem.title!!
        )

        val title = positionItem.id ?: ""


        // Decide if click should navigate into subcategory children or open post list
        if (layoutState.listType == 1 || (layoutState.listType == 0 && layoutState.expandOnClick)) {
            if (positionItem.children.isNullOrEmpty()) {
                openPostList(title, idList)
            } else {
                openSubcategories(positionItem)
            }

        } else {
            openPostList(title, idList)
        }

    }

    /**
     * Hands the children over through the shared AppDataStore.postList, which the new fragment
     * reads in its child-list mode together with the parent name as title.
     */
    private fun openSubcategories(positionItem: AMSPageListValue) {
        positionItem.children?.let { children ->
            if (children.isNotEmpty()) {
                if (AppDataStore.instance == null) {
                    AppDataStore.instance = AppDataStore()
                }
                AppDataStore.instance!!.postList = children
                val fragment = CategoryFragment()
                val args = Bundle()
                args.putBoolean("fromCategory", true)
                args.putString("categoryTitle", positionItem.id)
                fragment.arguments = args
                addFragment(fragment )
            }
        }
    }

    /**
     * The category ids travel as a string list under "categoryId", with the heading under
     * "postTitle", which this fragment also reads when it is the target.
     */
    private fun openPostList(title: String?, catIds: ArrayList<String>) {
        val fragment = PostListFragment()
        val args = Bundle()
        args.putStringArrayList("categoryId", catIds)
        args.putString("postTitle", title)
        fragment.arguments = args
        addFragment(fragment)
    }



    //utility methods
    private fun loadLayoutSettings() {
        // Starts from a fresh CategoryState each time, so values from an earlier call never carry
        // over; when no settings load at all, the defaults stay.
        layoutState = CategoryState()
        if (AppDataStore.instance == null) {
            AppDataStore.instance = AppDataStore()
        }
        val settings = AppDataStore.instance!!.loadSettings(requireContext())

        if (settings != null) {

            if (settings.categorySettings != null) {
                val categorySettings = settings.categorySettings
                layoutState.expandOnClick = false
                // Layouts 1, 4 and 5 are list type 0 and differ in arrows and expandOnClick;
                // layouts 2 and 3 are list type 1, with 3 adding the alternate style; unknown
                // values fall back to type 0.
                when (categorySettings?.layout) {
                    "layout-1" -> {
                        layoutState.listType = 0
                        layoutState.styleVersion = 1
                        layoutState.showArrow = false
                    }

                    "layout-2" -> {
                        layoutState.listType = 1
                        layoutState.styleVersion = 1
                    }

                    "layout-3" -> {
                        layoutState.listType = 1
                        layoutState.styleVersion = 1
                        layoutState.alternateStyle = true
                    }

                    "layout-4" -> {
                        layoutState.listType = 0
                        layoutState.styleVersion = 1
                        layoutState.showArrow = true
                    }

                    "layout-5" -> {
                        layoutState.listType = 0
                        layoutState.styleVersion = 1
                        layoutState.showArrow = true
                        layoutState.expandOnClick = true
                    }

                    else -> {
                        layoutState.listType = 0
                        layoutState.styleVersion = 1
                    }
                }



                layoutState.backgroundColor = Logger2.colorFromAppData(categorySettings?.backgroundColorObject?.app_data)
                val textColorSpec = Logger2.colorSpecFromAppData(categorySettings?.textColorObject?.app_data)
                // Only the first color of the parsed text spec is used, with a default ColorSpec
                // when none parses.
                layoutState.textColor = textColorSpec?.colors?.get(0) ?: ColorSpec()
                // The overlay color is set only when the settings carry one, otherwise the
                // CategoryState default stays.
                if (categorySettings?.imageOverlayColorObject?.app_data != null) {
                    layoutState.overlayColor = Logger2.colorFromAppData(categorySettings.imageOverlayColorObject?.app_data)
                }
                layoutState.tileBackgroundColor = Logger2.colorFromAppData(categorySettings?.tileBackColorObject?.app_data)
                layoutState.imageRatio = categorySettings?.imageRatio
                layoutState.imageShape = categorySettings?.imageShape
                layoutState.columnCount = categorySettings?.columnCount
                // Images are shown only when showCategoryImage equals 1.
                layoutState.showImage = categorySettings?.showCategoryImage == 1
                layoutState.showAll = showAllPages

            } else {
                // Without category settings the list is plain: type 0, no arrows, no images and
                // black text.
                layoutState.listType = 0
                layoutState.styleVersion = 1
                layoutState.showArrow = false
                layoutState.showImage = false
                val textColorSpec = Logger2.colorSpecFromHex("#000000")
                layoutState.textColor = textColorSpec.colors?.get(0) ?: ColorSpec()
            }
        }
    }

    /**
     * Settings are reloaded on every display, so each list is rendered with the latest category
     * settings and showAllPages value.
     */
    private fun showPages(pageList: MutableList<AMSPageListValue>) {
        loadLayoutSettings()
        val state = layoutState
        val categoryView = binding.custAllPagesView

        categoryView.alternateStyle = state.alternateStyle
        categoryView.backgroundColor = ColorBrushes.toColor(state.backgroundColor)
        categoryView.overlayColor = ColorBrushes.toColor(state.overlayColor)
        categoryView.tileBackgroundColor = ColorBrushes.toColor(state.tileBackgroundColor)
        categoryView.textColor = ColorBrushes.toTextColor(state.textColor)
        categoryView.showImage = state.showImage
        categoryView.pageList = pageList

        // Turns the configured ratio string into width over height, for example "16:9" gives about
        // 1.78; unknown or null values give a square 1.
        val ratio = when (state.imageRatio) {
            "16:9" -> 16f / 9f   // landscape (wide)
            "9:16" -> 9f / 16f   // portrait (tall)
            "4:3" -> 4f / 3f     // classic photo
            "3:4" -> 3f / 4f     // tall photo
            else -> 1f           // fallback default
        }



        categoryView.imageRatio = ratio

        // Circles are sized from the same ratio; square and sharp_corner give sharp edges, and
        // anything else, including null, gets 20 percent rounded corners.
        val corner = when (state.imageShape) {
            "circle" -> CircleShape(ratio)
            "square", "sharp_corner" -> androidx.compose.ui.graphics.RectangleShape
            "rounded_corner" -> androidx.compose.foundation.shape.RoundedCornerShape(20)
            else -> androidx.compose.foundation.shape.RoundedCornerShape(20)
        }
        categoryView.imageShape = corner

        // An empty list renders the no-post placeholder instead of the category content.
        if (pageList.size > 0) {
            categoryView.composeView?.setContent { CategoryContent(categoryView, state, pageList)(currentComposer, 0) }
        } else {
            categoryView.hideLoading()
            categoryView.composeView?.setContent { NoPostPlaceholder(categoryView)(currentComposer, 0) }
        }
        binding.custAllPagesView.setPageListener(this)
    }

    override fun onTitleBarLeftClick(leftButton: AMSTitleBar.LeftButton) {
        this.showFragmentWithButton(leftButton, this)
    }

    override fun onTitleBarRightClick(rightButton: AMSTitleBar.RightButton) {
        // Opens the search screen with both fromSearch and fromPost set; other right buttons do
        // nothing here.
        if (rightButton == AMSTitleBar.RightButton.SEARCH) {
            val fragment = SearchFragment()
            val args = Bundle()
            args.putBoolean("fromSearch", true)
            args.putBoolean("fromPost", true)
            fragment.arguments = args
            addFragment(fragment)
        }

    }


    override fun onPageListEmpty() {
    }

    /**
     * Arrows always open the child list, whatever the layout's click rule says.
     */
    override fun onArrowClick(positionItem: AMSPageListValue?) {
        // The view sends a null category for an arrow with nothing behind it.
        if (positionItem == null) return
        Logger2.log("CustomApp", "Arrow click")

        openSubcategories(positionItem)
    }

    override fun onPagesEmpty() {
    }

    override fun onSearchTextChanged(newText: String) {
    }

    /**
     * Only the top-level mode can reload from the network; a child or search screen shows the
     * loading view and makes no request.
     */
    override fun onReloadRequested() {
        binding.custAllPagesView.showLoading(layoutState)
        if (!fromCategory)
        {
            masterToken = requireContext().getSharedPreferences(
                "CMS_SHARED_PREFERENCES",
                Context.MODE_PRIVATE
            ).getString("masterToken", "0").toString()
            if (masterToken!!.isNotEmpty() && masterToken != "0") {
                loadCategoriesFromNetwork(masterToken!!)
            }
        }
    }

    /**
     * Keeps [items] (every level of the last load) where the search mode of this screen reads
     * them: AppDataStore.pageList for this run, and the "categoriesData" preference as JSON for a
     * later one.
     */
    private fun storeCategoriesForSearch(items: List<AMSPageListValue>) {
        if (AppDataStore.instance == null) {
            AppDataStore.instance = AppDataStore()
        }
        // A copy of the list is stored, so later changes to topItems do not alter the saved search
        // source.
        AppDataStore.instance!!.pageList = ArrayList(items)
        try {
            // Stored as JSON under "categoriesData", the same key the search mode parses with a
            // List of page items type.
            requireContext().getSharedPreferences("CMS_SHARED_PREFERENCES", Context.MODE_PRIVATE)
                .edit()
                .putString("categoriesData", Gson().toJson(items))
                .apply()
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    /** A category chosen through the category callbacks opens like a tap on its row. */
    override fun onCategorySelected(category: AMSPageListValue?) {
        if (category != null) {
            onPageClick(category)
        }
    }

    /** A closed dialog or sheet over this screen: the list is loaded again. */
    override fun onDismiss() {
        onReloadRequested()
    }
}
