/*
 * Groups payment diagnostic identifiers; every field defaults to an empty string or zero.
 */
package com.elroren.runtime.commerce

data class CozePaymentDiagnosticIdentity(
    val paymentTraceId: String = "",
    val attemptId: Long = 0L,
    val paymentGeneration: Long = 0L,
    val repositoryGeneration: Long = 0L,
    val source: String = "",
)
