/*
 * Projects a stream of summary lists onto one session's summary, emitting null whenever the
 * session is absent from a list. Each collect wraps the collector in a
 * ConversationSummaryCollector.
 */
package com.elroren.data.conversation

import com.elroren.domain.conversation.ConversationSummary
import com.elroren.domain.conversation.SessionId

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

public class ConversationSummaryFlow(
    private val upstream: Flow<List<ConversationSummary>>,
    private val sessionId: SessionId
) : Flow<ConversationSummary?> {
    override suspend fun collect(collector: FlowCollector<ConversationSummary?>) {
        upstream.collect(
            ConversationSummaryCollector(collector, sessionId)
        )
    }
}
