/*
 * Shared driver for the pages and settings tests. start resets the CMS data, runs the caller's
 * setup, clears the cached data store and launches the app online. open, await, tap and back then
 * move between screens, each one settling or waiting so the next assertion sees a finished state.
 * Compose texts are found in the semantics trees of every compose root under a view, and a click
 * goes to the nearest ancestor that has a click action.
 */
package app.pages

import androidx.compose.ui.semantics.SemanticsActions
import androidx.compose.ui.semantics.SemanticsNode
import androidx.compose.ui.semantics.SemanticsPropertyKey
import androidx.compose.ui.semantics.SemanticsProperties
import androidx.compose.ui.semantics.getOrNull
import android.view.View
import androidx.fragment.app.Fragment
import app.data.AppDataStore
import app.fragments.CategoryFragment
import app.testing.AppScreen
import com.ralvitor.sandiegoairport.ui.activities.HomeActivity

/** The app as its user drives it: start on the stand-in, bottom entries, taps on Compose texts, back. */
object Ui {
    /** Resets the stand-in, lets [setup] change its data, starts the app online and waits for home. */
    fun start(setup: () -> Unit = {}): HomeActivity {
        AppScreen.startCms()
        setup()
        // Cleared after setup and before launch, so the launched app does not start from a store
        // instance that an earlier test set.
        AppDataStore.instance = null
        AppScreen.setOnline(true)
        val activity = AppScreen.launch().get()
        // Fails with "no home" if the category screen is not shown within the wait.
        check(AppScreen.idleUntil(activity, 60) { AppScreen.screen(activity) is CategoryFragment }) { "no home" }
        return activity
    }

    /** Selects a bottom entry and returns the new screen it opened. */
    fun <T : Fragment> open(activity: HomeActivity, entry: Int, type: Class<T>): T {
        val before = AppScreen.screen(activity)
        activity.openBottomEntry(entry)
        // The wait for a different screen comes first, because await only checks the type and the
        // screen before may already be of that type.
        AppScreen.idleUntil(activity, 10) { AppScreen.screen(activity) !== before }
        return await(activity, type)
    }

    /**
     * Fails with a message naming the expected type and the screen actually shown; otherwise
     * returns that screen cast to the type.
     */
    fun <T : Fragment> await(activity: HomeActivity, type: Class<T>): T {
        check(AppScreen.waitForScreen(activity, type)) { "not shown: ${type.simpleName}, but ${AppScreen.screen(activity)}" }
        return type.cast(AppScreen.screen(activity))!!
    }

    /** The first Compose node under [root] (default: the activity) showing [text] or described by it. */
    fun node(activity: HomeActivity, text: String, root: View = activity.window.decorView): SemanticsNode? {
        // Matches when any entry of the list property prints exactly as the text; "$it" turns the
        // AnnotatedString entries of Text into their plain text.
        fun <T> SemanticsNode.has(p: SemanticsPropertyKey<List<T>>) = config.getOrNull(p)?.any { "$it" == text } == true
        // Depth-first over the unmerged tree, a node before its children, and the first match
        // wins, so texts inside merged rows stay separate nodes.
        fun find(n: SemanticsNode): SemanticsNode? =
            if (n.has(SemanticsProperties.Text) || n.has(SemanticsProperties.ContentDescription)) n
            else n.children.firstNotNullOfOrNull(::find)
        return AppScreen.composeRoots(root).firstNotNullOfOrNull { find(it.semanticsOwner.unmergedRootSemanticsNode) }
    }

    /** Clicks the nearest clickable node at or above [n]. */
    fun click(activity: HomeActivity, n: SemanticsNode) {
        var at: SemanticsNode? = n
        // Walks up the parent chain; if no node has a click action, at ends as null and the
        // not-null assertion below throws.
        while (at != null && at.config.getOrNull(SemanticsActions.OnClick) == null) at = at.parent
        at!!.config[SemanticsActions.OnClick].action!!.invoke()
        AppScreen.settle(activity)
    }

    /**
     * When nothing matches, the error lists every text on screen.
     */
    fun tap(activity: HomeActivity, text: String, root: View = activity.window.decorView) =
        click(activity, node(activity, text, root) ?: error("no \"$text\" in ${AppScreen.texts(activity)}"))

    fun back(activity: HomeActivity) {
        // Goes through the dispatcher so that registered back callbacks run, then settles.
        activity.onBackPressedDispatcher.onBackPressed()
        AppScreen.settle(activity)
    }
}
