/*
 * Renders PageItem rows from a LazyPagingItems inside a pull-to-refresh box and reacts to the
 * paging load states. invoke runs Content, which rereads pagingState on each composition. Once
 * neither refresh nor append is loading, it reports scroll end or a load error to the view's
 * listener, hides progress or shows the empty placeholder. A pull calls refresh, which checks for
 * Wi-Fi or cellular. When connected it reloads the paging data; otherwise it shows the no-internet
 * screen. The two Ref modifiers are read at composition, so a new element takes effect on the next
 * recomposition.
 */
package app.pagelist

import android.content.Context
import android.net.ConnectivityManager
import android.net.NetworkCapabilities

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.material.ExperimentalMaterialApi
import androidx.compose.material.pullrefresh.PullRefreshIndicator
import androidx.compose.material.pullrefresh.pullRefresh
import androidx.compose.material.pullrefresh.rememberPullRefreshState
import androidx.compose.runtime.Composable
import androidx.compose.runtime.Composer
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import androidx.paging.LoadState
import androidx.paging.compose.LazyPagingItems

import com.appmysite.baselibrary.custompages.AMSPageListComposeView
import com.ralvitor.sandiegoairport.R

import common.AppUtils

import kotlin.jvm.internal.Lambda
import kotlin.jvm.internal.Ref

@OptIn(ExperimentalMaterialApi::class)
class PageListContent(
    private val pagingState: LazyPagingItems<PageItem>,
    private val pageListView: AMSPageListComposeView,
    private val itemModifier: Ref.ObjectRef<Modifier>,
    private val contentModifier: Ref.ObjectRef<Modifier>
) : Lambda<Unit>(2), Function2<Composer, Int, Unit> {

    private val content: @Composable () -> Unit = { Content() }

    // Runs the composable body with the caller's composer and change flags.
    @Suppress("UNCHECKED_CAST", "CAST_NEVER_SUCCEEDS")
    override fun invoke(composer: Composer, changed: Int) {
        (content as (Composer, Int) -> Unit)(composer, changed)
    }

    // Pull-to-refresh box holding the paged list of pages.
    @Composable
    private fun Content() {
        val refreshing = remember { mutableStateOf(false) }
        // The lambda captures refreshing so that refresh can switch the indicator on and off.
        val refreshState = rememberPullRefreshState(refreshing.value, { refresh(refreshing) })
        Box(
            Modifier.background(pageListView.backgroundColor)
                .padding(0.dp, 10.dp, 0.dp, 10.dp)
                .fillMaxSize()
                .pullRefresh(refreshState)
        ) {
            LazyColumn(contentPadding = PaddingValues(0.dp, 0.dp, 0.dp, 100.dp)) {
                // Reading by index also lets paging fetch more pages near that index. A null slot,
                // such as a placeholder that has not loaded yet, renders as an empty PageItem.
                items(pagingState.itemCount) { index ->
                    val item = pagingState[index] ?: PageItem()
                    pageListView.PageItemView(item, itemModifier.element, contentModifier.element)
                }
                // These checks run in the list builder, so each rebuild while the states still
                // hold repeats the listener and progress calls.
                if (pagingState.loadState.refresh !is LoadState.Loading
                    && pagingState.loadState.append !is LoadState.Loading
                ) {
                    // An error in either refresh or append goes to onLoadError, even if the other
                    // load finished.
                    if (pagingState.loadState.refresh !is LoadState.Error
                        && pagingState.loadState.append !is LoadState.Error
                    ) {
                        // For example, a finished load with 0 items replaces composeView's content
                        // with the no-post placeholder in place of this list.
                        if (pagingState.loadState.refresh is LoadState.NotLoading) {
                            AppUtils.log("Base Library", "Inside Load State loading")
                            pageListView.listener?.onScrollEnd()
                            if (pagingState.itemCount > 0) {
                                pageListView.hideProgress()
                            } else {
                                pageListView.hideProgress()
                                pageListView.composeView!!.setContent {
                                    pageListView.PlaceholderView(R.drawable.img_no_post, false)
                                }
                            }
                        }
                    } else {
                        pageListView.listener?.onLoadError()
                        AppUtils.log("Base Library", "Inside Load State Error")
                    }
                }
            }
            // refresh checks the same flag, so with pull-to-refresh disabled a pull has no visible
            // effect.
            if (pageListView.pullToRefreshEnabled) {
                PullRefreshIndicator(refreshing.value, refreshState, Modifier.align(Alignment.TopCenter))
            }
        }
    }

    private fun refresh(refreshing: MutableState<Boolean>) {
        if (pageListView.pullToRefreshEnabled) {
            AppUtils.log("Base Library", "refresh")
            // refreshing goes to true and back to false within this one synchronous call.
            refreshing.value = true
            val connectivityManager =
                pageListView.viewContext!!.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager
            val activeNetwork = connectivityManager.getActiveNetwork()
            var isConnectedOrConnecting = false
            if (activeNetwork != null) {
                val networkCapabilities = connectivityManager.getNetworkCapabilities(activeNetwork)
                if (networkCapabilities != null
                    && (networkCapabilities.hasTransport(NetworkCapabilities.TRANSPORT_WIFI)
                            || networkCapabilities.hasTransport(NetworkCapabilities.TRANSPORT_CELLULAR))
                ) {
                    isConnectedOrConnecting = true
                }
            }
            if (isConnectedOrConnecting) {
                pageListView.composeView!!.setContent(PageListComposables.refreshContent)
                // Without a listener, the data is not reloaded either; only the content is
                // swapped.
                if (pageListView.listener != null) {
                    // pagingState.refresh only requests a reload from the first page, so
                    // onConnected runs before the new data arrives.
                    pagingState.refresh()
                    pageListView.listener!!.onConnected()
                }
            } else {
                pageListView.showNoInternet()
            }
            refreshing.value = false
        }
    }
}
