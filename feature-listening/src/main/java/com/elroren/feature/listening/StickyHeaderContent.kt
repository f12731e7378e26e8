/*
 * Renders the sticky workbench controls inside a lazy list header, using the current UI state. It
 * works out which filter agents are selected, whether starting is disabled, and whether the filter
 * differs from its defaults. It then wires start to a ResolveStart dispatch and opening the filter
 * to filterVisible.
 */
package com.elroren.feature.listening

import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State
import androidx.compose.ui.unit.Dp

private class StickyHeaderContent(
    private val store: ListeningWorkbenchStore,
    private val onOpenVoiceprints: () -> Unit,
    private val stickyBackgroundOffset: Dp,
    private val state: androidx.compose.runtime.State<ListeningWorkbenchUiState>,
    private val startDispatching: MutableState<Boolean>,
    private val compactTitleVisible: androidx.compose.runtime.State<Boolean>,
    private val filterVisible: MutableState<Boolean>,
) {
    @Composable
    operator fun invoke(item: LazyItemScope, index: Int) {
        val agents = state.value.filterAgents()
        val selectedAgents = agents.filter { it.clawId in state.value.selectedAgentIds }
        // Start stays disabled while agents are being resolved or a start is already being
        // dispatched, which blocks repeated start requests.
        val disabled = state.value.resolvingAgents || startDispatching.value
        val compactVisible = compactTitleVisible.value
        // The filter counts as active when the selection is not exactly the ids of all filter
        // agents, or when the sort is not Newest. For example, selecting two of three agents marks
        // it active.
        val changed = state.value.selectedAgentIds != agents.map { it.clawId }.toSet() ||
            state.value.sort != ListeningWorkbenchSort.Newest
        ListeningWorkbenchStickyControls(
            selectedAgents = selectedAgents,
            disabled = disabled,
            compactTitleVisible = compactVisible,
            filterActive = changed,
            onStart = { store.dispatch(ListeningWorkbenchIntent.ResolveStart) },
            onOpenVoiceprints = onOpenVoiceprints,
            onOpenFilter = { filterVisible.value = true },
            stickyBackgroundOffset = stickyBackgroundOffset,
        )
    }
}
