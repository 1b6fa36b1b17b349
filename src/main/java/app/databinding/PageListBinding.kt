/*
 * Holds the page list screen's frame root and page list compose view; nothing is looked up or
 * checked here.
 */
package app.databinding

import android.widget.FrameLayout
import androidx.viewbinding.ViewBinding
import com.appmysite.baselibrary.custompages.AMSPageListComposeView

/**
 * Binding of layout fragment_page_list_compose (PageListComposeFragment): the root frame and the
 * page list view (id custAllPagesView).
 */
class PageListBinding(
    private val rootView: FrameLayout,
    val pageListView: AMSPageListComposeView
) : ViewBinding {
    override fun getRoot(): FrameLayout = rootView
}
