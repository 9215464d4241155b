/*
 * Enum with one constant, so valueOf accepts only that exact name.
 */
package com.landebex.rl.viewModels

enum class RemoteConfigMethods {
    FETCH_AND_ACTIVATED
}
