// Stand-in for the base library's page list view (com.appmysite.baselibrary.custompages.AMSPageListComposeView),
// written from the app's callers only: a title bar (heading and left button), a top and a bottom ad container,
// and between them a ComposeView that draws the page list through the app's own bodies (PageListComposable,
// PageListLazyContent, PageListItemsContent, PageListItemContent; PageListContent for a paged list), the
// loading progress, and the no-internet, no-data and error placeholders. Taps go to the PageListViewListener listener.
package com.appmysite.baselibrary.custompages

import android.content.Context
import android.util.AttributeSet
import android.view.Gravity
import android.view.View
import android.widget.FrameLayout
import android.widget.LinearLayout
import android.widget.ProgressBar
import androidx.appcompat.content.res.AppCompatResources
import androidx.compose.foundation.ExperimentalFoundationApi
import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.combinedClickable
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.Composer
import androidx.compose.runtime.currentComposer
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.platform.ComposeView
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.paging.PagingData
import androidx.paging.compose.collectAsLazyPagingItems
import app.pagelist.NoInternetContent
import app.pagelist.PageItem
import app.pagelist.PageListViewListener
import app.pagelist.PageListComposable
import app.pagelist.PageListContent
import app.pagelist.PageListItemContent
import app.pagelist.PageListState
import com.appmysite.baselibrary.titlebar.AMSTitleBar
import com.google.accompanist.drawablepainter.rememberDrawablePainter
import com.ralvitor.sandiegoairport.R
import kotlinx.coroutines.flow.Flow
import theme.StatusBarData
import kotlin.jvm.internal.Ref

class AMSPageListComposeView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : LinearLayout(context, attrs, defStyleAttr) {

    /** The context the view was made with; the refresh paths read the connectivity service through it. */
    var viewContext: Context? = context

    val titleBar: AMSTitleBar = AMSTitleBar(context)

    /** Ad containers above and below the list; the app's ad code fills them. */
    val topAdView: LinearLayout = LinearLayout(context)
    val bottomAdView: LinearLayout = LinearLayout(context)

    /** Draws the list or the placeholder that stands in its place. */
    var composeView: ComposeView? = ComposeView(context)

    /** Shown over the list while it loads (v), hidden by hideProgress. */
    val progressView: ProgressBar = ProgressBar(context)

    /** Background of the list and of its placeholders. */
    var backgroundColor: Color = Color.White

    /** Colour of the page titles and arrows. */
    var textColor: Color = Color.Black

    /** Pull-to-refresh on the list: the indicator is drawn and a pull reloads only when true. */
    var pullToRefreshEnabled: Boolean = true

    var listener: PageListViewListener? = null

    /** The modifiers every row is drawn with: rowModifier for the row, titleModifier for its title. */
    val rowModifier = Ref.ObjectRef<Modifier>()
    val titleModifier = Ref.ObjectRef<Modifier>()

    /** The list shown now (items and page key), as handed to r. */
    var listState: PageListState = PageListState()
        private set

    /** Whether the list shown is the top level (true) or a nested list (false). */
    var isTopLevel: Boolean = true
        private set

    /** Id of the page opened last from this list; its row is drawn highlighted. */
    var selectedPageId: String? by mutableStateOf(null)

