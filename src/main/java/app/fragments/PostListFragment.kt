/*
 * Pages posts for categories or tags through a Compose list and keeps the query in step with a
 * filter and a search term. The query lives in the view model's shared queryParams map: applyQuery
 * rewrites it from the origin ids, appliedFilter and searchTerm, and the paging source reads it.
 * The filter screen works on tempFilter and sends back values through onAttributesUpdated or a
 * term through onSearchQuery, and both end in reload. As the source loads, it reports posts for
 * postCache and the available filter groups through the SplashListener callbacks, which
 * mainHandler moves onto the main thread.
 */
package app.fragments

import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.material.CircularProgressIndicator
import androidx.compose.material.Divider
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.paging.LoadState
import androidx.paging.compose.LazyPagingItems
import androidx.paging.compose.collectAsLazyPagingItems
import app.base.BaseFragment
import app.category.vm.SplashViewModel
import app.data.AppDataStore
import app.databinding.PostListBinding
import app.filter.FilterHost
import app.presenter.SplashRepository
import app.session.SplashListener
import app.titlebar.TitleBarListener
import app.util.Logger2
import com.appmysite.baselibrary.titlebar.AMSTitleBar
import com.ralvitor.sandiegoairport.R
import com.ralvitor.sandiegoairport.network.models.AttributeValues
import com.ralvitor.sandiegoairport.network.models.ValueListFilter
import com.ralvitor.sandiegoairport.network.response.GetAllPagesResponseList

/**
 * The posts of one or more categories ("categoryId") or tags ("tagId"), paged through the view
 * model's postPagingFlow, under the heading "postTitle". A tap opens the post (ContentFragment).
 * The title bar's filter button opens FilterFragment, for which this screen is the FilterHost: the
 * values chosen there narrow the query.
 */
