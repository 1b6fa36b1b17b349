package app.fragments

import app.pagelist.PageItem as AMSPageListValue

/**
 * Sorts pages by title ascending; compareValues puts null titles first.
 */
class PageTitleComparator: java.util.Comparator<AMSPageListValue> {
    override fun compare(o1: AMSPageListValue, o2: AMSPageListValue): Int {
        return compareValues(o1.title, o2.title)
    }
}
