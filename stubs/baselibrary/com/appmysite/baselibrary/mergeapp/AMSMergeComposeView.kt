// Stand-in for the base library's merge-app view (com.appmysite.baselibrary.mergeapp.AMSMergeComposeView), written
// from the app's callers only: a ComposeView whose content is the app's MergeViewContent, which draws Content: the
// heading and the names of the apps merged into this one.
package com.appmysite.baselibrary.mergeapp

import android.content.Context
import android.util.AttributeSet
import android.widget.FrameLayout
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.Composer
import androidx.compose.runtime.currentComposer
import androidx.compose.runtime.mutableStateOf
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.ComposeView
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import app.compose.MergeViewContent

class AMSMergeComposeView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : FrameLayout(context, attrs, defStyleAttr) {

    private val heading = mutableStateOf("")
    private val apps = mutableStateOf<List<String>>(emptyList())

    val composeView: ComposeView = ComposeView(context)

    private val content: @Composable () -> Unit = {
        Column(modifier = Modifier.fillMaxWidth().padding(16.dp)) {
            if (heading.value.isNotEmpty()) {
                Text(text = heading.value, fontSize = 18.sp, modifier = Modifier.padding(bottom = 8.dp))
            }
            for (app in apps.value) {
                Text(text = app, fontSize = 15.sp, modifier = Modifier.padding(vertical = 6.dp))
            }
        }
    }

    init {
        composeView.setContent { MergeViewContent(this).invoke(currentComposer, 0) }
        addView(composeView, LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT))
    }

    /** Sets the heading and the names of the merged apps that Content lists. */
    fun setMergeApps(title: String, names: List<String>) {
        heading.value = title
        apps.value = names
    }

    /** The view's composable content, in its lowered form: the caller's composer and change flags. */
    @Suppress("UNCHECKED_CAST")
    fun Content(composer: Composer, changed: Int) {
        (content as (Composer, Int) -> Unit)(composer, changed)
    }
}
