package com.elroren.feature.video

/**
 * Unread messages of a project's conversations, by conversation id; the chat page's conversation
 * button shows their total.
 */
data class VideoProjectConversationUnreadState(
    val unreadCounts: Map<String, Int> = emptyMap(),
) {
    val totalUnread: Int get() = unreadCounts.values.sum()
}