class PostListFragment : BaseFragment<PostListBinding, SplashViewModel, SplashRepository>(),
    TitleBarListener, SplashListener, FilterHost {

    companion object {
        /** Query keys of the posts API. */
        const val KEY_CATEGORIES = "categories"
        const val KEY_TAGS = "tags"
        const val KEY_SEARCH = "search"

        /** Filter group ids of the category and tag groups. */
        const val GROUP_CATEGORY = "category"
        const val GROUP_TAG = "post_tag"
    }

    /**
     * The origin ids from the arguments; a filter group with chosen values replaces them in the
     * query without changing these lists.
     */
    private var categoryIds: ArrayList<String> = arrayListOf()
    private var tagIds: ArrayList<String> = arrayListOf()
    /**
     * The filter the query is built from; each time it changes, tempFilter is taken from it again
     * by deepCopy for the filter screen to edit.
     */
    private var appliedFilter = ValueListFilter()
    private var tempFilter = ValueListFilter()
    private var searchTerm: String? = null
    private val mainHandler = Handler(Looper.getMainLooper())
    /**
     * Set on each composition, so reload can refresh the list currently shown.
     */
    private var pagingItems: LazyPagingItems<GetAllPagesResponseList>? = null
    /** The query the shown list was loaded with; a different one loads the list again. */
    private var loadedQuery: Map<String, String>? = null

    override fun createRepository() = getFragmentRepository()

    override fun initViews() {}

    override fun createViewBinding(inflater: LayoutInflater, container: ViewGroup?): PostListBinding =
        PostListBinding.inflate(inflater, container, false)

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        val args = arguments
        categoryIds = args?.getStringArrayList("categoryId") ?: arrayListOf()
        tagIds = args?.getStringArrayList("tagId") ?: arrayListOf()
        // The origin flags are stored in the filter itself.
        appliedFilter.isFromCategory = categoryIds.isNotEmpty()
        appliedFilter.isFromTags = tagIds.isNotEmpty()
        if (appliedFilter.attributeList == null) appliedFilter.attributeList = arrayListOf()
        // Taken only after attributeList has been made non-null.
        tempFilter = appliedFilter.deepCopy()

        val titleBar = binding.titleBarPostList
        titleBar.setTitleBarHeading(args?.getString("postTitle") ?: getString(R.string.post_list_heading))
        titleBar.setLeftButton(AMSTitleBar.LeftButton.BACK)
        titleBar.setRightButton(AMSTitleBar.RightButton.FILTER)
        titleBar.setTitleBarListener(this)

        // Set before the query and the list start, so the paging source's reports reach this
        // screen.
        viewModel.listener = this
        // Runs before setContent, so the first paging source reads this screen's query.
        applyQuery()
        binding.postListView.setContent {
            val items = viewModel.postPagingFlow.collectAsLazyPagingItems()
            pagingItems = items
            // Keyed on items, so it runs whenever the composition starts, such as when the view is
            // rebuilt. Example: the list loaded with {categories=5}, and the filter then chose 7
            // while no view existed; the rebuilt view finds {categories=7} different from the
            // loaded query and refreshes. On the very first composition loadedQuery is null, so
            // nothing refreshes.
            LaunchedEffect(items) {
                // Back from the filter screen with a new query: the cached pages are dropped.
                val current = HashMap(viewModel.queryParams)
                if (loadedQuery != null && loadedQuery != current) items.refresh()
                // A copy rather than the live map: applyQuery clears and refills queryParams in
                // place, so a reference to it would always compare equal.
                loadedQuery = current
            }
            PostList(items)
        }
    }

    /**
     * Writes the query for the current origin and filter into the view model's queryParams (the
     * map every new paging source reads): a group with chosen values replaces the origin's ids.
     */
    private fun applyQuery() {
        val query = viewModel.queryParams
        // Cleared first, so keys from an earlier filter or search do not remain.
        query.clear()
        var categories: List<String> = categoryIds
        var tags: List<String> = tagIds
        // Example: origin categories [5], a category group with 7 and 9 chosen, and a pa_color
        // group with 3 chosen give categories=7,9 and pa_color=3; with nothing chosen the query
        // stays categories=5. A group with a null id is skipped.
        for (group in appliedFilter.attributeList.orEmpty()) {
            // Values with a null id are left out, so a group whose values all lack ids counts as
            // having nothing chosen.
            val chosen = group.selectedAttributeList.mapNotNull { it.id }
            if (chosen.isEmpty()) continue
            when (group.aId) {
                GROUP_CATEGORY -> categories = chosen
                GROUP_TAG -> tags = chosen
                null -> {}
                else -> query[group.aId!!] = chosen.joinToString(",")
            }
        }
        if (categories.isNotEmpty()) query[KEY_CATEGORIES] = categories.joinToString(",")
        if (tags.isNotEmpty()) query[KEY_TAGS] = tags.joinToString(",")
        // A null or empty search term adds no search key.
        searchTerm?.takeIf { it.isNotEmpty() }?.let { query[KEY_SEARCH] = it }
        Logger2.log("CustomApp", "Post query $query")
    }

    @Composable
    private fun PostList(items: LazyPagingItems<GetAllPagesResponseList>) {
        // The three full-screen states apply only while the list has no items; once items exist, a
        // refresh keeps showing them.
        val refresh = items.loadState.refresh
        when {
            refresh is LoadState.Loading && items.itemCount == 0 -> Box(Modifier.fillMaxSize(), Alignment.Center) {
                CircularProgressIndicator()
            }
            refresh is LoadState.Error && items.itemCount == 0 -> Box(Modifier.fillMaxSize(), Alignment.Center) {
                Text(stringResource(R.string.post_list_error), color = Color.Gray)
            }
            refresh is LoadState.NotLoading && items.itemCount == 0 -> Box(Modifier.fillMaxSize(), Alignment.Center) {
                Text(stringResource(R.string.post_list_empty), color = Color.Gray)
            }
            else -> LazyColumn(Modifier.fillMaxSize()) {
                // A null item, a placeholder not yet loaded, draws nothing.
                items(items.itemCount) { index ->
                    val post = items[index]
                    if (post != null) {
                        Text(
                            text = post.title ?: "",
                            fontSize = 16.sp,
                            color = Color(0xFF222222),
                            modifier = Modifier.fillMaxWidth().clickable { openPost(post) }
                                .padding(horizontal = 16.dp, vertical = 14.dp)
                        )
                        Divider(color = Color(0x1F000000))
                    }
                }
                // A spinner row is appended while the next page loads.
                if (items.loadState.append is LoadState.Loading) {
                    item {
                        Box(Modifier.fillMaxWidth().padding(12.dp), Alignment.Center) { CircularProgressIndicator() }
                    }
                }
            }
        }
    }

    /** Opens the post's content; the loaded post goes into the post cache so it need not be fetched. */
    private fun openPost(post: GetAllPagesResponseList) {
        // A post without an id cannot be opened, and the tap is ignored.
        val id = post.id ?: return
        if (AppDataStore.instance == null) {
            AppDataStore.instance = AppDataStore()
        }
        // Cached under its id, so ContentFragment shows the post without fetching it.
        AppDataStore.instance!!.postCache[id] = post
        val fragment = ContentFragment()
        val args = Bundle()
        args.putString("postId", id)
        args.putString("postTitle", post.title)
        fragment.arguments = args
        addFragment(fragment)
    }

    /** Loads the list again from the first page with the current query. */
    private fun reload() {
        // The query map is rewritten even without a view, so the next paging source reads the new
        // query.
        applyQuery()
        // Without a view (the filter screen is on top) the list reloads when it is shown again.
        if (view != null) {
            pagingItems?.refresh()
            // Recorded as loaded, so the LaunchedEffect does not refresh a second time for the
            // same query.
            loadedQuery = HashMap(viewModel.queryParams)
        }
    }

    override fun onTitleBarLeftClick(leftButton: AMSTitleBar.LeftButton) {
        showFragmentWithButton(leftButton, this)
    }

    override fun onTitleBarRightClick(rightButton: AMSTitleBar.RightButton) {
        // Only the filter button opens the filter screen; this screen is set as its host before it
        // is added.
        if (rightButton == AMSTitleBar.RightButton.FILTER) {
            val fragment = FilterFragment()
            fragment.filterHost = this
            addFragment(fragment)
        }
    }

    // SplashListener: what the paging source reports.

    override fun onPagesLoaded(pages: GetAllPagesResponseList) {
        // A post without an id is not cached.
        val id = pages.id ?: return
        // The paging source may report from a background thread.
        mainHandler.post {
            if (AppDataStore.instance == null) {
                AppDataStore.instance = AppDataStore()
            }
            AppDataStore.instance!!.postCache[id] = pages
        }
    }

    /**
     * The groups the posts can be filtered by, as the posts answer lists them. Values chosen
     * already stay chosen; the origin flags stay this screen's.
     */
    override fun onFilterChanged(filter: ValueListFilter) {
        // Posted to the main thread, as onPagesLoaded is.
        mainHandler.post { takeFilterGroups(filter) }
    }

    private fun takeFilterGroups(filter: ValueListFilter) {
        val groups = filter.attributeList ?: return
        // Chosen values by group id, taken from the current filter. Example: category has 7 chosen
        // and the new category group lists 5, 7 and 9, so 7 stays selected; a chosen value missing
        // from the new list is dropped.
        val chosen = appliedFilter.attributeList.orEmpty().associateBy({ it.aId }, { it.selectedAttributeList })
        for (group in groups) {
            // Groups that had nothing chosen keep whatever selection the answer gave them.
            val keep = chosen[group.aId] ?: continue
            val ids = keep.mapNotNull { it.id }.toSet()
            group.selectedAttributeList = ArrayList(group.attributeList.filter { it.id in ids })
        }
        // The answer's groups replace the old ones entirely, so a group the answer no longer lists
        // disappears together with its choices.
        appliedFilter.attributeList = ArrayList(groups)
        tempFilter = appliedFilter.deepCopy()
    }

    // FilterHost: the filter screen reads the filter here and hands the chosen values back.

    override fun getFilter(): ValueListFilter = appliedFilter

    override fun getTempFilter(): ValueListFilter = tempFilter

    override fun onAttributesUpdated(attributes: ArrayList<AttributeValues>) {
        // Groups are matched by aId; when attributes holds duplicate ids, the last one wins in
        // byId.
        val byId = attributes.associateBy { it.aId }
        // Groups the filter screen did not show (hidden by origin) keep what they had.
        val merged = ArrayList<AttributeValues>()
        // Existing groups keep their positions and take the new version wherever the filter screen
        // sent one; groups found only in attributes are added at the end.
        for (group in appliedFilter.attributeList.orEmpty()) {
            merged.add(byId[group.aId] ?: group)
        }
        for (group in attributes) {
            if (merged.none { it.aId == group.aId }) merged.add(group)
        }
        appliedFilter.attributeList = merged
        tempFilter = appliedFilter.deepCopy()
        // reload rebuilds the query from the merged filter.
        reload()
    }

    override fun onSearchQuery(query: String) {
        // An empty term is stored, but applyQuery adds no search key for it, which clears the
        // search.
        searchTerm = query
        reload()
    }
}
