/*
 * Selects one conversation's message list from each map of lists keyed by message key and forwards
 * it.
 */
package com.elroren.data.conversation

import com.elroren.domain.conversation.ChatMessage
import com.elroren.domain.conversation.SessionId

import kotlinx.coroutines.flow.FlowCollector

public class MessageListCollector(
    private val collector: FlowCollector<List<ChatMessage>>,
    private val repository: CozeConversationRepository,
    private val sessionId: SessionId,
    private val conversationId: String?
) : FlowCollector<Map<String, List<ChatMessage>>> {
    override suspend fun emit(value: Map<String, List<ChatMessage>>) {
        // A missing key yields an empty list, so downstream gets one list for every upstream map.
        val list = value[repository.messageKey(sessionId, conversationId)] ?: emptyList()
        collector.emit(list)
    }
}
