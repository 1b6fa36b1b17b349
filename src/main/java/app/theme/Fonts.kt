package app.theme

import androidx.compose.ui.text.font.Font
import androidx.compose.ui.text.font.FontFamily
import androidx.compose.ui.text.font.FontWeight
import com.ralvitor.sandiegoairport.R

/**
 * Font of body texts (titles, descriptions, plain buttons). The file in res/font is a copy of
 * DejaVu Sans.
 */
val bodyFontFamily: FontFamily = FontFamily(
    Font(R.font.dejavu_sans, FontWeight.Normal),
)

/**
 * Font of the primary (filled) buttons. Same face as the body for now, kept apart so the two can
 * differ.
 */
val buttonFontFamily: FontFamily = FontFamily(
    Font(R.font.dejavu_sans, FontWeight.Normal),
)
