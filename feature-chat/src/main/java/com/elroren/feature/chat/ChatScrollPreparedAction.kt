/*
 * Lists the scroll actions that can be prepared: scroll to bottom, scroll to bottom and mark a
 * session read, locate a mention, or retry.
 */
package com.elroren.feature.chat

import com.elroren.domain.conversation.SessionId

internal sealed interface ChatScrollPreparedAction {
    data object ScrollToBottom : ChatScrollPreparedAction

    data class ScrollToBottomAndMarkRead(
        val sessionId: SessionId,
    ) : ChatScrollPreparedAction

    data class LocateMention(
        val sessionId: SessionId,
        val messageId: String,
    ) : ChatScrollPreparedAction

    data object Retry : ChatScrollPreparedAction
}
