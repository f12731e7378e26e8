/*
 * Applies each conversation summary list from the flow to the home UI state. Each list is mapped
 * to home conversations, has removed conversations filtered out for the current scope, and is
 * written only if that scope is still current. The injected flag records whether the first
 * emission has been seen.
 */
package com.elroren.feature.home

import com.elroren.domain.conversation.ConversationSummary
import java.util.concurrent.atomic.AtomicBoolean
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.flow.update

internal class HomeViewModelConversationsCollector(
    private val receivedInitialConversationSnapshot: AtomicBoolean,
    private val viewModel: HomeViewModel,
) : FlowCollector<List<ConversationSummary>> {
    override suspend fun emit(summaries: List<ConversationSummary>) {
        // Only an empty first list is dropped, so an empty initial emission does not clear the
        // shown conversations; later empty lists are applied.
        if (!receivedInitialConversationSnapshot.get()) {
            receivedInitialConversationSnapshot.set(true)
            if (summaries.isEmpty()) return
        }

        // Scope and epoch are captured before filtering so that isCurrentScope below can reject
        // results computed for a scope that has since changed.
        val scope = viewModel.currentScope ?: return
        val scopeEpoch = viewModel.scopeEpoch
        val nextConversations = viewModel.filterRemovedConversations(
            summaries.map(ConversationSummary::toHomeConversation),
            scope = scope,
        )

        if (!viewModel.isCurrentScope(scope, scopeEpoch)) return

        // isInitialLoading is copied as it is, so this collector never ends the initial loading
        // state.
        viewModel.mutableUiState.update { state ->
            state.copy(
                isInitialLoading = state.isInitialLoading,
                conversations = viewModel.preserveStableConversations(state.conversations, nextConversations),
            )
        }
    }
}
