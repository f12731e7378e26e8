/*
 * Describes one protocol problem for reporting; the stream and sequence fields default to null
 * when a kind lacks them.
 */
package com.elroren.runtime.realtime

data class RealtimeProtocolIssue(
    val kind: RealtimeProtocolIssueKind,
    val serviceId: Int,
    val event: String,
    val streamKey: String? = null,
    val expectedSequence: Long? = null,
    val actualSequence: Long? = null,
    val reason: String? = null,
)
