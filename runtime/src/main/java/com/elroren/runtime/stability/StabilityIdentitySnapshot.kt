package com.elroren.runtime.stability

/**
 * Identity snapshot stored on telemetry events.
 */
data class StabilityIdentitySnapshot(
    val userId: String? = null,
    val deviceId: String? = null,
    val accountGeneration: Long = 0L,
)
