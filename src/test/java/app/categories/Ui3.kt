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

/** The app as its user drives it (T3's screens): start on the stand-in, Compose taps, title-bar buttons, back. */
object Ui3 {
    /** Starts the app online with [edit] applied to the stand-in's settings; waits for the Categories screen. */
    fun start(edit: (JsonObject) -> Unit = {}): HomeActivity {
        AppScreen.startCms()
        CmsServer.editSettings(edit)
        AppDataStore.instance = null
        AppScreen.setOnline(true)
        val a = AppScreen.launch().get()
        check(AppScreen.idleUntil(a, 60) { AppScreen.screen(a) is CategoryFragment && has(a, "Dining") }) { "no categories" }
        return a
    }

    fun <T : Fragment> await(a: HomeActivity, type: Class<T>, done: () -> Boolean = { true }): T {
        check(AppScreen.idleUntil(a) { type.isInstance(AppScreen.screen(a)) && AppScreen.screen(a)!!.isResumed && done() }) {
            "not shown: ${type.simpleName}, but ${AppScreen.screen(a)} ${AppScreen.texts(a)}"
        }
        return type.cast(AppScreen.screen(a))!!
    }

    fun has(a: HomeActivity, text: String) = text in AppScreen.texts(a)

    fun nodes(a: HomeActivity): List<SemanticsNode> {
        val out = mutableListOf<SemanticsNode>()
        fun walk(n: SemanticsNode) { out += n; n.children.forEach(::walk) }
        AppScreen.composeRoots(a.window.decorView).forEach { walk(it.semanticsOwner.unmergedRootSemanticsNode) }
        return out
    }

    fun node(a: HomeActivity, text: String): SemanticsNode = nodes(a).firstOrNull { n ->
        n.config.getOrNull(SemanticsProperties.Text)?.any { it.text == text } == true
    } ?: error("no \"$text\" in ${AppScreen.texts(a)}")

    /** Nodes of images with an empty description that take taps (list arrows, grid cell images). */
    fun bareImages(a: HomeActivity) = nodes(a).filter {
        it.config.getOrNull(SemanticsProperties.ContentDescription) == listOf("") &&
            it.config.getOrNull(SemanticsActions.OnClick) != null
    }

    /** Descriptions of the images on screen (placeholders are named after their drawable). */
    fun images(a: HomeActivity) = nodes(a).flatMap { it.config.getOrNull(SemanticsProperties.ContentDescription).orEmpty() }

    /** Clicks the nearest clickable node at or above [n], as a tap on it does. */
    fun click(a: HomeActivity, n: SemanticsNode) {
        var at: SemanticsNode? = n
        while (at != null && at.config.getOrNull(SemanticsActions.OnClick) == null) at = at.parent
        at!!.config[SemanticsActions.OnClick].action!!.invoke()
        AppScreen.settle(a)
    }

    fun tap(a: HomeActivity, text: String) = click(a, node(a, text))

    /** Scrolls every scrollable Compose node down by [px] (a long list shows its next rows, and pages on). */
    fun scroll(a: HomeActivity, px: Float = 300f) {
        nodes(a).mapNotNull { it.config.getOrNull(SemanticsActions.ScrollBy)?.action }.forEach { it(0f, px) }
        AppScreen.settle(a)
    }

    fun back(a: HomeActivity) {
        a.onBackPressedDispatcher.onBackPressed()
        AppScreen.settle(a)
    }
}
