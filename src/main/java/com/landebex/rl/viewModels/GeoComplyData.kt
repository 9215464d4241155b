/*
 * Immutable record of five strings, compared by value as a Kotlin data class.
 */
package com.landebex.rl.viewModels

data class GeoComplyData(
    val userId: String,
    val geolocationReason: String,
    val license: String,
    val sessionKey: String,
    val phoneNumber: String
)
