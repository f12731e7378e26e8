/*
 * Holds a route, a target account generation and an expiry time in milliseconds on a monotonic
 * clock.
 */
package com.elroren.launcher

internal data class EnterpriseGateBypass(
    val route: String,
    val targetAccountGeneration: Long,
    val expiresAtMonotonicMillis: Long,
)
