/*
 * Turns one ListItem into child views of the given LinearLayout, replacing whatever the layout
 * held. submitList clears the container and adds one view per block through blockView, which picks
 * the view from the block's lowercased type. Text views share the textView helper. Media rows
 * forward taps through onOpenFullView, which does nothing while it is null.
 */
package app.fragments

import android.graphics.Typeface
import android.text.Html
import android.util.TypedValue
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import app.model.ListItem
import coil.load
import com.ralvitor.sandiegoairport.network.response.Content

/**
 * Draws the content screen's item into a vertical LinearLayout (its title is the screen's
 * heading): one view per content block in the order given (ContentFragment sorts them by position). A heading is bold
 * and larger, an image is loaded from its URL, an HTML block with an iframe or a video becomes a
 * row that opens onOpenFullView with the block's HTML, and any other block is shown as text
 * (HTML rendered).
 */
class ContentBlockAdapter(private val container: LinearLayout) {

    /** Receives the HTML of a block with an iframe or a video when its row is tapped. */
    var onOpenFullView: ((String) -> Unit)? = null

    /** The item drawn last, or null before the first submitList. */
    var currentItem: ListItem? = null
        private set

    fun submitList(item: ListItem) {
        currentItem = item
        // Clearing first means each call redraws from scratch; submitting the same item twice
        // gives the same views, not duplicates.
        container.removeAllViews()
        for (block in item.blocks) {
            container.addView(blockView(block))
        }
    }

    private fun blockView(block: Content): View {
        // A null value becomes an empty string, so every branch gets text; a null or unknown type
        // falls through to plain text.
        val value = block.value ?: ""
        return when (block.type?.lowercase()) {
            "heading" -> textView(value, 20f, true)
            "image" -> ImageView(container.context).apply {
                adjustViewBounds = true
                contentDescription = value
                layoutParams = LinearLayout.LayoutParams(
                    LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT
                )
                // Coil loads the image into this view, using the block's value as the URL.
                load(value)
            }
            "html" -> if (hasEmbeddedMedia(value)) mediaRow(value) else textView(value, 16f, false)
            else -> textView(value, 16f, false)
        }
    }

    /** A row standing for embedded media: a tap opens the block's HTML in the full view. */
    private fun mediaRow(html: String): View {
        val row = textView("\u25B6 " + mediaLabel(html), 16f, true)
        row.isClickable = true
        row.setOnClickListener { onOpenFullView?.invoke(html) }
        return row
    }

    private fun textView(html: String, sizeSp: Float, bold: Boolean): TextView {
        val view = TextView(container.context)
        // Headings and plain blocks also go through Html.fromHtml, so tags inside them are
        // rendered rather than shown as text.
        view.text = Html.fromHtml(html, Html.FROM_HTML_MODE_COMPACT)
        view.setTextSize(TypedValue.COMPLEX_UNIT_SP, sizeSp)
        if (bold) view.setTypeface(view.typeface, Typeface.BOLD)
        // 8 dp converted to pixels: at density 2.0 that gives 16 px above and below.
        val pad = (8 * container.resources.displayMetrics.density).toInt()
        view.setPadding(0, pad, 0, pad)
        return view
    }

    companion object {
        /** True when the HTML embeds an iframe or a video, which the full view shows. */
        fun hasEmbeddedMedia(html: String): Boolean {
            // Lowercasing makes the check case-insensitive, so "<IFRAME" matches as well.
            val lower = html.lowercase()
            return lower.contains("<iframe") || lower.contains("<video")
        }

        /**
         * A block holding both a video and an iframe is labelled Video.
         */
        private fun mediaLabel(html: String): String =
            if (html.lowercase().contains("<video")) "Video" else "Embedded content"
    }
}
