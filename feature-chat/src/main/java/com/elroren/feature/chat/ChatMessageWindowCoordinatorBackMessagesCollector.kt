/*
 * Caches each back-window list the repository emits, with references resolved and pending reaction
 * edits kept.
 */
package com.elroren.feature.chat

import com.elroren.domain.conversation.ChatMessage
import com.elroren.domain.conversation.ChatMessageWindowKind
import kotlinx.coroutines.flow.FlowCollector

internal class ChatMessageWindowCoordinatorBackMessagesCollector(
    private val coordinator: ChatMessageWindowCoordinator,
) : FlowCollector<List<ChatMessage>> {
    override suspend fun emit(value: List<ChatMessage>) {
        coordinator.backMessages = coordinator.preservePendingReactionMutations(
            resolveChatMessageReferences(value),
            coordinator.currentState(),
        )
        // Pushed to the UI only while the back window is shown and idle, so a running load's state
        // is not overwritten; the cache updates regardless.
        coordinator.updateState { state ->
            if (
                state.messageWindowKind == ChatMessageWindowKind.Back &&
                !with(coordinator) { state.hasMessageWindowOperationInFlight() }
            ) {
                state.copy(messages = coordinator.backMessages)
            } else {
                state
            }
        }
    }
}
