package com.elroren.voice.asr

// ===== Result =====
data class AsrResult(
    val text: String,
    val isFinal: Boolean
)
