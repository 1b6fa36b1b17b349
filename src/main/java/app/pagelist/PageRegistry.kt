/*
 * Holds PageEntry objects keyed by Int in a mutable map that starts empty.
 */
package app.pagelist

import java.util.HashMap

class PageRegistry {
    val pages = HashMap<Int, PageEntry>()
}
