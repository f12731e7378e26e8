package com.elroren.voice.asr

// ===== Volume =====
data class AsrVolumeLevel(
    val volumeLevel: String
)
