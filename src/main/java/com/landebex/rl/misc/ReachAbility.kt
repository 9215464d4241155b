/*
 * Tracks internet reachability by registering one ConnectivityManager callback for Wi-Fi or
 * cellular networks that have the internet capability. The callback keeps a list of the networks
 * currently available and sends the delegate whether that list is non-empty each time a network
 * appears or is lost. register and unregister both use the same callback object.
 */
package com.landebex.rl.misc

import android.net.ConnectivityManager
import android.net.Network
import android.net.NetworkCapabilities
import android.net.NetworkRequest
import android.os.Build
import androidx.annotation.RequiresApi

@RequiresApi(Build.VERSION_CODES.LOLLIPOP)
internal class ReachAbility(
    val connectivityManager: ConnectivityManager,
    val delegate: NetworkEvent
) : NetworkConnectionLifecycle {
    private val callback = object : ConnectivityManager.NetworkCallback() {
        // This list works as a set of live networks. With Wi-Fi and cellular both up, losing Wi-Fi
        // still sends true because cellular remains.
        private val activeNetworks = mutableListOf<Network>()
        override fun onAvailable(network: Network) {
            super.onAvailable(network)
            // The contains check keeps a repeated onAvailable for the same network from adding it
            // twice.
            if (!activeNetworks.contains(network)) {
                activeNetworks.add(network)
            }
            delegate.send(activeNetworks.isNotEmpty())
        }

        override fun onLost(network: Network) {
            super.onLost(network)
            activeNetworks.removeAll { it == network }
            delegate.send(activeNetworks.isNotEmpty())
        }
    }

    override fun register() {
        connectivityManager.registerNetworkCallback(
            NetworkRequest.Builder().apply {
                // Multiple transport types match a network with any of them, while the internet
                // capability is required.
                addTransportType(NetworkCapabilities.TRANSPORT_WIFI)
                addTransportType(NetworkCapabilities.TRANSPORT_CELLULAR)
                addCapability(NetworkCapabilities.NET_CAPABILITY_INTERNET)
            }.build(), callback
        )
    }

    override fun unregister() {
        connectivityManager.unregisterNetworkCallback(callback)
    }
}
