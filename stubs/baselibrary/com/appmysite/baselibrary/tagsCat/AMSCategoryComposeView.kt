// Stand-in for com.appmysite.baselibrary.tagsCat.AMSCategoryComposeView, the category list view of the app maker's
// base library, which no registry serves. A small working replacement written from its callers (CategoryFragment and
// the category bodies in app.category.compose): it draws through those bodies (CategoryContent, CategoryLazyColumn +
// CategoryListItems for the lists, GridContentBuilder + LazyGridItems for the grids, the click classes for taps) and
// hands taps, arrows and reloads to the screen's CategoryPageListener.
@file:Suppress("UNCHECKED_CAST")

package com.appmysite.baselibrary.tagsCat

import android.content.Context
import android.util.AttributeSet
import android.util.Log
import android.widget.FrameLayout
import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.aspectRatio
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.grid.GridCells
import androidx.compose.foundation.lazy.grid.LazyVerticalGrid
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.runtime.Composable
import androidx.compose.runtime.Composer
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.currentComposer
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Brush
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.Shape
import androidx.compose.ui.graphics.SolidColor
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.platform.ComposeView
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.core.content.ContextCompat
import app.category.compose.CategoryContentBinder
import app.category.compose.CategoryLazyColumn
import app.category.compose.CategoryListWrapper
import app.category.compose.CategoryPageListener
import app.category.compose.CategoryState
import app.category.compose.GridContentBuilder
import app.category.compose.ImageItemWrapper
import app.category.compose.ImageStateWrapper
import app.category.compose.NoInternetPlaceholder
import app.category.compose.NoPostPlaceholder
import app.category.compose.image
import app.pagelist.PageItem
import coil.compose.rememberAsyncImagePainter
import com.google.accompanist.drawablepainter.rememberDrawablePainter
import com.ralvitor.sandiegoairport.R

class AMSCategoryComposeView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : FrameLayout(context, attrs, defStyleAttr) {

    /** Everything the view shows is drawn here; the screen may set its own content on it too. */
    var composeView: ComposeView? = ComposeView(context)

    /** For the connection check of a pull-to-refresh (CategoryContent). */
    var appContext: Context? = context.applicationContext ?: context

    /** The screen's callbacks: taps, arrows, reloads, empty lists. */
    var listener: CategoryPageListener? = null

    // The style the screen sets from its settings before it draws a list.
    var alternateStyle: Boolean = false
    var backgroundColor: Brush = SolidColor(Color.Transparent)
    var overlayColor: Brush = SolidColor(Color(DEFAULT_OVERLAY))
    var tileBackgroundColor: Brush = SolidColor(Color.Transparent)
    var textColor: Color = Color.Black
    var showImage: Boolean = false
    var pageList: MutableList<PageItem>? = null

    /** Width divided by height of the category images. */
    var imageRatio: Float = 1f
    var imageShape: Shape = RoundedCornerShape(20)

    /** Style of the category titles. */
    var textStyle: TextStyle = TextStyle(fontSize = 15.sp)

    /** A grid cell shows its title over the image (layout-5) rather than below it; set from the state drawn. */
    var isOverlayStyle: Boolean = false

    /** The shape of a grid cell's image and overlay. */
    val itemShape: Shape get() = imageShape

    /** The shape that a list row's image is filled and clipped to (the bodies read it under this name). */
    val borderColor: Shape get() = imageShape

    /** The aspect ratio of a list row's image (the bodies read it under this name). */
    val borderWidth: Float get() = imageRatio

    /** A row with its image needs no vertical padding around the title: the image gives the row its height. */
    val reversed: Boolean get() = showImage

    /** The state that showLoading put on screen, until hideLoading. */
    private var loadingState: CategoryState? = null

