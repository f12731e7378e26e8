/*
 * Streams one session and conversation's message list out of a shared map, tying a background
 * job's lifetime to each collection.
 */
package com.elroren.data.conversation

import com.elroren.domain.conversation.ChatMessage
import com.elroren.domain.conversation.SessionId

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.coroutineScope
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.launch

public class MessageListFlow(
    private val upstream: Flow<Map<String, List<ChatMessage>>>,
    private val repository: CozeConversationRepository,
    private val sessionId: SessionId,
    private val conversationId: String?
) : Flow<List<ChatMessage>> {
    /** While collected, the conversation's messages are re-read through [observedMessageSync]. */
    override suspend fun collect(collector: FlowCollector<List<ChatMessage>>) = coroutineScope {
        val key = repository.messageKey(sessionId, conversationId)
        // A null conversationId is passed here as an empty string, while the key is built from the
        // null itself.
        val sync = launch { repository.observedMessageSync(false, sessionId, conversationId.orEmpty(), key) }
        try {
            upstream.collect(
                MessageListCollector(collector, repository, sessionId, conversationId)
            )
        } finally {
            // Runs whether collection ends normally, fails or is cancelled; without it,
            // coroutineScope would wait on the sync job and collect would not return.
            sync.cancel()
        }
    }
}
