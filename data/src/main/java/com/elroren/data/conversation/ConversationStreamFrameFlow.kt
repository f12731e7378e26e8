/*
 * Presents an upstream stream of wire frames as a flow limited to one session by wrapping each
 * collector in a filter.
 */
package com.elroren.data.conversation

import com.elroren.domain.conversation.ConversationStreamFrameWire

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

internal class ConversationStreamFrameFlow(
    private val upstream: Flow<ConversationStreamFrameWire>,
    private val sessionId: String,
) : Flow<ConversationStreamFrameWire> {
    override suspend fun collect(collector: FlowCollector<ConversationStreamFrameWire>) {
        // Each collect runs its own upstream.collect with a new filtering collector.
        upstream.collect(ConversationStreamFrameCollector(collector, sessionId))
    }
}
