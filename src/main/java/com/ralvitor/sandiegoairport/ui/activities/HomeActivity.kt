/*
 * Hosts the splash and all later screens in one container and treats the fragment back stack as
 * two layers. Entries up to homeBackStackDepth lie below the bottom-bar screens, and every entry
 * above them is a pushed screen. Bar selections run openBottomScreen, which pops the pushed layer
 * and swaps the base screen without adding an entry. addFragment and removeFragment push and pop
 * using the unique tags that nextScreenTag hands out. Every transaction is skipped once state is
 * saved, and the depth, tag counter and bar visibility survive recreation through the saved
 * bundle.
 */
package com.ralvitor.sandiegoairport.ui.activities

import android.os.Bundle
import android.view.View
import androidx.fragment.app.DialogFragment
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import app.fragments.CategoryFragment
import app.fragments.PageListComposeFragment
import app.fragments.PostTagsFragment
import app.fragments.SettingsFragment
import app.fragments.SplashFragment
import app.navigation.RouteNavigator
import app.util.Logger2
import com.appmysite.baselibrary.titlebar.AMSTitleBar
import com.google.android.material.bottomnavigation.BottomNavigationView
import com.ralvitor.sandiegoairport.MainActivity
import com.ralvitor.sandiegoairport.R

/**
 * The app's only activity: the splash and every screen after it live in the `container`
 * FrameLayout. The bottom bar (Categories, Pages, Tags, Settings) is hidden until the splash hands
 * over to HomeFragment. Bottom-bar screens are the base of the stack (opened with "fromBottom" =
 * true, back leaves the app); addFragment pushes a screen on top of them with a back-stack entry.
 */
open class HomeActivity : MainActivity(), RouteNavigator {

    /**
     * Set in onCreate; calling showHome, openBottomEntry or the show and hide methods before that
     * throws, because the lateinit field is still unset.
     */
    private lateinit var bottomNavigation: BottomNavigationView

    /**
     * Back-stack entries that lie under the bottom-bar screens (the splash's hand-over to home).
     * Pushed screens are the entries above it.
     */
    private var homeBackStackDepth = 0

