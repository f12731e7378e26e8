package com.elroren.feature.coding

import androidx.compose.foundation.ScrollState
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.snapshotFlow
import com.elroren.domain.coding.CodingDeployAccess
import com.elroren.domain.coding.CodingDeployRepository
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.flow.distinctUntilChanged
import kotlinx.coroutines.launch

// Loads the next page of deploy history whenever scrolling makes more history necessary.
internal suspend fun CoroutineScope.collectHistoryLoads(
    pageScrollState: ScrollState,
    historyPagingState: MutableState<CodingDeployHistoryPagingState>,
    scope: CoroutineScope,
    deployAccess: MutableState<CodingDeployAccess>,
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
            // A null cursor means there is no further page to request.
            val cursor = historyPagingState.value.nextCursor ?: return@collect
            // Skips the load while a request is already in flight, so the same cursor is not
            // fetched twice.
            if (historyPagingState.value.loading) return@collect
            // The request runs in the separate scope, so this collector keeps receiving scroll
            // changes while it waits.
            scope.launch {
                historyPagingState.value = historyPagingState.value.copy(loading = true)
                runCatching {
                    repository.listDeployHistory(
                        projectId = projectId,
                        gitPath = deployAccess.value.gitPath,
                        accessKeyId = deployAccess.value.accessKeyId,
                        accessToken = deployAccess.value.accessToken,
                        cursor = cursor,
                        branch = historyPagingState.value.selectedBranchTabName
                            .deployHistoryRequestBranch(),
                    )
                }.onSuccess { page ->
                    val current = historyPagingState.value
                    // The page is stale if its requestId no longer matches the current generation
                    // or the branch tab changed while it loaded. Its records are dropped, but
                    // loading is still cleared so later pages are not blocked.
                    if (
                        page.requestId != historyRequestGeneration.value ||
                        page.selectedBranchTabName != current.selectedBranchTabName
                    ) {
                        historyPagingState.value = current.copy(loading = false)
                        return@onSuccess
                    }
                    historyPagingState.value = current.copy(
                        records = current.records + page.records,
                        loading = false,
                        loadedOnce = true,
                        nextCursor = page.nextCursor,
                        hasMoreFromSource = page.hasMore,
                    )
                }.onFailure {
                    // Only loading is cleared. nextCursor is unchanged, so the next trigger
                    // retries the same cursor.
                    historyPagingState.value = historyPagingState.value.copy(loading = false)
                }
            }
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
