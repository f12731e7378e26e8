/*
 * Refresh error record: phase, error kind, optional protocol reason and a mandatory cause.
 */
package com.elroren.data.enterprise

data class EnterpriseRefreshDiagnostic(
    val outcome: String,
    val phase: String,
    val requestGeneration: Long,
    val errorKind: String,
    val protocolReason: String? = null,
    val cause: Throwable,
)
