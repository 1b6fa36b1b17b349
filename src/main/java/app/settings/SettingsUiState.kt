/*
 * A plain holder with no logic of its own. Every field has a default, so a new instance draws a
 * back button and empty texts with every optional row hidden. Fields come in groups: a has flag
 * (or the chat count) decides whether a row shows, and the label and value strings next to it
 * supply that row's texts.
 */
package app.settings

import com.appmysite.baselibrary.titlebar.AMSTitleBar

/**
 * What the settings view draws. The screen fills it and hands it to AMSSettingViewCompose, which
 * draws it again on each hand-over. The has* flags decide which rows are shown.
 */
class SettingsUiState {
    var listener: SettingsEventListener? = null
    var titleBarButton: AMSTitleBar.LeftButton = AMSTitleBar.LeftButton.BACK
    var title: String = ""
    var version: String = ""
    var isDebug: Boolean = false
    var isConnected: Boolean = false

    var hasCustomerSupportModule: Boolean = false
    /** Active chat modules: one opens that chat straight away, more open the chat list. */
    var chatModuleCount: Int = 0
    var chatLinkText: String = ""

    var hasTerms: Boolean = false
    var termsLabel: String = ""

    var hasLanguage: Boolean = false
    var languageLabel: String = ""
    var languageName: String = ""

    var hasMultisite: Boolean = false
    var siteLabel: String = ""
    var siteValue: String = ""

    var pushEnabled: Boolean = false
    var pushLabel: String = ""
    var pushValue: String = ""
    var notificationLabel: String = ""
    var notificationValue: String = ""
}
