package app.pagelist

import com.appmysite.baselibrary.titlebar.AMSTitleBar

/**
 * Listener for page list events; onConnected is called after a refresh finds Wi-Fi or cellular.
 */
interface PageListCallbacks2 {
    fun onRetry()
    fun onConnected()
    fun onPageOpened(item: PageItem)
    fun onPageLongPressed(item: PageItem)
    fun onScrollEnd()
    fun onTitleAction(action: AMSTitleBar.ButtonType)
}
