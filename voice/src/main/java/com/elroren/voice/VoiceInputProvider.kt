/*
 * Flattens a FinalLostPayload into a snake_case keyed map of technical event properties, with one
 * entry for each payload field.
 */
package com.elroren.voice

import com.elroren.voice.asr.FinalLostPayload

internal fun FinalLostPayload.toTechnicalEventProperties(): Map<String, Any?> {
  return mapOf(
    "session_id" to sessionId,
    "last_partial_len" to lastPartialLen,
    "wait_ms" to waitMs,
    "network_type" to networkType,
    "network_connected" to networkConnected,
    "position" to position
  )
}
