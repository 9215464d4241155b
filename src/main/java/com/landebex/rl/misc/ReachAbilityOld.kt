/*
 * Older reachability path that registers a broadcast receiver on the context. On each matching
 * broadcast, the receiver reads the active network info and sends the delegate whether it is
 * connected or connecting. register and unregister must be paired, because unregistering a
 * receiver that is not registered throws.
 */
package com.landebex.rl.misc

import android.annotation.SuppressLint
import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.net.ConnectivityManager

@Suppress("DEPRECATION")
internal class ReachAbilityOld(
    val context: Context,
    val connectivityManager: ConnectivityManager,
    val delegate: NetworkEvent
) : NetworkConnectionLifecycle {
    private val receiver = ConnectivityStateBroadcastReceiver()

    override fun register() {
        context.registerReceiver(
            receiver, IntentFilter().apply {
                // Airplane-mode, Wi-Fi state and connectivity broadcasts (mobile data too) trigger a check.
                addAction("android.intent.action.AIRPLANE_MODE")
                addAction("android.net.wifi.STATE_CHANGE")
                addAction("android.net.conn.CONNECTIVITY_CHANGE")
            }
        )
    }

    override fun unregister() {
        context.unregisterReceiver(receiver)
    }

    private inner class ConnectivityStateBroadcastReceiver : BroadcastReceiver() {
        override fun onReceive(context: Context, intent: Intent) {
            // Every broadcast sends a value, even when the state has not changed, so the delegate
            // can receive the same boolean repeatedly.
            delegate.send(hasNetworkAvailable())
        }

        @SuppressLint("MissingPermission")
        private fun hasNetworkAvailable(): Boolean {
            // When there is no active network the info is null, and the elvis operator turns that
            // into false.
            return connectivityManager.activeNetworkInfo?.isConnectedOrConnecting ?: false
        }
    }
}
