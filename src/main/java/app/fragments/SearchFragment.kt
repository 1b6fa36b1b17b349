/*
 * Turns a typed or tapped term into a new list screen and keeps a short search history.
 * onViewCreated reads which screen opened the search, sets up the title bar and sends the search
 * button and the keyboard's search key to one SearchQueryListener. It also draws the stored
 * history. performSearch trims the term and saves it first, then builds the destination with the
 * term in its arguments. The history is a JSON string list read with Gson and written through
 * AppDataStore, then drawn again as tappable rows.
 */
package app.fragments

import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.inputmethod.EditorInfo
import android.widget.TextView
import androidx.core.content.ContextCompat
import app.base.BaseFragment
import app.category.vm.SplashViewModel
import app.data.AppDataStore
import app.databinding.SearchBinding
import app.presenter.SplashRepository
import app.titlebar.TitleBarListener
import app.util.Logger2
import com.appmysite.baselibrary.titlebar.AMSTitleBar
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import com.ralvitor.sandiegoairport.R

/**
 * The search screen of the categories and tags screens. A submitted term (SearchQueryListener
 * stores it in searchQuery, then calls performSearch) goes back to the kind of screen that opened
 * this one — "fromPost": CategoryFragment, "fromTags": PostTagsFragment — with "fromSearch" and
 * "searchValue", and is kept in the search history ("postSearch").
 */
class SearchFragment : BaseFragment<SearchBinding, SplashViewModel, SplashRepository>(), TitleBarListener {

    companion object {
        /** How many earlier terms the history keeps, newest first. */
        const val HISTORY_SIZE = 10
    }

    /**
     * The last submitted term, read by performSearch. performSearch trims its own copy, so this
     * value may keep surrounding spaces.
     */
    var searchQuery: String = ""

    /**
     * Set from the arguments before any search can run. If both flags are true, fromPost wins,
     * because performSearch checks it first.
     */
    private var fromPost = false
    private var fromTags = false

    override fun createRepository() = getFragmentRepository()

    override fun initViews() {}

    override fun createViewBinding(inflater: LayoutInflater, container: ViewGroup?): SearchBinding =
        SearchBinding.inflate(inflater, container, false)

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        val args = arguments
        // A missing bundle or key gives false. With both flags false, performSearch logs the term
        // and opens nothing.
        fromPost = args?.getBoolean("fromPost") ?: false
        fromTags = args?.getBoolean("fromTags") ?: false

        binding.titleBarSearch.setTitleBarHeading(getString(R.string.search_heading))
        binding.titleBarSearch.setLeftButton(AMSTitleBar.LeftButton.BACK)
        binding.titleBarSearch.setRightButton(AMSTitleBar.RightButton.NONE)
        binding.titleBarSearch.setTitleBarListener(this)

        // One listener instance serves both the button and the keyboard action, so both paths
        // submit the same way.
        val submit = SearchQueryListener(this)
        binding.searchButton.setOnClickListener { submit(binding.searchInput.text.toString()) }
        // Only the search and done actions submit. Returning true consumes them, and any other
        // action gets the field's default handling.
        binding.searchInput.setOnEditorActionListener { field, actionId, _ ->
            if (actionId == EditorInfo.IME_ACTION_SEARCH || actionId == EditorInfo.IME_ACTION_DONE) {
                submit(field.text.toString())
                true
            } else {
                false
            }
        }
        // Drawn on every view creation, so returning to this screen shows the terms saved since.
        showHistory()
    }

    /**
     * Sends searchQuery (trimmed) to the screen this search was opened from and adds it to the
     * history. An empty term does nothing.
     */
    fun performSearch() {
        val term = searchQuery.trim()
        if (term.isEmpty()) return
        // Saved before the destination is chosen, so a term with no screen to go to still enters
        // the history.
        saveToHistory(term)

        val fragment = when {
            fromPost -> CategoryFragment()
            fromTags -> PostTagsFragment()
            else -> null
        }
        if (fragment == null) {
            Logger2.log("CustomApp", "Search without a screen to send it to: $term")
            return
        }
        val args = Bundle()
        args.putBoolean("fromSearch", true)
        args.putString("searchValue", term)
        // The term doubles as the destination's title.
        args.putString("postTitle", term)
        fragment.arguments = args
        addFragment(fragment)
    }

    /** The stored search terms, newest first (the "postSearch" preference). */
    fun readHistory(): ArrayList<String> {
        val stored = requireContext().getSharedPreferences("CMS_SHARED_PREFERENCES", Context.MODE_PRIVATE)
            .getString("postSearch", null)
        // A null or empty preference gives an empty list without calling Gson.
        if (stored.isNullOrEmpty()) return arrayListOf()
        return try {
            val type = object : TypeToken<ArrayList<String>>() {}.type
            // Gson can return null, for instance for the JSON text null, so that also falls back
            // to an empty list. Malformed JSON lands in the catch and gives an empty list too.
            Gson().fromJson<ArrayList<String>>(stored, type) ?: arrayListOf()
        } catch (e: Exception) {
            e.printStackTrace()
            arrayListOf()
        }
    }

    private fun saveToHistory(term: String) {
        val history = readHistory()
        // Duplicates are matched without regard to case, and the new spelling wins. For example,
        // ["Gate", "parking"] plus "PARKING" becomes ["PARKING", "Gate"].
        history.removeAll { it.equals(term, ignoreCase = true) }
        history.add(0, term)
        // Drops the oldest entries from the end until at most HISTORY_SIZE remain. An 11th term
        // pushes out the last one.
        while (history.size > HISTORY_SIZE) {
            history.removeAt(history.size - 1)
        }
        AppDataStore.saveSearchHistory(requireContext(), history)
        // Redraws only while the view exists, because showHistory goes through binding.
        if (view != null) showHistory(history)
    }

    /** Lists the earlier terms under the field; a tap on one searches it again. */
    private fun showHistory(history: List<String> = readHistory()) {
        val list = binding.searchHistory
        // Cleared first, so repeated calls replace the rows instead of adding to them.
        list.removeAllViews()
        // With no history, nothing is shown, not even the heading.
        if (history.isEmpty()) return
        val heading = TextView(requireContext())
        heading.text = getString(R.string.search_recent)
        heading.setTextColor(ContextCompat.getColor(requireContext(), R.color.black_three))
        heading.setPadding(0, 24, 0, 12)
        list.addView(heading)
        for (term in history) {
            val row = TextView(requireContext())
            row.text = term
            row.textSize = 16f
            row.setPadding(0, 20, 0, 20)
            row.setTextColor(ContextCompat.getColor(requireContext(), R.color.black_three))
            // A tap fills the field and submits through a fresh SearchQueryListener, just as
            // typing the term and pressing search would.
            row.setOnClickListener {
                binding.searchInput.setText(term)
                SearchQueryListener(this).invoke(term)
            }
            list.addView(row)
        }
    }

    override fun onTitleBarLeftClick(leftButton: AMSTitleBar.LeftButton) {
        showFragmentWithButton(leftButton, this)
    }
}
