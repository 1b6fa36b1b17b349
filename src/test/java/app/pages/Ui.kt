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
        AppDataStore.instance = null
        AppScreen.setOnline(true)
        val a = AppScreen.launch().get()
        check(AppScreen.idleUntil(a, 60) { AppScreen.screen(a) is CategoryFragment }) { "no home" }
        return a
    }

    /** Selects a bottom entry and returns the new screen it opened. */
    fun <T : Fragment> open(a: HomeActivity, entry: Int, type: Class<T>): T {
        val before = AppScreen.screen(a)
        a.openBottomEntry(entry)
        AppScreen.idleUntil(a, 10) { AppScreen.screen(a) !== before }
        return await(a, type)
    }

    fun <T : Fragment> await(a: HomeActivity, type: Class<T>): T {
        check(AppScreen.waitForScreen(a, type)) { "not shown: ${type.simpleName}, but ${AppScreen.screen(a)}" }
        return type.cast(AppScreen.screen(a))!!
    }

    /** The first Compose node under [root] (default: the activity) showing [text] or described by it. */
    fun node(a: HomeActivity, text: String, root: View = a.window.decorView): SemanticsNode? {
        fun <T> SemanticsNode.has(p: SemanticsPropertyKey<List<T>>) = config.getOrNull(p)?.any { "$it" == text } == true
        fun find(n: SemanticsNode): SemanticsNode? =
            if (n.has(SemanticsProperties.Text) || n.has(SemanticsProperties.ContentDescription)) n
            else n.children.firstNotNullOfOrNull(::find)
        return AppScreen.composeRoots(root).firstNotNullOfOrNull { find(it.semanticsOwner.unmergedRootSemanticsNode) }
    }

    /** Clicks the nearest clickable node at or above [n]. */
    fun click(a: HomeActivity, n: SemanticsNode) {
        var at: SemanticsNode? = n
        while (at != null && at.config.getOrNull(SemanticsActions.OnClick) == null) at = at.parent
        at!!.config[SemanticsActions.OnClick].action!!.invoke()
        AppScreen.settle(a)
    }

    fun tap(a: HomeActivity, text: String, root: View = a.window.decorView) =
        click(a, node(a, text, root) ?: error("no \"$text\" in ${AppScreen.texts(a)}"))

    fun back(a: HomeActivity) {
        a.onBackPressedDispatcher.onBackPressed()
        AppScreen.settle(a)
    }
}
