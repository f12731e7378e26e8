/*
 * Turns load-more signals from a flow into store dispatches. Third-party agents dispatch
 * LoadMoreThirdParty, with Synced or Unsynced chosen from the latest paging state, and other
 * agents dispatch LoadMoreManaged. The composable collects inside a LaunchedEffect that restarts
 * when signals changes, and each top-level function dispatches one intent. The private collector
 * class calls its callback only for signals that ask to load more.
 */
package com.elroren.feature.agent

import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.rememberUpdatedState
import com.elroren.domain.skill.AgentSkillSyncStatus
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

@Composable
internal fun AgentSkillLoadMoreCollector(
    signals: Flow<AgentSkillLoadMoreSignal>,
    isThirdPartyAgent: Boolean,
    syncedPaging: AgentSkillPagingState,
    store: AgentSkillsStore,
) {
    // Keyed on signals only: isThirdPartyAgent keeps its launch-time value until signals changes,
    // while syncedPaging is read from its latest value.
    val currentSyncedPaging = rememberUpdatedState(syncedPaging)
    LaunchedEffect(signals) {
        signals.collect { signal ->
            if (signal.shouldLoadMore) {
                if (isThirdPartyAgent) {
                    // The status comes from the paging state at the moment the signal arrives: if
                    // canAutoLoadMore is true it is Synced, and otherwise Unsynced.
                    loadMoreThirdPartySkills(
                        store,
                        if (currentSyncedPaging.value.canAutoLoadMore) AgentSkillSyncStatus.Synced else AgentSkillSyncStatus.Unsynced,
                    )
                } else {
                    loadMoreManagedSkills(store)
                }
            }
        }
    }
}

internal fun loadMoreManagedSkills(store: AgentSkillsStore) {
    store.dispatch(AgentSkillsIntent.LoadMoreManaged)
}

internal fun loadMoreThirdPartySkills(store: AgentSkillsStore, status: AgentSkillSyncStatus) {
    store.dispatch(AgentSkillsIntent.LoadMoreThirdParty(status))
}

private class AgentSkillLoadMoreCollector(
    private val onLoadMoreUnsynced: () -> Unit
) : FlowCollector<AgentSkillLoadMoreSignal> {
    override suspend fun emit(value: AgentSkillLoadMoreSignal) {
        // A signal with shouldLoadMore false emits nothing, so the callback runs once per signal
        // that asks for more.
        if (value.shouldLoadMore) {
            onLoadMoreUnsynced()
        }
    }
}