    init {
        composeView?.let { addView(it, LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT)) }
    }

    fun setPageListener(listener: CategoryPageListener) {
        this.listener = listener
    }

    /** Shows the loading placeholder in the form of [state]'s layout until hideLoading. */
    fun showLoading(state: CategoryState) {
        state.viewType = 0
        loadingState = state
        val items: List<PageItem> = pageList?.toList() ?: emptyList()
        composeView?.setContent { CategoryContent(items, state, currentComposer, 0) }
    }

    /** Ends the loading that showLoading started; content set since then stays as it is. */
    fun hideLoading() {
        loadingState?.viewType = 1
        loadingState = null
    }

    /** The no-data placeholder (NoPostPlaceholder), and the listener is told. */
    fun showNoData() {
        composeView?.setContent { NoPostPlaceholder(this)(currentComposer, 0) }
        listener?.onPagesEmpty()
    }

    /** The no-internet placeholder (NoInternetPlaceholder). */
    fun showNoInternet() {
        composeView?.setContent { NoInternetPlaceholder(this)(currentComposer, 0) }
    }

    /**
     * Reloads the list with [state]: the screen is asked for the reload; with no screen listening, the list the view
     * holds is drawn again.
     */
    fun loadData(state: CategoryState) {
        val pageListener = listener
        if (pageListener != null) {
            pageListener.onReloadRequested()
        } else {
            state.viewType = 1
            val items: List<PageItem> = pageList?.toList() ?: emptyList()
            composeView?.setContent { CategoryContent(items, state, currentComposer, 0) }
        }
    }

    /** A tap on a category (row, title, image or grid cell). */
    fun handleCategoryClick(category: PageItem?) {
        Log.d(TAG, "On Item Click")
        if (category != null) listener?.onPageClick(category)
    }

    /** The image of a list row (lowered composable: composer and changed flags last). */
    fun item(category: PageItem, modifier: Modifier, composer: Composer, changed: Int) {
        imageItem(this, category, modifier, composer, changed)
    }

    /**
     * The whole category screen body for [categories] in [style]'s layout (lowered composable): CategoryContent with
     * its pull-to-refresh, loading placeholder and list.
     */
    fun CategoryContent(categories: List<PageItem>, style: CategoryState, composer: Composer, changed: Int) {
        val restart = composer.startRestartGroup(KEY_CONTENT)
        app.category.compose.CategoryContent(this, style, categories).invoke(restart, changed)
        restart.endRestartGroup()?.updateScope(CategoryContentBinder(this, categories, style, changed))
    }

    @Composable
    private fun LoadingBody(items: List<PageItem>, state: CategoryState) {
        val count = items.size.coerceIn(MIN_PLACEHOLDERS, MAX_PLACEHOLDERS)
        val tile = tileBackgroundColor.takeUnless { it == SolidColor(Color.Transparent) } ?: SolidColor(PLACEHOLDER_GREY)
        Box(Modifier.fillMaxSize().background(backgroundColor)) {
            if (isGrid(state)) {
                LazyVerticalGrid(
                    columns = GridCells.Fixed(columns(state)),
                    modifier = Modifier.fillMaxSize(),
                    contentPadding = PaddingValues(start = 16.dp),
                    userScrollEnabled = false
                ) {
                    items(count) {
                        Box(
                            Modifier.padding(top = 16.dp, end = 16.dp).fillMaxWidth().aspectRatio(imageRatio)
                                .clip(itemShape).background(tile)
                        )
                    }
                }
            } else {
                Column(Modifier.fillMaxWidth().padding(start = 16.dp, end = 16.dp, top = 10.dp)) {
                    repeat(count) {
                        Box(
                            Modifier.padding(vertical = 10.dp).fillMaxWidth().height(70.dp)
                                .clip(RoundedCornerShape(10.dp)).background(tile)
                        )
                    }
                }
            }
        }
    }

    @Composable
    private fun CategoryListBody(items: List<PageItem>, state: CategoryState) {
        if (items.isEmpty()) {
            LaunchedEffect(items) { listener?.onPageListEmpty() }
            imageState(this, R.drawable.img_no_post, false, currentComposer, 0)
            return
        }
        if (isGrid(state)) {
            LazyVerticalGrid(
                columns = GridCells.Fixed(columns(state)),
                modifier = Modifier.fillMaxSize(),
                contentPadding = PaddingValues(start = 16.dp, bottom = 16.dp),
                content = GridContentBuilder(items, this, R.drawable.category_image_placeholder, textStyle)
            )
        } else {
            LazyColumn(
                modifier = Modifier.fillMaxSize(),
                contentPadding = PaddingValues(start = 16.dp, bottom = 16.dp),
                content = CategoryLazyColumn(items, state.listType == 1, this, state.alternateStyle)
            )
        }
    }

    @Composable
    private fun ImageStateBody(imageResId: Int, fillWidth: Boolean) {
        val context = LocalContext.current
        val drawable = remember(imageResId) { ContextCompat.getDrawable(context, imageResId) }
        val name = remember(imageResId) { context.resources.getResourceEntryName(imageResId) }
        Box(Modifier.fillMaxSize().background(backgroundColor), contentAlignment = Alignment.Center) {
            Image(
                painter = rememberDrawablePainter(drawable),
                contentDescription = name,
                modifier = if (fillWidth) Modifier.fillMaxWidth().padding(horizontal = 40.dp) else Modifier.padding(40.dp),
                contentScale = ContentScale.Fit
            )
        }
    }

    @Composable
    private fun ImageItemBody(item: PageItem, modifier: Modifier) {
        if (!showImage) return
        val placeholder = painterResource(R.drawable.category_image_placeholder)
        Image(
            painter = rememberAsyncImagePainter(model = item.image, placeholder = placeholder, error = placeholder),
            contentDescription = item.id,
            modifier = modifier,
            contentScale = ContentScale.Crop
        )
    }

    private fun isGrid(state: CategoryState): Boolean = state.listType == 0 && state.showArrow

    private fun columns(state: CategoryState): Int = (state.columnCount ?: DEFAULT_COLUMNS).coerceAtLeast(1)

    companion object {
        private const val TAG = "Base Library"
        private const val DEFAULT_OVERLAY = 0x66000000
        private const val DEFAULT_COLUMNS = 2
        private const val MIN_PLACEHOLDERS = 3
        private const val MAX_PLACEHOLDERS = 8
        private val PLACEHOLDER_GREY = Color(0xFFEEEEEE)
        private const val KEY_CONTENT = 0x41430001
        private const val KEY_LOADING = 0x41430002
        private const val KEY_LIST = 0x41430003
        private const val KEY_IMAGE_STATE = 0x41430004
        private const val KEY_IMAGE_ITEM = 0x41430005

        /** Runs a composable body on the composer of a lowered call. */
        private fun runBody(composer: Composer, body: @Composable () -> Unit) {
            (body as (Composer, Int) -> Unit)(composer, 0)
        }

        /** The loading placeholder of [view] for [items] in [state]'s layout (lowered composable). */
        @JvmStatic
        fun loadingPlaceholder(view: AMSCategoryComposeView, items: List<PageItem>, state: CategoryState, composer: Composer, changed: Int) {
            val restart = composer.startRestartGroup(KEY_LOADING)
            runBody(restart) { view.LoadingBody(items, state) }
            restart.endRestartGroup()?.updateScope { next, _ -> loadingPlaceholder(view, items, state, next, changed or 1) }
        }

        /**
         * The list of [items] in [state]'s layout (lowered composable): a LazyColumn of CategoryListItems (list,
         * compact, nested) or a LazyVerticalGrid of LazyGridItems (grid, overlay); an empty list shows the no-post
         * placeholder and tells the listener.
         */
        @JvmStatic
        fun categoryList(view: AMSCategoryComposeView, items: List<PageItem>, state: CategoryState, composer: Composer, changed: Int) {
            view.isOverlayStyle = view.isGrid(state) && state.expandOnClick
            val restart = composer.startRestartGroup(KEY_LIST)
            runBody(restart) { view.CategoryListBody(items, state) }
            restart.endRestartGroup()?.updateScope(CategoryListWrapper(view, items, state, changed))
        }

        /** A placeholder image (no data, no internet) centred on the view; [fillWidth] stretches it across. */
        @JvmStatic
        fun imageState(view: AMSCategoryComposeView, imageResId: Int, fillWidth: Boolean, composer: Composer, changed: Int) {
            val restart = composer.startRestartGroup(KEY_IMAGE_STATE)
            runBody(restart) { view.ImageStateBody(imageResId, fillWidth) }
            restart.endRestartGroup()?.updateScope(ImageStateWrapper(view, imageResId, fillWidth, changed))
        }

        /** A category's image from its URL through the app's image loader, placeholder while loading or missing. */
        @JvmStatic
        fun imageItem(view: AMSCategoryComposeView, item: PageItem, modifier: Modifier, composer: Composer, changed: Int) {
            val restart = composer.startRestartGroup(KEY_IMAGE_ITEM)
            runBody(restart) { view.ImageItemBody(item, modifier) }
            restart.endRestartGroup()?.updateScope(ImageItemWrapper(view, item, modifier, changed))
        }

        /** A tap on a grid cell or its image. */
        @JvmStatic
        fun onItemClick(view: AMSCategoryComposeView, item: PageItem) {
            view.handleCategoryClick(item)
        }
    }
}
