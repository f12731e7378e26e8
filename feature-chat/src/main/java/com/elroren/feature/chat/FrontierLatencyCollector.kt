/*
 * Turns latency signals for the current conversation into analytics events and hands them to the
 * view model's tracker.
 */
package com.elroren.feature.chat

import com.elroren.domain.conversation.ConversationFrontierLatencySignal
import kotlinx.coroutines.flow.FlowCollector

private class FrontierLatencyCollector(
    private val viewModel: ChatViewModel,
) : FlowCollector<ConversationFrontierLatencySignal> {
    override suspend fun emit(value: ConversationFrontierLatencySignal) {
        // Ignore signals that belong to another conversation.
        if (value.conversationId?.value != viewModel.conversationId) {
            // Signals without a conversation id also stop here unless the view model's
            // conversationId is null as well.
            return
        }
        // When eventFor returns null for this signal and conversation, nothing is tracked.
        val event = viewModel.frontierLatencyTracker.eventFor(
            signal = value,
            conversation = viewModel.mutableUiState.value.conversation,
        ) ?: return
        // With no tracker the event is dropped.
        val tracker = viewModel.tracker ?: return
        tracker.trackSafely(event)
    }
}
