/*
 * Named technical event; properties, kind and error default to empty, EVENT and null.
 */
package com.elroren.voice

data class VoiceTechnicalEvent(
    val name: String,
    val properties: Map<String, Any?> = emptyMap(),
    val kind: VoiceTechnicalEventKind = VoiceTechnicalEventKind.EVENT,
    val error: Throwable? = null,
)
