/*
 * Declares the callbacks the category compose view raises. Every method but onRefresh must be
 * implemented, and onRefresh does nothing unless it is overridden.
 */
package app.category.compose

import app.pagelist.PageItem

/**
 * What AMSCategoryComposeView.setPageListener takes: the callbacks of the category list screen. A tap on a
 * category reaches onPageClick, its arrow onArrowClick (with the same nullable category as CategoryActionListener's
 * arrow); a pull-to-refresh that finds a connection asks for onReloadRequested and then reports onRefresh.
 */
interface CategoryPageListener {
    fun onPageClick(positionItem: PageItem)
    /**
     * May receive null, unlike onPageClick.
     */
    fun onArrowClick(positionItem: PageItem?)

    /** The list handed to the view to draw was empty. */
    fun onPageListEmpty()

    /** The view was told there is no data to show. */
    fun onPagesEmpty()
    fun onSearchTextChanged(newText: String)
    /**
     * Comes before onRefresh in a pull-to-refresh, and only when a connection was found.
     */
    fun onReloadRequested()

    /** After a pull-to-refresh has asked for the reload; a screen that needs nothing more keeps this default. */
    fun onRefresh() {}
}
