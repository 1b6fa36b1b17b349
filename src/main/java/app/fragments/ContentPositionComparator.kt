/*
 * Orders Content items by their position, ascending, using Kotlin's compareValues.
 */
package app.fragments

import com.ralvitor.sandiegoairport.network.response.Content

class ContentPositionComparator: java.util.Comparator<Content> {
    override fun compare(o1: Content, o2: Content): Int {
        return compareValues(o1.position, o2.position)
    }
}
