/*
 * Shows a Compose-drawn bottom sheet that asks the user to confirm a language change, with a
 * Cancel and a Continue button. onCreateView sets up a ComposeView and the Continue button's
 * brush, then draws langBottomSheet only when the "bottom_sheet" argument is "language"; any other
 * value, or no arguments, leaves the sheet empty. The texts come from sheetModel, with string
 * resources as fallbacks. Cancel only dismisses the sheet. Continue calls
 * dismissCallback.onConfirm and then dismisses. onDismiss reports onDismissed for either button,
 * so the host must set dismissCallback before showing the sheet.
 */
package app.fragments

import android.content.DialogInterface
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.compose.foundation.BorderStroke
import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.Composer
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Brush
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.platform.ComposeView
import androidx.compose.ui.platform.ViewCompositionStrategy
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import app.data.AppDataStore
import app.listeners.BottomSheetListener
import app.style.ColorBrushes
import app.theme.bodyFontFamily
import app.theme.buttonFontFamily
import app.util.Logger2
import com.google.android.material.bottomsheet.BottomSheetDialogFragment
import com.ralvitor.sandiegoairport.R
import com.ralvitor.sandiegoairport.network.models.BottomSheetModel

class LanguageBottomSheet : BottomSheetDialogFragment() {

    /**
     * This is assigned in onCreateView before setContent, so langBottomSheet, including calls
     * through renderContent, must not run before the view has been created.
     */
    private lateinit var btnBackgroundColor: Brush
    /**
     * Nothing in this class replaces this model, so any of its text fields left null falls back to
     * the matching string resource.
     */
    private var sheetModel = BottomSheetModel()
    var dismissCallback: BottomSheetListener? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The style is set in onCreate, before the dialog is built, so the sheet theme applies to
        // the dialog window.
        setStyle(STYLE_NORMAL, R.style.AppBottomSheetDialogTheme)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        val view = ComposeView(requireContext())
        // The composition is disposed when the fragment's view lifecycle is destroyed, not when
        // the view is detached, which matches the lifetime of a fragment's view.
        view.setViewCompositionStrategy(ViewCompositionStrategy.DisposeOnViewTreeLifecycleDestroyed)
        btnBackgroundColor = ColorBrushes.brushOf(Logger2.buttonBackground())
        view.setContent {
            // Arguments are read inside the composition; orEmpty turns a missing value into an
            // empty string, which matches no branch.
            val type = arguments?.getString("bottom_sheet").orEmpty()
            when(type) {
                "language" -> { langBottomSheet() }
            }
        }
        return view
    }

    override fun onDismiss(dialog: DialogInterface) {
        // This runs on every dismissal, whether through the buttons or otherwise, and the listener
        // is told before the superclass handles the dismissal.
        dismissCallback?.onDismissed()
        super.onDismiss(dialog)
    }

    companion object {
        /**
         * langBottomSheet in its lowered form, for callers that hold a composer (ContentLambda,
         * the restart of the sheet's content): draws [owner]'s language content with [changed]
         * as the change flags.
         */
        @JvmStatic
        @Suppress("UNCHECKED_CAST")
        fun renderContent(owner: LanguageBottomSheet, composer: Composer, changed: Int) {
            // The composable call is wrapped in a lambda so that, after the unchecked cast, it can
            // be called directly with the caller's composer and change flags.
            val content: @Composable () -> Unit = { owner.langBottomSheet() }
            (content as (Composer, Int) -> Unit)(composer, changed)
        }
    }

    @Composable
    fun langBottomSheet() {
        // Only the top corners are rounded, 10dp, so the content lines up with the top edge of the
        // sheet.
        Column(
            modifier = Modifier
                .background(
                    color = colorResource(R.color.white),
                    shape = RoundedCornerShape(topStart = 10.dp, topEnd = 10.dp)
                ),
        ) {
            Text(
                text = sheetModel.dialogTitle ?: getString(R.string.confirm_change),
                fontWeight = FontWeight.Bold,
                color = colorResource(R.color.black_three),
                modifier = Modifier.padding(start = 16.dp, end = 16.dp, top = 30.dp, bottom = 0.dp),
                fontSize = 20.sp,
                fontFamily = bodyFontFamily
            )
            Text(
                text = sheetModel.dialogDescription ?: getString(R.string.language_dialog_desc),
                fontWeight = FontWeight.Normal,
                color = colorResource(R.color.warm_grey_two),
                modifier = Modifier.padding(start = 16.dp, end = 16.dp, top = 6.dp, bottom = 0.dp),
                fontSize = 12.sp,
                fontFamily = bodyFontFamily
            )
            Row(
                modifier = Modifier
                    .padding(start = 16.dp, end = 16.dp, top = 20.dp, bottom = 44.dp),
                verticalAlignment = Alignment.CenterVertically,
            ) {
                // Both buttons take weight 1f and so split the row's width evenly; the 4.85dp end
                // padding here plus the 4.85dp start padding on Continue leaves a 9.7dp gap
                // between them.
                Row(
                    modifier = Modifier
                        .padding(start = 0.dp, end = 4.85f.dp, top = 0.dp, bottom = 0.dp)
                        .border(
                            border = BorderStroke(width = 1.dp, color = colorResource(R.color.grey_1)),
                            shape = RoundedCornerShape(6.dp)
                        )
                        .clip(RoundedCornerShape(6.dp))
                        .weight(1f)
                        .clickable { dismiss() },
                    verticalAlignment = Alignment.CenterVertically
                ) {
                    Text(
                        text = sheetModel.negativeButtonText ?: getString(R.string.cancel),
                        textAlign = TextAlign.Center,
                        color = colorResource(R.color.greyish),
                        modifier = Modifier
                            .padding(horizontal = 0.dp, vertical = 11.3f.dp)
                            .fillMaxWidth(),
                        fontSize = 16.sp,
                        fontWeight = FontWeight.Normal,
                        fontFamily = bodyFontFamily
                    )
                }

                // Button text colour comes from the saved appearance settings, white otherwise
                var primaryButtonTextColor = Color.White
                // The settings are read from AppDataStore each time this composable body runs, and
                // a shared instance is created if none exists.
                if (AppDataStore.instance == null) {
                    AppDataStore.instance = AppDataStore()
                }
                val appDataStore = AppDataStore.instance!!
                val settingsResponse = appDataStore.loadSettings(context = this@LanguageBottomSheet.requireContext())

                // Only the first colour in the list is used; a null anywhere in this chain, or an
                // empty list, keeps the text white.
                settingsResponse?.appearance?.base_style?.button_text_color_object?.app_data?.colors?.let { colorsList ->
                    if (colorsList.isNotEmpty()) {
                        val firstColorHex = colorsList.first().hex
                        // The hex must be in a form Color.parseColor accepts, such as #RRGGBB or
                        // #AARRGGBB, since parseColor throws otherwise and nothing here catches
                        // it.
                        primaryButtonTextColor = Color(android.graphics.Color.parseColor(firstColorHex))
                    }
                }
                val primaryButtonTextStyle = TextStyle(
                    color = primaryButtonTextColor,
                    fontSize = 16.sp,
                    fontWeight = FontWeight.Normal,
                    fontFamily = buttonFontFamily
                )

                // A tap confirms and dismisses only when dismissCallback is set; with no listener
                // the tap does nothing and the sheet stays open.
                Box(
                    modifier = Modifier
                        .padding(start = 4.85f.dp, end = 0.dp, top = 0.dp, bottom = 0.dp)
                        .weight(1f)
                        .clip(RoundedCornerShape(6.dp))
                        .background(brush = btnBackgroundColor, shape = RoundedCornerShape(6.dp))
                        .clickable { dismissCallback?.let { it.onConfirm(); dismiss() } }
                ) {
                    // The saved button text colour reaches this label through
                    // primaryButtonTextStyle, which also sets the button font family.
                    Text(
                        text = sheetModel.positiveButtonText ?: getString(R.string.continu),
                        modifier = Modifier
                            .padding(horizontal = 0.dp, vertical = 11.3f.dp)
                            .fillMaxWidth(),
                        textAlign = TextAlign.Center,
                        style = primaryButtonTextStyle
                    )
                }
            }
        }
    }
}
