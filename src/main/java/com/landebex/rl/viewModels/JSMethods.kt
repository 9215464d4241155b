/*
 * Enumerates nine named constants, whose ordinals follow declaration order, so reordering changes
 * them.
 */
package com.landebex.rl.viewModels

enum class JSMethods {
    WEB_APP_READY, BET_PLACED_TRIGGER, JAVASCRIPT, OPEN_EXTERNAL_LINK, GET_INFO, GET_CLIENT_VERSION, GET_SCREEN_SIZE, ON_CHECK_LOCATION, CHECK_GEOCOMPLY
}
