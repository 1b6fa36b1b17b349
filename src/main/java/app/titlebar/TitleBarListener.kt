/*
 * Bridges AMSTitleBar.Listener to screen hooks using default methods only, so an implementing
 * screen needs no override at all. A tap whose chain ends at a default does nothing.
 */
package app.titlebar

import com.appmysite.baselibrary.titlebar.AMSTitleBar

/**
 * What a screen does with the taps on its title bar. The bar calls onLeftButtonClick and
 * onRightButtonClick; a screen overrides whichever of the names below it uses. A left tap goes on
 * to onTitleBarAction and then onTitleBarLeftClick, a right tap to onTitleBarRightClick, until one
 * of them is overridden.
 */
interface TitleBarListener : AMSTitleBar.Listener {

    fun onTitleBarLeftClick(leftButton: AMSTitleBar.LeftButton) {}

    fun onTitleBarRightClick(rightButton: AMSTitleBar.RightButton) {}

    /**
     * Overriding this catches left taps before onTitleBarLeftClick, which then runs only if the
     * override calls it.
     */
    fun onTitleBarAction(leftButton: AMSTitleBar.LeftButton) {
        onTitleBarLeftClick(leftButton)
    }

    override fun onLeftButtonClick(leftButton: AMSTitleBar.LeftButton) {
        onTitleBarAction(leftButton)
    }

    override fun onRightButtonClick(rightButton: AMSTitleBar.RightButton) {
        onTitleBarRightClick(rightButton)
    }
}
