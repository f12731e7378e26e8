/*
 * Holds one video of a video-project chat message: its sources, length in milliseconds, status,
 * messages and credit.
 */
package com.elroren.feature.chat

data class ChatVideoProjectVideo(
    val uri: String,
    val url: String,
    val coverUrl: String,
    val durationMs: Long,
    val index: Int?,
    val status: ChatVideoProjectMediaStatus,
    val errorMessage: String,
    val queueMessage: String,
    val credit: Double
)
