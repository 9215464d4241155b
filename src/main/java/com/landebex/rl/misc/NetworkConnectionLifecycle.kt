/*
 * Start and stop calls that a connectivity listener offers its owner.
 */
package com.landebex.rl.misc

interface NetworkConnectionLifecycle {
    fun register()
    fun unregister()
}
