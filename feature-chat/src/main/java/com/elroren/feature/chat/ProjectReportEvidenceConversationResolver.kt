package com.elroren.feature.chat

import com.elroren.domain.video.VideoProjectConversation

// Prefers the requested conversation, then the first one with unread messages, then the first one.
fun resolveVideoProjectReportEvidenceConversation(
    conversations: List<VideoProjectConversation>,
    preferredConversationId: String? = null,
): VideoProjectConversation? {
    // A null or blank preferred id never matches, so selection falls through to the unread check.
    val preferredId = preferredConversationId?.trim().orEmpty()

    // An empty list yields null.
    return conversations.firstOrNull { conversation ->
        preferredId.isNotEmpty() && conversation.id == preferredId
    } ?: conversations.firstOrNull { conversation ->
        conversation.unreadCount > 0
    } ?: conversations.firstOrNull()
}
