package app.fragments

import com.appmysite.baselibrary.custompages.AMSPageListValue

/**
 * Sorts pages by a ascending; compareValues puts null values first.
 */
class PageTitleComparator: java.util.Comparator<AMSPageListValue> {
    override fun compare(o1: AMSPageListValue, o2: AMSPageListValue): Int {
        return compareValues(o1.a, o2.a)
    }
}
