package com.elroren.ui.components.audio

/**
 * 音频卡片创建系统媒体 Session 时使用的展示信息。
 */
data class CozeAudioSystemMediaMetadata(
    val title: String,
    val artist: String,
    val album: String = "",
    val onStop: () -> Unit = {},
)
