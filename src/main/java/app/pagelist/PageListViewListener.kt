/*
 * Callbacks the page list view sends to the screen that hosts it. They cover retry and
 * connectivity, row taps, long presses and arrows, reaching the list's end, title bar buttons and
 * load errors.
 */
package app.pagelist

import com.appmysite.baselibrary.titlebar.AMSTitleBar

/**
 * Listener for page list events; onConnected is called after a refresh finds Wi-Fi or cellular.
 */
interface PageListViewListener {
    fun onRetry()
    fun onConnected()
    fun onPageOpened(item: PageItem)
    fun onPageLongPressed(item: PageItem)
    fun onScrollEnd()
    fun onTitleAction(action: AMSTitleBar.ButtonType)

    /** The arrow of a row whose page has children: the fragment opens the nested list. */
    fun onArrowClick(item: PageItem)

    /** The title bar's left button was tapped; the button says what it showed (menu, back...). */
    fun onLeftButtonClick(button: AMSTitleBar.LeftButton)

    /** The paged list finished loading with an error (refresh or append). */
    fun onLoadError()
}
