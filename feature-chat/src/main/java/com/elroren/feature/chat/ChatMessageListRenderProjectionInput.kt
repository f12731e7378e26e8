/*
 * Bundles the messages, conversation kind, session type and execution catalogs that one render
 * projection pass reads; both kinds may be null.
 */
package com.elroren.feature.chat

import com.elroren.domain.conversation.ChatMessage
import com.elroren.domain.conversation.ConversationKind
import com.elroren.domain.conversation.ConversationSessionType

internal data class ChatMessageListRenderProjectionInput(
    val messages: List<ChatMessage>,
    val conversationKind: ConversationKind?,
    val conversationSessionType: ConversationSessionType?,
    val executionCatalogs: ChatExecutionCatalogs
)
