/*
 * Shows the languages in a Compose list whose marked row follows currentName, a Compose state, so
 * storing a language moves the check mark without rebuilding the view. onViewCreated sets up the
 * title bar, resolves the current language from preferences, and then composes the list. A tap
 * goes to onLanguagePicked, which parks the choice in pendingLanguage and opens the sheet with
 * this fragment as its callback. onConfirm and onAccept store the parked language, while
 * onDismissed and onClose drop it; a store that comes after a drop finds nothing parked and does
 * nothing.
 */
package app.fragments

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.itemsIndexed
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.ViewCompositionStrategy
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import app.ads.CmsPreferences
import app.base.BaseFragment
import app.category.vm.SplashViewModel
import app.databinding.LanguageBinding
import app.listeners.BottomSheetListener
import app.presenter.SplashRepository
import app.theme.bodyFontFamily
import app.titlebar.TitleBarListener
import com.appmysite.baselibrary.titlebar.AMSTitleBar
import com.ralvitor.sandiegoairport.R
import com.ralvitor.sandiegoairport.network.models.CustomerLanguageModel
import com.ralvitor.sandiegoairport.ui.activities.HomeActivity

/**
 * Lists the app's languages (BaseFragment.getLanguages) with the current one marked: the one the
 * user chose ("languageName"), else the stored default ("defLanguageName"), else the default that
 * saveDefaultLanguage finds in the settings. Picking another one asks for confirmation in a
 * LanguageBottomSheet; confirm stores it ("languageName", "languageTitle"), cancel or a swipe
 * keeps the old one.
 */
