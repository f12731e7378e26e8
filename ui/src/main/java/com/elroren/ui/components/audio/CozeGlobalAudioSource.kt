/*
 * Describes one track for global audio playback: a key, stream url and title, plus display
 * metadata whose fields all have defaults.
 */
package com.elroren.ui.components.audio

data class CozeGlobalAudioSource(
    val key: String,
    val url: String,
    val title: String,
    val originRoute: String = "",
    val fallbackDurationMillis: Long = 0L,
    val coverUrl: String = "",
    val sourceType: CozeGlobalAudioSourceType = CozeGlobalAudioSourceType.Audio,
    val artist: String = "扣子",
    val album: String = ""
)
