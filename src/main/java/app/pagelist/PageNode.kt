/*
 * A mutable tree node with a title, an id and a list of children that starts empty.
 */
package app.pagelist

import java.util.ArrayList

class PageNode {
    var title: String? = null
    var id: String? = null
    var children = ArrayList<PageNode>()
}
