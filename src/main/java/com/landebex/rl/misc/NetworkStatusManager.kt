/*
 * Tracks whether the device has internet access in a process-wide flag and runs a callback when a
 * connection is reported. The constructor seeds the flag from the active network, then creates a
 * listener chosen by API level, which reports back through send. Listening starts only after
 * registerCallback and stops with unregisterCallback.
 */
package com.landebex.rl.misc

import android.content.Context
import android.net.ConnectivityManager
import android.net.NetworkCapabilities
import android.os.Build

class NetworkStatusManager(context: Context) : NetworkEvent {

    companion object {
        /**
         * Shared by all instances, and each new instance overwrites it.
         */
        var isOnline = false
    }

    var isOnlineCallback: (() -> Unit)? = null
    private val connectivityManager = context.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager
    private var reachAbility : NetworkConnectionLifecycle? = null
    init {
        isOnline = getInitialConnectionStatus()

        // Below Lollipop the listener also receives the context.
        reachAbility = if (Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP)
            ReachAbilityOld(context, connectivityManager, this)
        else
            ReachAbility(connectivityManager, this)
    }

    override fun send(hasConnection: Boolean) {
        isOnline = hasConnection
        if (isOnline)
            // Runs on every report of a connection, not only on a change from offline; a lost
            // connection just clears the flag.
            isOnlineCallback?.invoke()
    }

    @Suppress("DEPRECATION")
    private fun getInitialConnectionStatus(): Boolean {
        return when {
            Build.VERSION.SDK_INT >= Build.VERSION_CODES.M -> {
                val network = connectivityManager.activeNetwork
                val networkCapabilities = connectivityManager.getNetworkCapabilities(network)
                // With no active network the capabilities are null, giving false.
                networkCapabilities?.hasCapability(NetworkCapabilities.NET_CAPABILITY_INTERNET) ?: false
            }
            else -> {
                val activeNetworkInfo = connectivityManager.activeNetworkInfo
                activeNetworkInfo != null && activeNetworkInfo.isConnectedOrConnecting
            }
        }
    }

    fun registerCallback() {
        reachAbility?.register()
    }

    fun unregisterCallback() {
        reachAbility?.unregister()
    }
}
