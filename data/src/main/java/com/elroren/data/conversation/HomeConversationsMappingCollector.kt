/*
 * Adapts a downstream collector so that each emitted list of conversation summaries is mapped
 * through the repository's toHomeConversation before being passed on.
 */
package com.elroren.data.conversation

import com.elroren.domain.conversation.ConversationSummary
import com.elroren.domain.conversation.Conversation
import kotlinx.coroutines.flow.FlowCollector

internal class HomeConversationsMappingCollector(
    private val collector: FlowCollector<List<Conversation>>,
    private val repository: CozeConversationRepository,
) : FlowCollector<List<ConversationSummary>> {
    override suspend fun emit(value: List<ConversationSummary>) {
        // The map keeps list order and gives one conversation per summary, so an empty list is
        // forwarded as an empty list.
        collector.emit(value.map(repository::toHomeConversation))
    }
}
