/*
 * Holds a required session id with optional path and position, both null unless passed.
 */
package com.elroren.voice.asr

data class FinalLostContext(
    val sessionId: String,
    val path: String? = null,
    val position: String? = null
)
