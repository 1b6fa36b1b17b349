/*
 * Declares the callbacks a page-list host implements: showing titles, items, pages, progress,
 * dialogs and messages, adding and clearing page entries, opening a page and setting a title bar
 * listener. No behavior or call order is defined here.
 */
package app.pagelist

import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout

import com.appmysite.baselibrary.titlebar.AMSTitleBar

import pagemodels.PageDetail

interface PageListCallbacks {
    fun showTitle(title: String)
    fun showItems(startPosition: List<String>, count: Int, imageView: ImageView)
    fun refresh()
    fun showPage(page: PageDetail)
    fun setTitleBarListener(listener: AMSTitleBar.Listener?)
    fun showProgress()
    fun clearPages()
    fun addPage(page: PageEntry)
    fun showDialog(title: String, message: String, isExternal: Boolean)
    fun openPage(title: String, url: String, pageType: PageEntry.Type, textView: LinearLayout)
    fun bindItems(position: Int, view: View, children: List<*>)
    fun showMessage(message: String)
}
