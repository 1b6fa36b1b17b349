/*
 * Holds a logcat helper and the colour-setting parser that the brush code relies on.
 * colorFromAppData does the reading, and the other colour functions delegate to it or wrap a
 * single hex. Every failure ends in null rather than an exception.
 */
package app.util

import android.util.Log
import app.colors.ColorSpec
import app.colors.GradientSpec
import app.data.AppDataStore
import com.google.gson.Gson
import com.google.gson.JsonElement
import com.google.gson.JsonParser

/**
 * The app's log and its reading of colour settings. A colour setting's `app_data` is the CMS object
 * `{"colors": [{"hex": "#RRGGBB", ...}, ...]}`; it is read through its JSON form, so any model class
 * that Gson filled from it (or the JSON text itself) can be handed in.
 */
object Logger2 {

    fun log(tag: String, msg: String) {
        Log.d(tag, msg)
    }

    /** The colours of an `app_data` object, or null when it is missing or holds no readable colour. */
    fun colorFromAppData(appData: Any?): GradientSpec? {
        if (appData == null) return null
        return try {
            // A String is parsed as JSON text and anything else is serialised by Gson into a tree,
            // so both shapes reach the same checks.
            val tree: JsonElement = if (appData is String) JsonParser.parseString(appData) else Gson().toJsonTree(appData)
            if (!tree.isJsonObject) return null
            val colors = tree.asJsonObject.get("colors")
            if (colors == null || !colors.isJsonArray) return null
            val specs = ArrayList<ColorSpec>()
            for (entry in colors.asJsonArray) {
                val hex = when {
                    // An entry may be an object with a hex field or a bare string. A hex field
                    // that is not a primitive, or an entry that is an array or null, gives no
                    // colour.
                    entry.isJsonObject -> entry.asJsonObject.get("hex")?.takeIf { it.isJsonPrimitive }?.asString
                    entry.isJsonPrimitive -> entry.asString
                    else -> null
                }
                // Entries that Color.parseColor rejects are dropped one at a time, so ["#FF0000",
                // "oops"] still gives one colour. Trimming lets " #FF0000 " pass.
                if (!hex.isNullOrBlank() && isReadableHex(hex)) specs.add(ColorSpec(hex.trim()))
            }
            if (specs.isEmpty()) null else GradientSpec(specs)
        } catch (e: Exception) {
            // Malformed JSON or a Gson failure lands here and is treated like having no colour.
            e.printStackTrace()
            null
        }
    }

    /** Same reading as colorFromAppData; callers take `colors[0]` for a single colour. */
    fun colorSpecFromAppData(appData: Any?): GradientSpec? = colorFromAppData(appData)

    /** One colour from a hex string. */
    fun colorSpecFromHex(hex: String): GradientSpec = GradientSpec(listOf(ColorSpec(hex)))

    /** The button colour of the stored appearance settings (base style), or null when none is set. */
    fun buttonBackground(): GradientSpec? =
        colorFromAppData(AppDataStore.instance?.settings?.appearance?.base_style?.button_color_object?.app_data)

    private fun isReadableHex(hex: String): Boolean = try {
        android.graphics.Color.parseColor(hex.trim())
        true
    } catch (e: IllegalArgumentException) {
        false
    }
}
