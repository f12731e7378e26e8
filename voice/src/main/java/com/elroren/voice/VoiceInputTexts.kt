/*
 * Per-label text overrides; every field defaults to null, which merge treats as keeping the
 * built-in label.
 */
package com.elroren.voice

data class VoiceInputTexts(
    val deleteText: String? = null,
    val deleteHoverText: String? = null,
    val editText: String? = null,
    val editHoverText: String? = null,
    val sendText: String? = null,
    val sendHoverText: String? = null,
    val placeholder: String? = null,
    val pressToSpeakPlaceholder: String? = null
)
