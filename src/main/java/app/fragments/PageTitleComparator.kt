package app.fragments

import app.pagelist.PageItem

/**
 * Sorts pages by a ascending; compareValues puts null values first.
 */
class PageTitleComparator: java.util.Comparator<PageItem> {
    override fun compare(o1: PageItem, o2: PageItem): Int {
        return compareValues(o1.title, o2.title)
    }
}
