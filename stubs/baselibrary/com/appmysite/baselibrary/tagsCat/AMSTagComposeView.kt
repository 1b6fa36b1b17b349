// Stand-in for the base library's tag view (com.appmysite.baselibrary.tagsCat.AMSTagComposeView), written
// from its callers only: it draws the tags it is handed (setTags, or a paged list through setPagingItems)
// as a list or as a flow of chips by CategoryState.layoutType, with the colours of the CategoryState, shows
// a loading indicator and an error image, and sends a tap on a tag to CategoryActionListener.onCategorySelected.
package com.appmysite.baselibrary.tagsCat

import android.content.Context
import android.util.AttributeSet
import android.view.Gravity
import android.view.View
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.ProgressBar
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.ExperimentalLayoutApi
import androidx.compose.foundation.layout.FlowRow
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.foundation.verticalScroll
import androidx.compose.material.Divider
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.mutableStateOf
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.platform.ComposeView
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.paging.LoadState
import androidx.paging.compose.LazyPagingItems
import app.category.compose.CategoryActionListener
import app.category.compose.CategoryState
import app.pagelist.PageItem
import app.style.ColorBrushes
import com.ralvitor.sandiegoairport.R
import com.ralvitor.sandiegoairport.network.response.Tags

class AMSTagComposeView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : FrameLayout(context, attrs, defStyleAttr) {

    /** layoutType 1: chips that wrap; any other value: one row per tag. */
    companion object {
        const val LAYOUT_FLOW = 1
    }

    private var listener: CategoryActionListener? = null
    private val shownTags = mutableStateOf<List<PageItem>>(emptyList())
    private val shownStyle = mutableStateOf<CategoryState?>(null)

    val composeView: ComposeView = ComposeView(context)
    val errorImage: ImageView = ImageView(context)
    val progressBar: ProgressBar = ProgressBar(context)

    init {
        addView(composeView, LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT))
        errorImage.visibility = View.GONE
        addView(errorImage, LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, Gravity.CENTER))
        progressBar.visibility = View.GONE
        addView(progressBar, LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, Gravity.CENTER))
        composeView.setContent {
            val style = shownStyle.value
            if (style != null) {
                TagList(shownTags.value.size, { shownTags.value[it] }, style)
            }
        }
    }

    fun setListener(listener: CategoryActionListener?) {
        this.listener = listener
    }

    /** Shows [tags] (PageItem.id is the tag name) drawn by [state]. */
    fun setTags(tags: List<PageItem>, state: CategoryState) {
        errorImage.visibility = View.GONE
        shownStyle.value = state
        shownTags.value = ArrayList(tags)
    }

    /**
     * Draws a paged tag list where it is called (inside a composition); the pages load as the list
     * scrolls. The first load shows the loading indicator, a failed one the time-out image.
     */
    @Composable
    fun setPagingItems(items: LazyPagingItems<Tags>, state: CategoryState) {
        val refresh = items.loadState.refresh
        LaunchedEffect(refresh) {
            when (refresh) {
                is LoadState.Loading -> showLoading(true)
                is LoadState.Error -> showErrorImage(R.drawable.img_timeout, true)
                is LoadState.NotLoading -> notifyLoaded("From Paging")
            }
        }
        TagList(items.itemCount, { index -> items[index]?.let { tagItem(it) } }, state)
    }

    /** A tag as the list shows it: the name in PageItem.id, the tag id in PageItem.title. */
    private fun tagItem(tag: Tags): PageItem {
        val item = PageItem()
        item.id = tag.name
        item.title = tag.id
        return item
    }

    fun showLoading(show: Boolean) {
        progressBar.visibility = if (show) View.VISIBLE else View.GONE
        if (show) errorImage.visibility = View.GONE
    }

    /** Shows the image [resId] in place of the tags (offline, time-out), or hides it. */
    fun showErrorImage(resId: Int, show: Boolean) {
        progressBar.visibility = View.GONE
        if (show) {
            errorImage.setImageResource(resId)
            errorImage.visibility = View.VISIBLE
            shownTags.value = emptyList()
        } else {
            errorImage.visibility = View.GONE
        }
    }

    /** The tags have arrived: the loading indicator goes away. [source] names who loaded them. */
    fun notifyLoaded(source: String) {
        android.util.Log.d("Base Library", "Tags loaded: $source")
        progressBar.visibility = View.GONE
    }

    @OptIn(ExperimentalLayoutApi::class)
    @Composable
    private fun TagList(count: Int, itemAt: (Int) -> PageItem?, state: CategoryState) {
        val background = ColorBrushes.toColor(state.layoutFlowBackgroundColorObject)
        val textColor = ColorBrushes.toTextColor(state.layoutFlowTextColorObject)
        if (state.layoutType == LAYOUT_FLOW) {
            val chipBackground = state.layoutFlowTextBgColorObject?.let { ColorBrushes.toColor(it) }
            FlowRow(
                modifier = Modifier.fillMaxSize().background(background).verticalScroll(rememberScrollState()).padding(12.dp),
                horizontalArrangement = Arrangement.spacedBy(8.dp),
                verticalArrangement = Arrangement.spacedBy(8.dp)
            ) {
                for (index in 0 until count) {
                    val tag = itemAt(index) ?: continue
                    val shape = RoundedCornerShape(16.dp)
                    val chip = if (chipBackground != null) Modifier.background(chipBackground, shape)
                    else Modifier.background(Color(0xFFEEEEEE), shape)
                    Box(modifier = chip.clickable { listener?.onCategorySelected(tag) }.padding(horizontal = 14.dp, vertical = 8.dp)) {
                        Text(text = tag.id ?: "", color = textColor, fontSize = 14.sp)
                    }
                }
            }
        } else {
            LazyColumn(modifier = Modifier.fillMaxSize().background(background)) {
                items(count) { index ->
                    val tag = itemAt(index)
                    if (tag != null) {
                        Text(
                            text = tag.id ?: "",
                            color = textColor,
                            fontSize = 16.sp,
                            modifier = Modifier.fillMaxWidth().clickable { listener?.onCategorySelected(tag) }
                                .padding(horizontal = 16.dp, vertical = 14.dp)
                        )
                        Divider(color = Color(0x1F000000))
                    }
                }
            }
        }
    }
}
