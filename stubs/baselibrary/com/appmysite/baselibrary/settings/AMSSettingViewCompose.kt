// Stand-in for the base library's settings screen view (com.appmysite.baselibrary.settings.AMSSettingViewCompose),
// written from the app's callers only: it draws a SettingsUiState in Compose (a title bar, then one row per
// setting that the state's flags turn on) and sends the taps to the state's SettingsEventListener.
// b(state) hands it a state to draw; it draws again on every call, also for the same object changed.
package com.appmysite.baselibrary.settings

import android.content.Context
import android.util.AttributeSet
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.verticalScroll
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableIntStateOf
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.platform.AbstractComposeView
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import app.settings.SettingsUiState
import com.appmysite.baselibrary.titlebar.AMSTitleBar

class AMSSettingViewCompose @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0,
) : AbstractComposeView(context, attrs, defStyleAttr) {

    /** The state drawn last, or null before the first b(). */
    var uiState by mutableStateOf<SettingsUiState?>(null)
        private set

    // The screen hands over the same mutable object again after changing it, so a counter marks
    // each hand-over for Compose.
    private var revision by mutableIntStateOf(0)

    /** Draws [state] (again). */
    fun b(state: SettingsUiState) {
        uiState = state
        revision++
    }

    override fun onDetachedFromWindow() {
        super.onDetachedFromWindow()
        uiState?.listener?.onSettingsStop()
    }

    @Composable
    override fun Content() {
        @Suppress("UNUSED_VARIABLE")
        val drawn = revision
        val state = uiState ?: return
        val listener = state.listener
        Column(
            modifier = Modifier
                .fillMaxSize()
                .background(Color.White),
        ) {
            TitleBar(state.title, state.titleBarButton) { listener?.onTitleBarAction(state.titleBarButton) }
            Column(modifier = Modifier.verticalScroll(rememberScrollState())) {
                if (state.hasLanguage) {
                    SettingRow(state.languageLabel, state.languageName) { listener?.openLanguagePage() }
                }
                if (state.hasCustomerSupportModule) {
                    // One active chat opens that chat; several open the list of chats.
                    SettingRow(state.chatLinkText, null) {
                        if (state.chatModuleCount == 1) listener?.openPostPage() else listener?.openChatPage()
                    }
                }
                if (state.hasTerms) {
                    SettingRow(state.termsLabel, null) { listener?.openTermsPage() }
                }
                if (state.hasMultisite) {
                    SettingRow(state.siteLabel, state.siteValue, null)
                }
                if (state.pushEnabled) {
                    SettingRow(state.pushLabel, state.pushValue, null)
                    SettingRow(state.notificationLabel, state.notificationValue, null)
                }
                SettingRow("Connection", if (state.isConnected) "Online" else "Offline", null)
                if (state.isDebug) {
                    SettingRow("Reset", null) { listener?.onSettingsReset() }
                }
                Text(
                    text = state.version,
                    color = Color(0xFF7A7A7A),
                    fontSize = 12.sp,
                    modifier = Modifier
                        .fillMaxWidth()
                        .padding(16.dp),
                )
            }
        }
    }

    @Composable
    private fun TitleBar(title: String, button: AMSTitleBar.LeftButton, onClick: () -> Unit) {
        Row(
            modifier = Modifier
                .fillMaxWidth()
                .height(56.dp)
                .padding(horizontal = 8.dp),
            verticalAlignment = Alignment.CenterVertically,
        ) {
            val glyph = when (button) {
                AMSTitleBar.LeftButton.BACK -> "\u2190"
                AMSTitleBar.LeftButton.MENU -> "\u2630"
                AMSTitleBar.LeftButton.NONE -> null
            }
            Box(
                modifier = Modifier
                    .size(48.dp)
                    .then(if (glyph != null) Modifier.clickable(onClick = onClick) else Modifier),
                contentAlignment = Alignment.Center,
            ) {
                if (glyph != null) {
                    Text(text = glyph, fontSize = 22.sp, color = Color.Black)
                }
            }
            Text(
                text = title,
                fontSize = 18.sp,
                fontWeight = FontWeight.Bold,
                color = Color.Black,
                modifier = Modifier.padding(horizontal = 8.dp),
            )
        }
    }

    @Composable
    private fun SettingRow(label: String, value: String?, onClick: (() -> Unit)?) {
        Row(
            modifier = Modifier
                .fillMaxWidth()
                .then(if (onClick != null) Modifier.clickable(onClick = onClick) else Modifier)
                .padding(horizontal = 16.dp, vertical = 14.dp),
            verticalAlignment = Alignment.CenterVertically,
        ) {
            Text(text = label, fontSize = 16.sp, color = Color(0xFF222222), modifier = Modifier.weight(1f))
            if (!value.isNullOrEmpty()) {
                Text(text = value, fontSize = 14.sp, color = Color(0xFF7A7A7A))
            }
            if (onClick != null) {
                Text(text = "\u203A", fontSize = 20.sp, color = Color(0xFFA1A1A1), modifier = Modifier.padding(start = 8.dp))
            }
        }
        Box(
            modifier = Modifier
                .fillMaxWidth()
                .height(1.dp)
                .background(Color(0xFFE3E3E3)),
        )
    }
}
