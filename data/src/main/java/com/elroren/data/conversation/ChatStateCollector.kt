/*
 * Reduces each map of runtime states, keyed by message key, to the single ChatRuntimeState for one
 * session and optional conversation. When both exist, it merges the conversation entry with the
 * session-wide entry, then emits the result downstream.
 */
package com.elroren.data.conversation

import com.elroren.domain.conversation.ChatRuntimeState
import com.elroren.domain.conversation.SessionId

import kotlinx.coroutines.flow.FlowCollector

public class ChatStateCollector(
    private val collector: FlowCollector<ChatRuntimeState>,
    private val repository: CozeConversationRepository,
    private val sessionId: SessionId,
    private val conversationId: String?
) : FlowCollector<Map<String, ChatRuntimeState>> {
    override suspend fun emit(value: Map<String, ChatRuntimeState>) {
        // The session-wide entry is looked up with a null conversation id in the key.
        val sessionState = value[repository.messageKey(sessionId, null)]
        val conversationState = value[repository.messageKey(sessionId, conversationId)]
        // The conversation's own state wins; unset fields fall back to the session-wide state.
        val state = if (conversationId == null) {
            conversationState ?: ChatRuntimeState()
        } else if (conversationState == null) {
            // With no conversation entry, the session-wide state is used whole.
            sessionState ?: ChatRuntimeState()
        } else if (sessionState != null) {
            // For example, updatedAtMillis of 100 and 250 gives 250.
            conversationState.copy(
                updatedAtMillis = maxOf(conversationState.updatedAtMillis, sessionState.updatedAtMillis),
                actionContent = conversationState.actionContent ?: sessionState.actionContent,
                sessionRunning = conversationState.sessionRunning ?: sessionState.sessionRunning,
                taskStatus = conversationState.taskStatus ?: sessionState.taskStatus
            )
        } else {
            conversationState
        }
        collector.emit(state)
    }
}
