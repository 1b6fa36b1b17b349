/*
 * A mutable holder the screen fills before handing it to the view; it starts with a null key and
 * no items.
 */
package app.pagelist

/**
 * State of one page list handed to AMSPageListComposeView.r together with its items: `pageKey` is the
 * key of the list page shown ("1" for the first page, which is what the pages screen sets), and
 * `items` the pages that the view draws for it.
 */
class PageListState {
    var pageKey: String? = null
    var items: MutableList<PageItem> = ArrayList()
}
