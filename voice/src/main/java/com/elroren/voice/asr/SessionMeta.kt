/*
 * Holds only a session identifier, the type's single field.
 */
package com.elroren.voice.asr

data class SessionMeta(
    val sessionId: String,
)
