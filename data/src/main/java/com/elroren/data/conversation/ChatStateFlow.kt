/*
 * Turns the shared map of runtime states into one state stream per session and conversation. Each
 * collect wraps the collector in a fresh ChatStateCollector, which emits once per upstream map
 * even when the selected state is unchanged.
 */
package com.elroren.data.conversation

import com.elroren.domain.conversation.ChatRuntimeState
import com.elroren.domain.conversation.SessionId

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

public class ChatStateFlow(
    private val upstream: Flow<Map<String, ChatRuntimeState>>,
    private val repository: CozeConversationRepository,
    private val sessionId: SessionId,
    private val conversationId: String?
) : Flow<ChatRuntimeState> {
    override suspend fun collect(collector: FlowCollector<ChatRuntimeState>) {
        upstream.collect(
            ChatStateCollector(collector, repository, sessionId, conversationId)
        )
    }
}
