/*
 * Unlike FinalLostContext, every field here has no default, so callers must pass even the nullable
 * path and position explicitly.
 */
package com.elroren.voice.asr

data class FinalLostPayload(
    val sessionId: String,
    val lastPartialLen: Int,
    val waitMs: Long,
    val networkType: String,
    val networkConnected: Boolean,
    val path: String?,
    val position: String?
)
