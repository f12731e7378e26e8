/*
 * Exposes an upstream latency signal flow as a per-session flow by wrapping each collector in a
 * session-id filter.
 */
package com.elroren.data.conversation

import com.elroren.domain.conversation.ConversationFrontierLatencySignal

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

internal class ConversationFrontierLatencyFlow(
    private val upstream: Flow<ConversationFrontierLatencySignal>,
    private val sessionId: String,
) : Flow<ConversationFrontierLatencySignal> {
    override suspend fun collect(collector: FlowCollector<ConversationFrontierLatencySignal>) {
        // Every call to collect triggers a separate upstream.collect, so two subscribers mean two
        // upstream collections.
        upstream.collect(ConversationFrontierLatencyCollector(collector, sessionId))
    }
}
