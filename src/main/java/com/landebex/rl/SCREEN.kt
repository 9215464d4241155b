/*
 * The full-screen overlays MainActivity adds and removes by fragment tag.
 */
package com.landebex.rl

enum class SCREEN{
    OFFLINE,
    LOADING
}