    /**
     * Numbers the screen tags. It is saved and restored so that tags handed out after recreation
     * never repeat those of restored fragments: after screen-3, a recreated activity continues
     * with screen-4.
     */
    private var screenCounter = 0

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_home)
        bottomNavigation = findViewById(R.id.bottom_navigation)
        // The Boolean from openBottomScreen tells the bar whether to mark the item as selected, so
        // a refused switch leaves the old item highlighted.
        bottomNavigation.setOnItemSelectedListener { item ->
            openBottomScreen(item.itemId)
        }
        // Tapping the entry that is already selected goes back to that screen's start.
        bottomNavigation.setOnItemReselectedListener { item ->
            openBottomScreen(item.itemId)
        }
        // A null bundle means a fresh start, so the splash fills the container without a
        // back-stack entry.
        if (savedInstanceState == null) {
            supportFragmentManager.beginTransaction()
                .replace(R.id.container, SplashFragment())
                .commit()
        } else {
            // A recreated activity gets its fragments back from the fragment manager; the bar's
            // visibility and the home depth are restored here.
            homeBackStackDepth = savedInstanceState.getInt(STATE_HOME_DEPTH, 0)
            screenCounter = savedInstanceState.getInt(STATE_SCREEN_COUNTER, 0)
            // A missing key reads as false, so the bar is shown only if it was visible when state
            // was saved.
            if (savedInstanceState.getBoolean(STATE_BAR_VISIBLE, false)) {
                showBottomNavigation()
            }
        }
    }

    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        outState.putInt(STATE_HOME_DEPTH, homeBackStackDepth)
        outState.putInt(STATE_SCREEN_COUNTER, screenCounter)
        outState.putBoolean(STATE_BAR_VISIBLE, bottomNavigation.visibility == View.VISIBLE)
    }

    /**
     * Called by HomeFragment: shows the bottom bar and opens its first entry.
     */
    fun showHome() {
        // Taken before any bottom screen opens. If two entries exist now, the depth becomes 2, and
        // later bar switches only pop entries from index 2 upward; until this runs the depth is 0,
        // so a bar switch would pop every entry.
        homeBackStackDepth = supportFragmentManager.backStackEntryCount
        showBottomNavigation()
        openBottomEntry(R.id.bottom_nav_categories)
    }

    /** Selects the bottom-bar entry [itemId], which opens its screen. */
    fun openBottomEntry(itemId: Int) {
        // Setting the id fires the select listener, or the reselect listener when the item is
        // already selected, so openBottomScreen runs either way.
        bottomNavigation.selectedItemId = itemId
    }

    private fun openBottomScreen(itemId: Int): Boolean {
        // An unknown id returns false before anything is committed.
        val fragment: Fragment = when (itemId) {
            R.id.bottom_nav_categories -> CategoryFragment()
            R.id.bottom_nav_pages -> PageListComposeFragment()
            R.id.bottom_nav_tags -> PostTagsFragment()
            R.id.bottom_nav_settings -> SettingsFragment()
            else -> return false
        }
        val bundle = Bundle()
        bundle.putBoolean("fromBottom", true)
        fragment.arguments = bundle

        val manager = supportFragmentManager
        // Committing after state is saved would throw IllegalStateException, so the switch is
        // dropped and false keeps the old item selected.
        if (manager.isStateSaved) {
            return false
        }
        // Screens pushed over the previous entry are dropped first.
        if (manager.backStackEntryCount > homeBackStackDepth) {
            manager.popBackStack(
                manager.getBackStackEntryAt(homeBackStackDepth).id,
                FragmentManager.POP_BACK_STACK_INCLUSIVE
            )
        }
        // Without addToBackStack the base screen has no entry, so removeFragment cannot find it by
        // tag and, with nothing above the depth, leaves the app.
        manager.beginTransaction()
            .replace(R.id.container, fragment, nextScreenTag())
            .commit()
        return true
    }

    private fun nextScreenTag(): String {
        screenCounter++
        return "screen-$screenCounter"
    }

    /**
     * Opens [fragment] on top of the current screen; back (removeFragment) returns to the one
     * below.
     */
    fun addFragment(fragment: Fragment) {
        val manager = supportFragmentManager
        if (manager.isStateSaved) {
            Logger2.log("CustomApp", "State saved, not adding " + fragment.javaClass.simpleName)
            return
        }
        // One tag names both the fragment and its back-stack entry, and removeFragment relies on
        // that match to pop exactly this screen.
        val tag = nextScreenTag()
        manager.beginTransaction()
            .replace(R.id.container, fragment, tag)
            .addToBackStack(tag)
            .commit()
    }

    /**
     * Pops [fragment] (and whatever was pushed over it). A screen that was not pushed, such as a
     * bottom-bar screen, has nothing under it: the app is left instead.
     */
    fun removeFragment(fragment: Fragment) {
        val manager = supportFragmentManager
        if (manager.isStateSaved) {
            return
        }
        // Null for a fragment added without a tag, in which case no entry can match.
        val tag = fragment.tag
        var pushedEntry = false
        for (i in 0 until manager.backStackEntryCount) {
            if (tag != null && manager.getBackStackEntryAt(i).name == tag) {
                pushedEntry = true
            }
        }
        if (pushedEntry) {
            // Tags are unique, so this pops that entry and every screen pushed after it.
            manager.popBackStack(tag, FragmentManager.POP_BACK_STACK_INCLUSIVE)
        } else if (manager.backStackEntryCount > homeBackStackDepth) {
            manager.popBackStack()
        } else {
            handleBottomBack()
        }
    }

    /** The title bar's left button: BACK removes [fragment]; there is no side menu for MENU. */
    fun setLeftButton(leftButton: AMSTitleBar.LeftButton, fragment: Fragment) {
        when (leftButton) {
            AMSTitleBar.LeftButton.BACK -> removeFragment(fragment)
            AMSTitleBar.LeftButton.MENU -> Logger2.log("CustomApp", "No side menu in this app")
            AMSTitleBar.LeftButton.NONE -> Unit
        }
    }

    /** Back on a bottom-bar screen leaves the app. */
    fun handleBottomBack() {
        // finishAffinity closes this activity and every activity below it in the task that shares
        // its affinity.
        finishAffinity()
    }

    fun showBottomNavigation() {
        bottomNavigation.visibility = View.VISIBLE
    }

    fun hideBottomNavigation() {
        bottomNavigation.visibility = View.GONE
    }

    /** Whether a side menu exists; this app builds none. */
    fun isMenuEnabled(): Boolean = false

    override fun navigateTo(screen: Fragment) {
        addFragment(screen)
    }

    override fun showDialog(payload: DialogFragment) {
        // show commits a transaction, so the dialog is dropped once state is saved; its tag is the
        // dialog's simple class name.
        if (!supportFragmentManager.isStateSaved) {
            payload.show(supportFragmentManager, payload.javaClass.simpleName)
        }
    }

    private companion object {
        const val STATE_HOME_DEPTH = "homeBackStackDepth"
        const val STATE_SCREEN_COUNTER = "screenCounter"
        const val STATE_BAR_VISIBLE = "bottomBarVisible"
    }
}
