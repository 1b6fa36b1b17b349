/*
 * Runs when the page list is pulled to refresh. It raises the shared refreshing flag and checks
 * the active network. If online, it resets the list content and notifies the listener; if offline,
 * it shows the no-internet view. It then lowers the flag. Everything runs synchronously, so the
 * flag drops again before the call returns.
 */
package app.pagelist

import android.content.Context
import android.net.ConnectivityManager
import android.net.Network
import android.net.NetworkCapabilities
import app.util.Logger2
import androidx.compose.runtime.MutableState
import com.appmysite.baselibrary.custompages.AMSPageListComposeView
import kotlin.jvm.internal.Lambda

class ConnectionRefreshAction(
        val view: AMSPageListComposeView,
        val refreshing: MutableState<Boolean>
) : Lambda<Unit>(0), () -> Unit {
    override fun invoke() {
        if (view.pullToRefreshEnabled) {
            Logger2.log("Base Library", "refresh")
            refreshing.value = true

            // This requires viewContext and composeView to be set, because both are
            // force-unwrapped.
            val context: Context = view.viewContext!!
            val cm = context.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager
            val network: Network? = cm.activeNetwork
            val capabilities = if (network != null) cm.getNetworkCapabilities(network) else null
            // Wi-Fi or cellular transport counts as online
            val isOnline = capabilities?.let {
                it.hasTransport(NetworkCapabilities.TRANSPORT_WIFI) ||
                it.hasTransport(NetworkCapabilities.TRANSPORT_CELLULAR)
            } ?: false
            if (isOnline) {
                view.composeView!!.setContent(PageListComposables.listContent)
                view.listener?.onConnected()
            } else {
                view.showNoInternet()
            }

            refreshing.value = false
        }
    }
}
