/*
 * Snapshot of a rejected message: preview, reason and observation time.
 */
package com.elroren.runtime.realtime

data class RealtimeQuarantinedMessage(
    val serviceId: Int,
    val event: String,
    val payloadPreview: String,
    val reason: String,
    val observedAtMillis: Long,
)
