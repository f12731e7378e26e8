/*
 * Feeds runtime state emissions into the view model's UI state and refreshes the agent panels when
 * a run ends.
 */
package com.elroren.feature.chat

import com.elroren.domain.conversation.ChatRuntimeState
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.flow.update

internal class ChatRuntimeStateCollector(
    private val viewModel: ChatViewModel,
) : FlowCollector<ChatRuntimeState> {
    override suspend fun emit(value: ChatRuntimeState) {
        // A run counts as finished only on an active-to-inactive step, for example true then
        // false; a second inactive emission doesn't refresh again.
        val didFinishRun = viewModel.previousRuntimeActive && !value.isActive
        viewModel.previousRuntimeActive = value.isActive
        // A null runtime error keeps the earlier error message instead of clearing it.
        viewModel.mutableUiState.update { current ->
            current.copy(
                runtimeState = value,
                errorMessage = value.errorMessage ?: current.errorMessage,
            )
        }
        if (didFinishRun) {
            viewModel.agentPanelRegistryCoordinator.refreshAfterAgentTurn()
        }
    }
}
