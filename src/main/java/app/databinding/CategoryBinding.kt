/*
 * Plain holder for the category screen's root layout, category compose view and title bar; it
 * looks up nothing, so the caller must pass views already found.
 */
package app.databinding

import android.widget.RelativeLayout
import androidx.viewbinding.ViewBinding
import com.appmysite.baselibrary.tagsCat.AMSCategoryComposeView
import com.appmysite.baselibrary.titlebar.AMSTitleBar

/**
 * Binding of fragment_post_category_compose, built by hand in CategoryFragment.createViewBinding.
 */
class CategoryBinding(
    private val rootView: RelativeLayout,
    val custAllPagesView: AMSCategoryComposeView,
    val titleBarPage: AMSTitleBar,
) : ViewBinding {
    override fun getRoot(): RelativeLayout = rootView
}
