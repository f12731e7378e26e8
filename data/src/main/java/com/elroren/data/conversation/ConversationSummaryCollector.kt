/*
 * Picks the summary for one session out of each emitted summary list and passes it downstream.
 */
package com.elroren.data.conversation

import com.elroren.domain.conversation.ConversationSummary
import com.elroren.domain.conversation.SessionId

import kotlinx.coroutines.flow.FlowCollector

public class ConversationSummaryCollector(
    private val collector: FlowCollector<ConversationSummary?>,
    private val sessionId: SessionId
) : FlowCollector<List<ConversationSummary>> {
    override suspend fun emit(value: List<ConversationSummary>) {
        // The first match wins on duplicate ids; with no match, null is emitted rather than
        // skipped.
        val match = value.firstOrNull { it.id == sessionId }
        collector.emit(match)
    }
}
