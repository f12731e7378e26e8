/*
 * Carries one session's gap in milliseconds with its partial count and network type.
 */
package com.elroren.voice.asr

data class PartialGapPayload(
    val sessionId: String,
    val gapMs: Long,
    val partialCountSoFar: Int,
    val networkType: String,
)
