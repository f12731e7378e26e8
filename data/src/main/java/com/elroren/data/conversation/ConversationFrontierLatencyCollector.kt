/*
 * Filters latency signals so only those whose root session matches the configured session id reach
 * downstream; other signals are dropped without any emission.
 */
package com.elroren.data.conversation

import com.elroren.domain.conversation.ConversationFrontierLatencySignal
import com.elroren.domain.conversation.SessionId

import kotlinx.coroutines.flow.FlowCollector

internal class ConversationFrontierLatencyCollector(
    private val downstream: FlowCollector<ConversationFrontierLatencySignal>,
    private val sessionId: String,
) : FlowCollector<ConversationFrontierLatencySignal> {
    override suspend fun emit(value: ConversationFrontierLatencySignal) {
        // Equality is whatever SessionId defines, with a new SessionId built from the stored
        // string on every emission.
        if (value.rootSessionId == SessionId(sessionId)) {
            downstream.emit(value)
        }
    }
}
