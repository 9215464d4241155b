/*
 * Callback through which a connectivity listener reports whether a connection exists.
 */
package com.landebex.rl.misc

interface NetworkEvent {
    fun send(hasConnection: Boolean)

}
