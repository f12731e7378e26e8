/*
 * Applies repository conversation emissions to the chat screen. It resolves a display
 * conversation, writes its name and data into UI state, then notifies coordinators in a fixed
 * order.
 */
package com.elroren.feature.chat

import com.elroren.domain.conversation.ConversationSummary
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.flow.update

private class RepositoryConversationCollector(
    private val viewModel: ChatViewModel,
) : FlowCollector<ConversationSummary?> {
    override suspend fun emit(value: ConversationSummary?) {
        if (value != null) {
            // A null emission keeps the last known summary in place.
            viewModel.latestRepositoryConversation = value
        }
        // A null value still goes through withRouteFallback. If the chain ends in null, no state
        // changes and no callbacks run.
        viewModel.withRouteFallback(value)
            ?.withAgentDeployTypeOverride(
                deployType = viewModel.agentDeployTypeOverride,
                overrideKnown = viewModel.agentDeployTypeOverrideKnown,
            )
            ?.let { conversation ->
                viewModel.mutableUiState.update { current ->
                    current.copy(
                        title = conversation.name,
                        conversation = conversation,
                    )
                }
                // The coordinators, follow-up work and read marking run only after the UI state
                // already holds the new conversation.
                viewModel.projectBriefSupportCoordinator.onConversationChanged(conversation)
                viewModel.executionEnvironmentCoordinator.onConversationChanged(conversation)
                viewModel.scheduleNonInitialConversationWork(conversation)
                viewModel.markReadIfNeeded()
            }
    }
}
