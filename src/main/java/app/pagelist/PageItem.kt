/*
 * Holds one mutable list row; subtitle starts empty and the rest start null.
 */
package app.pagelist

class PageItem {
    var id: String? = null
    var title: String? = null
    var url: String? = null
    var children: List<PageItem>? = null
    var subtitle: String = ""
}
