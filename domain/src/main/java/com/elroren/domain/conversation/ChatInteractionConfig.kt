/*
 * Reaction and quick-reply option lists; both default to empty, never null.
 */
package com.elroren.domain.conversation

data class ChatInteractionConfig(
    val reactionOptions: List<ChatReactionOption> = emptyList(),
    val quickReplyOptions: List<ChatQuickReply> = emptyList(),
)
