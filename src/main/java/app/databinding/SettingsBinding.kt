/*
 * Pairs the settings screen's RelativeLayout root with its settings compose view; getRoot returns
 * the root unchanged.
 */
package app.databinding

import android.widget.RelativeLayout
import androidx.viewbinding.ViewBinding
import com.appmysite.baselibrary.settings.AMSSettingViewCompose

/**
 * Binding of fragment_settings_compose, built by hand in SettingsFragment.inflateBinding.
 */
class SettingsBinding(
    private val rootView: RelativeLayout,
    val settingsView: AMSSettingViewCompose,
) : ViewBinding {
    override fun getRoot(): RelativeLayout = rootView
}
