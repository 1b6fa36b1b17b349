/*
 * Helpers that launch the app and act on Compose screens through their semantics nodes rather than
 * coordinates. They settle the UI after each action so the next check sees its result.
 */
package app.categories

import androidx.compose.ui.semantics.SemanticsActions
import androidx.compose.ui.semantics.SemanticsNode
import androidx.compose.ui.semantics.SemanticsProperties
import androidx.compose.ui.semantics.getOrNull
import androidx.fragment.app.Fragment
import app.cms.CmsServer
import app.data.AppDataStore
import app.fragments.CategoryFragment
import app.testing.AppScreen
import com.google.gson.JsonObject
import com.ralvitor.sandiegoairport.ui.activities.HomeActivity

/** The app as its user drives it on the list screens: start on the stand-in, Compose taps, title-bar buttons, back. */
object ListUi {
    /** Starts the app online with [edit] applied to the stand-in's settings; waits for the Categories screen. */
    fun start(edit: (JsonObject) -> Unit = {}): HomeActivity {
        AppScreen.startCms()
        CmsServer.editSettings(edit)
        // Clears AppDataStore.instance so this start does not reuse a store left by an earlier
        // start in the same process.
        AppDataStore.instance = null
        AppScreen.setOnline(true)
        val activity = AppScreen.launch().get()
        // Waits up to 60 for the Categories screen with Dining drawn; otherwise check throws "no
        // categories".
        check(AppScreen.idleUntil(activity, 60) { AppScreen.screen(activity) is CategoryFragment && has(activity, "Dining") }) { "no categories" }
        return activity
    }

    fun <T : Fragment> await(activity: HomeActivity, type: Class<T>, done: () -> Boolean = { true }): T {
        // The fragment must also be resumed, so one still entering or leaving does not count; on
        // failure the message lists what is on screen instead.
        check(AppScreen.idleUntil(activity) { type.isInstance(AppScreen.screen(activity)) && AppScreen.screen(activity)!!.isResumed && done() }) {
            "not shown: ${type.simpleName}, but ${AppScreen.screen(activity)} ${AppScreen.texts(activity)}"
        }
        return type.cast(AppScreen.screen(activity))!!
    }

    fun has(activity: HomeActivity, text: String) = text in AppScreen.texts(activity)

    fun nodes(activity: HomeActivity): List<SemanticsNode> {
        val out = mutableListOf<SemanticsNode>()
        // Walks the unmerged tree depth first, each parent before its children, so text inside
        // merged nodes is still found.
        fun walk(n: SemanticsNode) { out += n; n.children.forEach(::walk) }
        AppScreen.composeRoots(activity.window.decorView).forEach { walk(it.semanticsOwner.unmergedRootSemanticsNode) }
        return out
    }

    /**
     * Matches the whole text and takes the first node in walk order; the error lists the screen's
     * texts.
     */
    fun node(activity: HomeActivity, text: String): SemanticsNode = nodes(activity).firstOrNull { n ->
        n.config.getOrNull(SemanticsProperties.Text)?.any { it.text == text } == true
    } ?: error("no \"$text\" in ${AppScreen.texts(activity)}")

    /** Nodes of images with an empty description that take taps (list arrows, grid cell images). */
    fun bareImages(activity: HomeActivity) = nodes(activity).filter {
        // An empty description, listOf(""), differs from none at all, which getOrNull returns as
        // null.
        it.config.getOrNull(SemanticsProperties.ContentDescription) == listOf("") &&
            it.config.getOrNull(SemanticsActions.OnClick) != null
    }

    /** Descriptions of the images on screen (placeholders are named after their drawable). */
    fun images(activity: HomeActivity) = nodes(activity).flatMap { it.config.getOrNull(SemanticsProperties.ContentDescription).orEmpty() }

    /** Clicks the nearest clickable node at or above [n], as a tap on it does. */
    fun click(activity: HomeActivity, n: SemanticsNode) {
        var at: SemanticsNode? = n
        // Climbs to parents until one has OnClick; if none has it, at ends null and !! throws.
        while (at != null && at.config.getOrNull(SemanticsActions.OnClick) == null) at = at.parent
        at!!.config[SemanticsActions.OnClick].action!!.invoke()
        AppScreen.settle(activity)
    }

    fun tap(activity: HomeActivity, text: String) = click(activity, node(activity, text))

    /** Scrolls every scrollable Compose node down by [px] (a long list shows its next rows, and pages on). */
    fun scroll(activity: HomeActivity, px: Float = 300f) {
        // Every scroll action gets (0, px), a vertical move, including lists the caller did not
        // aim at.
        nodes(activity).mapNotNull { it.config.getOrNull(SemanticsActions.ScrollBy)?.action }.forEach { it(0f, px) }
        AppScreen.settle(activity)
    }

    fun back(activity: HomeActivity) {
        // Goes through the dispatcher so fragment back callbacks run as they would for the system
        // back key.
        activity.onBackPressedDispatcher.onBackPressed()
        AppScreen.settle(activity)
    }
}
