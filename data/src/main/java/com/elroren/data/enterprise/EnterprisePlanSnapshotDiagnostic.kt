/*
 * Immutable record of one snapshot attempt: outcome, generations, retry delay and an optional
 * failure cause.
 */
package com.elroren.data.enterprise

data class EnterprisePlanSnapshotDiagnostic(
    val outcome: String,
    val attempt: Int,
    val requestGeneration: Long,
    val accountGeneration: Long,
    val retryDelayMillis: Long = 0L,
    val cause: Throwable? = null,
)
