package com.elroren.data.conversation

import com.elroren.domain.conversation.ChatMessage
import com.elroren.domain.conversation.SessionId

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

/**
 * Projects each emitted map onto a single session and conversation key; no emission is filtered
 * out, so every map yields one list.
 */
public class MessageListFlow(
    private val upstream: Flow<Map<String, List<ChatMessage>>>,
    private val repository: CozeConversationRepository,
    private val sessionId: SessionId,
    private val conversationId: String?
) : Flow<List<ChatMessage>> {
    override suspend fun collect(collector: FlowCollector<List<ChatMessage>>) {
        upstream.collect(
            MessageListCollector(collector, repository, sessionId, conversationId)
        )
    }
}
