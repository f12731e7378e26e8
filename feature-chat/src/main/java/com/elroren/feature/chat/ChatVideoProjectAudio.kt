package com.elroren.feature.chat

/** 视频项目中的音频素材。 */
data class ChatVideoProjectAudio(
    val uri: String,
    val url: String,
    val name: String,
    val durationMs: Long = 0,
    val status: ChatVideoProjectMediaStatus,
    val errorMessage: String,
    val credit: Double,
)
