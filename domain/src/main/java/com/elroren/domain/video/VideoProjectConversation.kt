/*
 * A conversation entry with pin, unread-count and running flags; task and session ids default to
 * empty.
 */
package com.elroren.domain.video

data class VideoProjectConversation(
    val id: String,
    val name: String,
    val pinned: Boolean,
    val unreadCount: Int,
    val isRunning: Boolean,
    val taskId: String = "",
    val sessionId: String = "",
)
