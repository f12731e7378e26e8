/*
 * Holds one encoded event awaiting delivery, with its size, criticality and retry scheduling
 * state.
 */
package com.elroren.runtime.stability

internal data class QueuedEvent(
    val encodedEvent: String,
    val encodedBytes: Int,
    val timestampMillis: Long,
    val critical: Boolean,
    val retryable: Boolean = false,
    val deliveryAttempts: Int = 0,
    val nextAttemptMillis: Long = 0,
    val diagnosticEventId: String = "",
)
