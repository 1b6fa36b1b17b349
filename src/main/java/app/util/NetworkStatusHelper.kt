/*
 * Classifies the active network by its transport each time networkState is read; check turns that
 * state into a plain connected flag.
 */
package app.util

import android.content.Context
import android.net.ConnectivityManager
import android.net.NetworkCapabilities

/**
 * Reads the device's current connection. networkState is read anew on each access, so a helper
 * kept across a pause reports the network of the moment.
 */
class NetworkStatusHelper(private val context: Context) {

    /** Kind of connection the active network offers. */
    enum class NetworkState { WIFI, CELLULAR, ETHERNET, OTHER, NONE }

    val networkState: NetworkState
        get() {
            // A missing service, no active network, or no capabilities for it all count as NONE.
            val manager = context.getSystemService(Context.CONNECTIVITY_SERVICE) as? ConnectivityManager
                ?: return NetworkState.NONE
            val network = manager.activeNetwork ?: return NetworkState.NONE
            val capabilities = manager.getNetworkCapabilities(network) ?: return NetworkState.NONE
            // Checks run in order, so a network that has both Wi-Fi and cellular transports
            // reports WIFI. A network with none of the three transports reports OTHER.
            return when {
                capabilities.hasTransport(NetworkCapabilities.TRANSPORT_WIFI) -> NetworkState.WIFI
                capabilities.hasTransport(NetworkCapabilities.TRANSPORT_CELLULAR) -> NetworkState.CELLULAR
                capabilities.hasTransport(NetworkCapabilities.TRANSPORT_ETHERNET) -> NetworkState.ETHERNET
                else -> NetworkState.OTHER
            }
        }

    companion object {
        /** True for any active network, false when there is none. */
        fun check(state: NetworkState): Boolean = state != NetworkState.NONE
    }
}
