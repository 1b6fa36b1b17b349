package app.settings

import com.appmysite.baselibrary.titlebar.AMSTitleBar

/**
 * Taps and lifecycle events of the settings view (AMSSettingViewCompose), handled by the screen
 * that shows it.
 */
interface SettingsEventListener {
    /** The settings view left the window. */
    fun onSettingsStop()

    /** The debug reset row was tapped (shown only when SettingsUiState.isDebug). */
    fun onSettingsReset()

    /** The title bar's left button was tapped; button is the one the state showed. */
    fun onTitleBarAction(button: AMSTitleBar.LeftButton)

    /** The language row was tapped. */
    fun openLanguagePage()

    /** The terms and conditions row was tapped. */
    fun openTermsPage()

    /** The chat row was tapped while more than one chat module is active: the chat list. */
    fun openChatPage()

    /** The chat row was tapped while exactly one chat module is active: that chat. */
    fun openPostPage()
}
