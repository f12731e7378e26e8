/*
 * A flow whose collect runs the summary source and routes every emitted list through a
 * HomeConversationsMappingCollector, so mapping happens only while someone is collecting.
 */
package com.elroren.data.conversation

import com.elroren.domain.conversation.ConversationSummary
import com.elroren.domain.conversation.Conversation
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

internal class HomeConversationsMappingFlow(
    private val source: Flow<List<ConversationSummary>>,
    private val repository: CozeConversationRepository,
) : Flow<List<Conversation>> {
    override suspend fun collect(collector: FlowCollector<List<Conversation>>) {
        // Each collect call builds a new adapter bound to that caller's collector and collects
        // source again.
        source.collect(
            HomeConversationsMappingCollector(
                collector = collector,
                repository = repository,
            ),
        )
    }
}
