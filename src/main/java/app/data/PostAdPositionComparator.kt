/*
 * Orders monetization entries by ad position converted to Int, smallest first.
 */
package app.data

import com.ralvitor.sandiegoairport.network.response.settingsResponse.AppMonetizationData

class PostAdPositionComparator : Comparator<AppMonetizationData> {
    override fun compare(o1: AppMonetizationData, o2: AppMonetizationData): Int {
        return compareValues(o1.getAd_position().toInt(), o2.getAd_position().toInt())
    }
}