class LanguageFragment : BaseFragment<LanguageBinding, SplashViewModel, SplashRepository>(),
    TitleBarListener, BottomSheetListener {

    /**
     * Taken once, when the fragment instance is created.
     */
    private val languages: Array<CustomerLanguageModel> = BaseFragment.getLanguages()

    /** Name of the marked language; "" when none is known. */
    private var currentName by mutableStateOf("")

    /** The language waiting in the open sheet for confirmation. */
    var pendingLanguage: CustomerLanguageModel? = null
        private set

    override fun createRepository() = getFragmentRepository()

    override fun initViews() {}

    override fun createViewBinding(inflater: LayoutInflater, container: ViewGroup?): LanguageBinding =
        LanguageBinding.inflate(inflater, container, false)

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        val args = arguments
        var leftButton = AMSTitleBar.LeftButton.BACK
        // When the screen is opened from the bottom bar, the left button is MENU if the activity
        // has the menu enabled and none otherwise; from anywhere else it is BACK.
        if (args != null && args.getBoolean("fromBottom", false)) {
            val activity = activity
            leftButton = if (activity is HomeActivity && activity.isMenuEnabled()) {
                AMSTitleBar.LeftButton.MENU
            } else {
                AMSTitleBar.LeftButton.NONE
            }
        }
        binding.titleBarLanguage.setTitleBarHeading(getString(R.string.language))
        binding.titleBarLanguage.setLeftButton(leftButton)
        binding.titleBarLanguage.setTitleBarListener(this)

        // Set before setContent, so the first composition already marks the right row.
        currentName = resolveCurrentLanguage()

        binding.languageList.setViewCompositionStrategy(ViewCompositionStrategy.DisposeOnViewTreeLifecycleDestroyed)
        binding.languageList.setContent { LanguageList() }
    }

    /** The chosen language's name, else the stored default's, else the one saveDefaultLanguage stores now. */
    fun resolveCurrentLanguage(): String {
        // "0" is the value treated as not stored, both here and for the stored default.
        val selected = CmsPreferences.getSharedPrefString(requireContext(), "languageName")
        if (selected != "0") {
            return selected
        }
        val storedDefault = CmsPreferences.getSharedPrefString(requireContext(), "defLanguageName")
        if (storedDefault != "0") {
            return storedDefault
        }
        return saveDefaultLanguage()
    }

    /** Index of the marked row: the first entry with the current name, or -1. */
    fun markedIndex(): Int = languages.indexOfFirst { it.name == currentName }

    /** A tap on a row: another language than the marked one opens the confirmation sheet. */
    fun onLanguagePicked(language: CustomerLanguageModel) {
        // Tapping the already marked language does nothing and opens no sheet.
        if (language.name == currentName) {
            return
        }
        // Parked before the sheet opens; it stays set until a callback stores or drops it, and a
        // new pick replaces it.
        pendingLanguage = language
        val sheet = LanguageBottomSheet()
        // The sheet is given "language" under bottom_sheet and reports back to this fragment
        // through dismissCallback.
        sheet.arguments = Bundle().apply { putString("bottom_sheet", "language") }
        sheet.dismissCallback = this
        // Shown in the child fragment manager, so the sheet belongs to this fragment.
        sheet.show(childFragmentManager, "language")
    }

    private fun storePending() {
        // With nothing parked, as after a dismissal, nothing is stored.
        val language = pendingLanguage ?: return
        // The name goes to languageName, which resolveCurrentLanguage reads first, and the title
        // goes to languageTitle.
        CmsPreferences.saveSharedPref(requireContext(), language.name, "languageName")
        CmsPreferences.saveSharedPref(requireContext(), language.title, "languageTitle")
        // Writing the Compose state recomposes the list and moves the check mark.
        currentName = language.name
    }

    /** Confirm: the picked language is stored and marked. */
    override fun onConfirm() {
        storePending()
    }

    /** Any dismissal: whatever was not confirmed by now is dropped, so the old language stays. */
    override fun onDismissed() {
        pendingLanguage = null
    }

    /** Accept (sheet stays open): stores the picked language like confirm. */
    override fun onAccept() {
        storePending()
    }

    /** Closed without confirming: the old language stays. */
    override fun onClose() {
        pendingLanguage = null
    }

    override fun onTitleBarAction(leftButton: AMSTitleBar.LeftButton) {
        showFragmentWithButton(leftButton, this)
    }

    @Composable
    private fun LanguageList() {
        // Computed once per composition from currentName: when two entries share a name only the
        // first is marked, and a name not in the list marks no row.
        val marked = markedIndex()
        LazyColumn(modifier = Modifier.fillMaxSize()) {
            itemsIndexed(languages) { index, language ->
                LanguageRow(language, index == marked)
            }
        }
    }

    @Composable
    private fun LanguageRow(language: CustomerLanguageModel, isMarked: Boolean) {
        Column(
            modifier = Modifier
                .fillMaxWidth()
                .clickable { onLanguagePicked(language) },
        ) {
            Row(
                modifier = Modifier
                    .fillMaxWidth()
                    .padding(horizontal = 16.dp, vertical = 12.dp),
                verticalAlignment = Alignment.CenterVertically,
            ) {
                Column(modifier = Modifier.weight(1f)) {
                    // The marked row's title is bold and ends with a check mark; the name appears
                    // under the title in smaller grey text.
                    Text(
                        text = language.title,
                        color = colorResource(R.color.black_three),
                        fontSize = 16.sp,
                        fontWeight = if (isMarked) FontWeight.Bold else FontWeight.Normal,
                        fontFamily = bodyFontFamily,
                    )
                    Text(
                        text = language.name,
                        color = colorResource(R.color.warm_grey_two),
                        fontSize = 12.sp,
                        fontFamily = bodyFontFamily,
                    )
                }
                if (isMarked) {
                    Text(
                        text = "\u2713",
                        color = colorResource(R.color.black_three),
                        fontSize = 18.sp,
                        fontFamily = bodyFontFamily,
                    )
                }
            }
            Box(
                modifier = Modifier
                    .fillMaxWidth()
                    .height(1.dp)
                    .background(colorResource(R.color.grey_1)),
            )
        }
    }
}
