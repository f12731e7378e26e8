/*
 * Sealed scroll notice: none, an unread new-message count, or a mention identified by session,
 * message id and create time.
 */
package com.elroren.feature.chat

import com.elroren.domain.conversation.SessionId

internal sealed interface ChatScrollNotice {
    data object None : ChatScrollNotice

    data class NewMessages(
        val unreadCount: Int,
    ) : ChatScrollNotice

    data class Mention(
        val sessionId: SessionId,
        val messageId: String,
        val createTime: String,
    ) : ChatScrollNotice
}
