/*
 * Holds the quarantined messages plus the last accepted sequence and pending recovery for each
 * stream key.
 */
package com.elroren.runtime.realtime

data class RealtimeProtocolState(
    val quarantine: List<RealtimeQuarantinedMessage> = emptyList(),
    val lastAcceptedSequences: Map<String, Long> = emptyMap(),
    val recoveryNeeded: Map<String, RealtimeRecoveryNeeded> = emptyMap(),
)
