/*
 * Forwards only stream frames whose root session equals the configured session id; frames for any
 * other session are dropped.
 */
package com.elroren.data.conversation

import com.elroren.domain.conversation.ConversationStreamFrameWire
import com.elroren.domain.conversation.SessionId

import kotlinx.coroutines.flow.FlowCollector

internal class ConversationStreamFrameCollector(
    private val downstream: FlowCollector<ConversationStreamFrameWire>,
    private val sessionId: String,
) : FlowCollector<ConversationStreamFrameWire> {
    override suspend fun emit(value: ConversationStreamFrameWire) {
        // Compares through SessionId equality, wrapping the raw string on each frame rather than
        // once.
        if (value.rootSessionId == SessionId(sessionId)) {
            downstream.emit(value)
        }
    }
}
