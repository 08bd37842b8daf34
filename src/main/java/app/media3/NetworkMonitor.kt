/*
 * Reports connectivity and forwards changes in network availability to caller lambdas.
 * listenNetworkChanges registers a NetworkCallbackHandler for internet-capable cellular, Wi-Fi or
 * VPN networks. The handler logs each event, then invokes doOnAvailable when a network becomes
 * available or doOnList when one is lost. isNetworkConnected checks the current state instead and
 * needs no registration.
 */
package app.media3

import android.content.Context
import android.net.ConnectivityManager
import android.net.Network
import android.net.NetworkCapabilities
import android.net.NetworkRequest
import app.log.Logger2
import com.blankj.utilcode.util.NetworkUtils

object NetworkMonitor {

    fun isNetworkConnected(wifiOnly: Boolean): Boolean {
        return if (wifiOnly) NetworkUtils.isWifiConnected()
        else NetworkUtils.isConnected()
    }

    /**
     * Its methods are called on a ConnectivityManager background thread, not the main thread, so
     * the lambdas run there too.
     */
    class NetworkCallbackHandler(
        private val doOnAvailable: () -> Unit,
        private val doOnList: () -> Unit
    ) : ConnectivityManager.NetworkCallback() {
        override fun onAvailable(network: Network) {
            super.onAvailable(network)
            Logger2.log("Network", "onAvailable")
            doOnAvailable()
        }

        override fun onLost(network: Network) {
            super.onLost(network)
            Logger2.log("Network", "onLost")
            // doOnList is the lost-network handler.
            doOnList()
        }
    }

    fun listenNetworkChanges(context: Context, doOnAvailable: () -> Unit, doOnList: () -> Unit) {
        val manager = context.getSystemService(Context.CONNECTIVITY_SERVICE) as? ConnectivityManager
            ?: return
        // The internet capability is required, while the listed transports are alternatives: a
        // network matches if it uses any one of them.
        val request = NetworkRequest.Builder().apply {
            addCapability(NetworkCapabilities.NET_CAPABILITY_INTERNET)
            addTransportType(NetworkCapabilities.TRANSPORT_CELLULAR)
            addTransportType(NetworkCapabilities.TRANSPORT_WIFI)
            addTransportType(NetworkCapabilities.TRANSPORT_VPN)
        }.build()

        val callback = NetworkCallbackHandler(doOnAvailable, doOnList)
        try {
            manager.registerNetworkCallback(request, callback)
        } catch (t: Throwable) {
            t.printStackTrace()
        }
    }
}
