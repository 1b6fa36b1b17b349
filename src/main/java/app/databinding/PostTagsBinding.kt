/*
 * Holds the tags screen's root, its two list views and its title bar as given; since nothing is
 * looked up, every view must be supplied by the caller.
 */
package app.databinding

import android.widget.RelativeLayout
import androidx.compose.ui.platform.ComposeView
import androidx.viewbinding.ViewBinding
import com.appmysite.baselibrary.tagsCat.AMSTagComposeView
import com.appmysite.baselibrary.titlebar.AMSTitleBar

/**
 * Binding of fragment_post_tags_compose, built by hand in PostTagsFragment.inflateBinding:
 * custAllTagsView shows loaded tag lists, custView the paged tag list.
 */
class PostTagsBinding(
    private val rootView: RelativeLayout,
    val custAllTagsView: AMSTagComposeView,
    val custView: ComposeView,
    val titleBarPage: AMSTitleBar,
) : ViewBinding {
    override fun getRoot(): RelativeLayout = rootView
}
