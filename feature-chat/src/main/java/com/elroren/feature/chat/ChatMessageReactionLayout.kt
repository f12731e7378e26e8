/*
 * Maps a message's sender and A2UI flag to where its reaction is drawn.
 */
package com.elroren.feature.chat

import com.elroren.domain.conversation.MessageSender

internal fun chatMessageReactionPlacement(
    sender: MessageSender,
    hasA2uiContent: Boolean
): ChatMessageReactionPlacement {
    // Order matters: A2UI content hides reactions even for System messages.
    return when {
        hasA2uiContent -> ChatMessageReactionPlacement.Hidden
        sender == MessageSender.System -> ChatMessageReactionPlacement.AfterContent
        else -> ChatMessageReactionPlacement.InsideBubble
    }
}
