/*
 * Pairs a message with a reaction name; data-class equality compares both fields.
 */
package com.elroren.feature.chat

import com.elroren.domain.conversation.MessageId

data class ChatReactionMutationKey(
    val messageId: MessageId,
    val reactionName: String,
)
