/*
 * Bundles the trace, attempt, generation and source fields that CommercePaymentDiagnosticEvent
 * also carries; every field has a default.
 */
package com.elroren.domain.commerce

data class CommercePaymentDiagnosticIdentity(
    val paymentTraceId: String = "",
    val attemptId: Long = 0,
    val paymentGeneration: Long = 0,
    val repositoryGeneration: Long = 0,
    val source: String = "",
)