    init {
        orientation = VERTICAL
        rowModifier.element = Modifier.fillMaxWidth().padding(horizontal = 16.dp, vertical = 4.dp)
        titleModifier.element = Modifier.padding(vertical = 14.dp)

        topAdView.orientation = VERTICAL
        bottomAdView.orientation = VERTICAL
        addView(titleBar, LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT))
        addView(topAdView, LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT))
        val listFrame = FrameLayout(context)
        listFrame.addView(composeView, FrameLayout.LayoutParams(
            FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT
        ))
        progressView.visibility = View.GONE
        listFrame.addView(progressView, FrameLayout.LayoutParams(
            FrameLayout.LayoutParams.WRAP_CONTENT, FrameLayout.LayoutParams.WRAP_CONTENT, Gravity.CENTER
        ))
        addView(listFrame, LayoutParams(LayoutParams.MATCH_PARENT, 0, 1f))
        addView(bottomAdView, LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT))

        titleBar.setTitleBarListener(object : AMSTitleBar.Listener {
            override fun onLeftButtonClick(leftButton: AMSTitleBar.LeftButton) {
                listener?.onLeftButtonClick(leftButton)
            }

            override fun onRightButtonClick(rightButton: AMSTitleBar.RightButton) {
                listener?.onTitleAction(AMSTitleBar.ButtonType.RIGHT)
            }
        })
    }

    override fun onAttachedToWindow() {
        super.onAttachedToWindow()
        // The title bar sits below the status bar whose height the insets callback measured.
        titleBar.setPadding(titleBar.paddingLeft, StatusBarData.statusBarHeight, titleBar.paddingRight, titleBar.paddingBottom)
    }

    fun setTitleHeading(heading: String) {
        titleBar.setTitleBarHeading(heading)
    }

    fun setLeftButton(button: AMSTitleBar.LeftButton) {
        titleBar.setLeftButton(button)
    }

    fun setPageListener(pageListener: PageListViewListener?) {
        listener = pageListener
    }

    /** The pages of the list shown now. */
    fun getList(): List<PageItem> = listState.items

    /**
     * Shows a list: the items of one level, the list's state, and whether it is the top level. The
     * top level can be pulled to refresh; a nested list cannot. An empty list shows the no-data
     * placeholder.
     */
    fun r(items: MutableList<PageItem>, state: PageListState, topLevel: Boolean) {
        state.items = items
        listState = state
        isTopLevel = topLevel
        pullToRefreshEnabled = topLevel
        val view = composeView ?: return
        if (items.isEmpty()) {
            view.setContent { PlaceholderView(R.drawable.img_no_post, false) }
        } else {
            view.setContent {
                PageListComposable(this, rowModifier, titleModifier).invoke(currentComposer, 0)
            }
        }
    }

    /** Shows a paged list of pages, drawn by PageListContent. */
    fun showPagedList(pages: Flow<PagingData<PageItem>>) {
        composeView?.setContent {
            val pagingItems = pages.collectAsLazyPagingItems()
            PageListContent(pagingItems, this, rowModifier, titleModifier).invoke(currentComposer, 0)
        }
    }

    /** Loading: shows the progress over the list. */
    fun v() {
        progressView.visibility = View.VISIBLE
    }

    fun hideProgress() {
        progressView.visibility = View.GONE
    }

    /** No network: the no-internet placeholder replaces the list; a tap on it asks the listener to retry. */
    fun showNoInternet() {
        composeView?.setContent { NoInternetContent(this).invoke(currentComposer, 0) }
    }

    /** Loading failed: the error placeholder replaces the list; a tap on it asks the listener to retry. */
    fun u() {
        composeView?.setContent { PlaceholderView(R.drawable.img_timeout, true) }
    }

    /**
     * One row of the plain list, in the lowered form that PageListItemsContent calls: the row's box
     * (rowModifier) holding the restartable item body pageListItem for the item's index. `changed` is
     * not needed: the row is always drawn.
     */
    @Suppress("UNCHECKED_CAST", "UNUSED_PARAMETER")
    fun pageRow(item: PageItem, rowModifier: Modifier, titleModifier: Modifier, composer: Composer, changed: Int) {
        val row: @Composable () -> Unit = {
            val index = getList().indexOf(item)
            val selected = item.id != null && item.id == selectedPageId
            Box(rowModifier) {
                if (index >= 0) {
                    pageListItem(this@AMSPageListComposeView, index, selected, currentComposer, 0)
                } else {
                    PageItemView(item, Modifier.fillMaxWidth(), titleModifier, selected)
                }
            }
        }
        (row as (Composer, Int) -> Unit)(composer, 0)
    }

    /**
     * A page row: the title (contentModifier) and, when the page has children, an arrow that asks
     * for the nested list. A tap on the row opens the page, a long press reports it.
     */
    @OptIn(ExperimentalFoundationApi::class)
    @Composable
    fun PageItemView(item: PageItem, itemModifier: Modifier, contentModifier: Modifier, selected: Boolean = false) {
        Row(
            itemModifier
                .background(if (selected) textColor.copy(alpha = 0.08f) else Color.Transparent)
                .combinedClickable(
                    onClick = {
                        selectedPageId = item.id
                        listener?.onPageOpened(item)
                    },
                    onLongClick = { listener?.onPageLongPressed(item) }
                ),
            verticalAlignment = Alignment.CenterVertically
        ) {
            Text(item.title ?: "", contentModifier.weight(1f), color = textColor, fontSize = 16.sp, maxLines = 2)
            if (!item.children.isNullOrEmpty()) {
                Text(
                    "\u203A",
                    Modifier.clickable { listener?.onArrowClick(item) }.padding(horizontal = 12.dp, vertical = 8.dp),
                    color = textColor.copy(alpha = 0.5f),
                    fontSize = 22.sp
                )
            }
        }
    }

    /**
     * A placeholder image in place of the list (no internet, no data, error); the image's resource
     * name is its description. With retryOnTap a tap asks the listener to load again.
     */
    @Composable
    fun PlaceholderView(drawable: Int, retryOnTap: Boolean) {
        val context = LocalContext.current
        val name = remember(drawable) { context.resources.getResourceEntryName(drawable) }
        val image = remember(drawable) { AppCompatResources.getDrawable(context, drawable) }
        Box(Modifier.fillMaxSize().background(backgroundColor), contentAlignment = Alignment.Center) {
            Image(
                rememberDrawablePainter(image),
                contentDescription = name,
                modifier = if (retryOnTap) Modifier.clickable { listener?.onRetry() } else Modifier
            )
        }
    }

    companion object {
        /**
         * The restartable body of the row at `index` of the view's current list, in lowered form:
         * recomposition re-enters it through PageListItemContent with the same index and selection.
         */
        @Suppress("UNCHECKED_CAST")
        @JvmStatic
        fun pageListItem(view: AMSPageListComposeView, index: Int, selected: Boolean, composer: Composer, changed: Int) {
            val restart = composer.startRestartGroup(-1385470929)
            val body: @Composable () -> Unit = {
                val items = view.getList()
                if (index < items.size) {
                    view.PageItemView(items[index], Modifier.fillMaxWidth(), view.titleModifier.element, selected)
                }
            }
            (body as (Composer, Int) -> Unit)(restart, 0)
            restart.endRestartGroup()?.updateScope(PageListItemContent(view, index, selected, changed))
        }
    }
}
