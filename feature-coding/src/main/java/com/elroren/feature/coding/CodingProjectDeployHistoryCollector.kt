package com.elroren.feature.coding

import androidx.compose.foundation.ScrollState
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.snapshotFlow
import com.elroren.domain.coding.CodingDeployAccess
import com.elroren.domain.coding.CodingDeployRepository
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.flow.distinctUntilChanged

// Loads the next page of deploy history whenever scrolling makes more history necessary.
internal suspend fun CoroutineScope.collectHistoryLoads(
    pageScrollState: ScrollState,
    historyPagingState: MutableState<CodingDeployHistoryPagingState>,
    scope: CoroutineScope,
    deployAccess: MutableState<CodingDeployAccess?>,
    historyRequestGeneration: MutableState<Int>,
    repository: CodingDeployRepository,
    projectId: String,
) {
    // Both the scroll position and the paging state are read inside the snapshot, so a change to
    // either re-evaluates it. distinctUntilChanged lets only a false-to-true change through, so
    // resting at the bottom does not fire repeated loads.
    snapshotFlow { pageScrollState.isLoadMoreNeeded(historyPagingState) }
        .distinctUntilChanged()
        .collect { shouldLoadMore ->
            if (!shouldLoadMore) return@collect
            // The paging state's own token and in-flight flag decide whether a page starts; the
            // request runs in the separate scope, so this collector keeps receiving scroll changes.
            loadMoreHistory(scope, deployAccess, historyPagingState, historyRequestGeneration, repository, projectId)
        }
}

/**
 * Passes the scroll offset and its maximum to shouldLoadMoreDeployHistory along with the current
 * paging state.
 */
private fun ScrollState.isLoadMoreNeeded(
    historyPagingState: MutableState<CodingDeployHistoryPagingState>,
): Boolean = shouldLoadMoreDeployHistory(
    historyPagingState.value,
    value,
    maxValue,
)
