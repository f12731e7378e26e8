/*
 * Bundles the message lists, conversation kind, session type and execution catalogs of a chat
 * message list presentation into one private value.
 */
package com.elroren.feature.chat

import com.elroren.domain.conversation.ChatMessage
import com.elroren.domain.conversation.ConversationKind
import com.elroren.domain.conversation.ConversationSessionType

private data class ChatMessageListPresentation(
    val messages: List<ChatMessage>,
    val historyMessages: List<ChatMessage>,
    val conversationKind: ConversationKind?,
    val conversationSessionType: ConversationSessionType?,
    val executionCatalogs: ChatExecutionCatalogs,
)
