/*
 * Builds a list of the customer support chat modules from the stored settings and shows it in a
 * Compose view inside the fragment's binding. onViewCreated reads the settings through the
 * AppDataStore singleton and keeps only modules with module_status 1, as ChatEntry rows that
 * remember their index in the full module list. It then sets the title bar and hands entries to
 * the ChatList composable. A row tap calls openChat, which pushes a ChatFragment with that index
 * and name; an empty entries list shows a centered message instead.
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
import androidx.compose.foundation.lazy.items
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.ViewCompositionStrategy
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import app.base.BaseFragment
import app.category.vm.SplashViewModel
import app.data.AppDataStore
import app.databinding.ChatListBinding
import app.presenter.SplashRepository
import app.theme.bodyFontFamily
import app.titlebar.TitleBarListener
import com.appmysite.baselibrary.titlebar.AMSTitleBar
import com.ralvitor.sandiegoairport.R

/**
 * The active chat modules of the customer support add-on (module_status 1, in the settings'
 * order). A tap opens that module's chat in ChatFragment ("moduleIndex" = its index in the
 * settings' module list, "postTitle" = its name).
 */
class ChatListFragment : BaseFragment<ChatListBinding, SplashViewModel, SplashRepository>(), TitleBarListener {

    /** One row: the module's index in the settings' list and its name. */
    class ChatEntry(val moduleIndex: Int, val name: String)

    /**
     * Filled once per view in onViewCreated before setContent reads it; it is a plain var, not
     * Compose state, so Compose does not observe later assignments.
     */
    var entries: List<ChatEntry> = emptyList()
        private set

    override fun createRepository() = getFragmentRepository()

    override fun initViews() {}

    override fun createViewBinding(inflater: LayoutInflater, container: ViewGroup?): ChatListBinding =
        ChatListBinding.inflate(inflater, container, false)

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Creates the shared store on first use, so the instance read on the next lines is
        // present.
        if (AppDataStore.instance == null) {
            AppDataStore.instance = AppDataStore()
        }
        val settings = AppDataStore.instance!!.loadSettings(requireContext())
        val supportModule = settings?.billing?.subscription_add_ons?.customer_support_modules
        val defaultName = getString(R.string.chat_with_us)
        // mapIndexedNotNull keeps the index in the full data list, not in the filtered one: for
        // modules [A status 1, B status 0, C status 1] the entries are (0, A) and (2, C). A null
        // module list gives no entries, and a null or empty name falls back to the chat_with_us
        // string.
        entries = supportModule?.data.orEmpty().mapIndexedNotNull { index, module ->
            if (module.module_status == 1) {
                ChatEntry(index, module.module_name?.takeIf { it.isNotEmpty() } ?: defaultName)
            } else {
                null
            }
        }

        // "postTitle" names the screen; else the settings' chat link text; else "Chat with us".
        val title = arguments?.getString("postTitle")
            ?: supportModule?.chatSetting?.chatLinkTextInSettings?.takeIf { it.isNotEmpty() }
            ?: defaultName
        binding.titleBarChatList.setTitleBarHeading(title)
        binding.titleBarChatList.setLeftButton(AMSTitleBar.LeftButton.BACK)
        binding.titleBarChatList.setTitleBarListener(this)

        // Disposes the composition when the view tree's lifecycle is destroyed, which ties it to
        // the fragment's view rather than to the fragment.
        binding.chatList.setViewCompositionStrategy(ViewCompositionStrategy.DisposeOnViewTreeLifecycleDestroyed)
        binding.chatList.setContent { ChatList(entries) }
    }

    /** Opens [entry]'s chat. */
    fun openChat(entry: ChatEntry) {
        // moduleIndex is the index into the settings' full module list, not the row's position in
        // entries.
        val fragment = ChatFragment()
        fragment.arguments = Bundle().apply {
            putBoolean("fromBottom", false)
            putInt("moduleIndex", entry.moduleIndex)
            putString("postTitle", entry.name)
        }
        addFragment(fragment)
    }

    /**
     * Passes the pressed left button, set to BACK above, on to BaseFragment's shared handling.
     */
    override fun onTitleBarAction(leftButton: AMSTitleBar.LeftButton) {
        showFragmentWithButton(leftButton, this)
    }

    @Composable
    private fun ChatList(chats: List<ChatEntry>) {
        // With no active module, a centered chat_no_modules text replaces the list; the early
        // return keeps the LazyColumn out of the composition.
        if (chats.isEmpty()) {
            Box(modifier = Modifier.fillMaxSize(), contentAlignment = Alignment.Center) {
                Text(
                    text = getString(R.string.chat_no_modules),
                    color = colorResource(R.color.warm_grey_two),
                    fontSize = 14.sp,
                    fontFamily = bodyFontFamily,
                )
            }
            return
        }
        // Each row is clickable over its full width and ends with a 1 dp divider.
        LazyColumn(modifier = Modifier.fillMaxSize()) {
            items(chats) { entry ->
                Column(
                    modifier = Modifier
                        .fillMaxWidth()
                        .clickable { openChat(entry) },
                ) {
                    Row(
                        modifier = Modifier
                            .fillMaxWidth()
                            .padding(horizontal = 16.dp, vertical = 14.dp),
                        verticalAlignment = Alignment.CenterVertically,
                    ) {
                        // weight(1f) gives the leftover width to the name, so the arrow glyph
                        // stays at the row's end however long the name is.
                        Text(
                            text = entry.name,
                            color = colorResource(R.color.black_three),
                            fontSize = 16.sp,
                            fontFamily = bodyFontFamily,
                            modifier = Modifier.weight(1f),
                        )
                        Text(text = "\u203A", color = colorResource(R.color.greyish), fontSize = 20.sp)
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
    }
}
