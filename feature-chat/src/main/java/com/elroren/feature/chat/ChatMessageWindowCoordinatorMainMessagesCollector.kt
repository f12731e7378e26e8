/*
 * Caches each main-window list the repository emits, with references resolved and pending reaction
 * edits kept.
 */
package com.elroren.feature.chat

import com.elroren.domain.conversation.ChatMessage
import com.elroren.domain.conversation.ChatMessageWindowKind
import kotlinx.coroutines.flow.FlowCollector

internal class ChatMessageWindowCoordinatorMainMessagesCollector(
    private val coordinator: ChatMessageWindowCoordinator,
) : FlowCollector<List<ChatMessage>> {
    override suspend fun emit(value: List<ChatMessage>) {
        coordinator.mainMessages = coordinator.preservePendingReactionMutations(
            resolveChatMessageReferences(value),
            coordinator.currentState(),
        )
        // The cache updates even while the back window is shown, so returning to main shows the
        // latest list; no in-flight check applies here.
        coordinator.updateState { state ->
            if (state.messageWindowKind == ChatMessageWindowKind.Main) {
                state.copy(messages = coordinator.mainMessages)
            } else {
                state
            }
        }
    }
}
