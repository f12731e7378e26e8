/*
 * Describes navigation to a message sender by type and id; source, project and session default to
 * empty strings.
 */
package com.elroren.feature.video

import com.elroren.domain.conversation.ChatMentionType

data class VideoChatSenderNavigationRequest(
    val senderType: ChatMentionType,
    val senderId: String,
    val fromSource: String = "",
    val projectId: String = "",
    val sessionId: String = "",
)
