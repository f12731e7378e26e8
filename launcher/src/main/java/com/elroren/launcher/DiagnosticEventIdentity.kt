/*
 * Value record holding the trace id, attempt id, four generation counters and source that identify
 * one diagnostic event.
 */
package com.elroren.launcher

internal data class DiagnosticEventIdentity(
    val paymentTraceId: String,
    val attemptId: Long,
    val paymentGeneration: Long,
    val repositoryGeneration: Long,
    val flowGeneration: Long,
    val accountGeneration: Long,
    val source: String,
)
