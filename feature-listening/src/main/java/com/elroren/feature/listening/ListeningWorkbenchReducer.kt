/*
 * Computes the next listening workbench UI state from the current state and one event, returning a
 * copy and never mutating the input. List loading, paging, deletion, minute loading, agent
 * resolution and quota loading each have their own flags, so one request's outcome leaves the
 * others' indicators alone. When a first page or a further page arrives, the agent selection is
 * merged using the agent ids from before and after the records change. Closing resets everything
 * to defaults.
 */
package com.elroren.feature.listening

import com.elroren.domain.listening.ListeningHistoryPage

/**
 * 收口旁听工作台状态推进。
 */
internal object ListeningWorkbenchReducer {
    fun reduce(
        state: ListeningWorkbenchUiState,
        event: ListeningWorkbenchEvent,
    ): ListeningWorkbenchUiState {
        // 按事件更新单层状态；局部加载与错误不能在无关请求间互相清空。
        return when (event) {
            is ListeningWorkbenchEvent.LoadStarted -> {
                // 刷新时不切回“首次加载”状态；已加载过首页后也不再显示首次加载。
                val shouldShowLoading = !event.refresh && !state.hasLoadedFirstPage
                // A new list load also clears loadingMore and any old error. For example,
                // refresh=true after the first page shows refreshing=true with loading=false.
                state.copy(
                    loading = shouldShowLoading,
                    refreshing = event.refresh,
                    loadingMore = false,
                    errorMessage = null,
                )
            }
            is ListeningWorkbenchEvent.FirstPageLoaded -> state.withFirstPage(event.page)
            // Only the list loading flags and message change here; records, cursor and loadingMore
            // stay as they were.
            ListeningWorkbenchEvent.LoadFailed -> {
                // 已展示旧数据时不显示加载失败文案。
                state.copy(
                    loading = false,
                    refreshing = false,
                    errorMessage = if (!state.hasLoadedFirstPage) {
                        "旁听记录加载失败，请稍后重试"
                    } else {
                        // With data on screen, this also clears any message left over from an
                        // earlier failure.
                        null
                    },
                )
            }
            // Only raises the flag; whether a next page exists is not checked here.
            ListeningWorkbenchEvent.LoadMoreStarted -> state.copy(
                loadingMore = true,
            )
            is ListeningWorkbenchEvent.MoreLoaded -> {
                // Captured before the merge so the selection merge can compare the old agent ids
                // with the merged ones.
                val previousAgentIds = state.records.agentIds()
                val mergedRecords = mergeListeningHistoryRecords(state.records, event.page.records)
                state.copy(
                    loadingMore = false,
                    nextCursor = event.page.nextCursor,
                    records = mergedRecords,
                    selectedAgentIds = mergeListeningHistoryAgentSelection(
                        selectedAgentIds = state.selectedAgentIds,
                        previousAgentIds = previousAgentIds,
                        refreshedAgentIds = mergedRecords.agentIds(),
                    ),
                )
            }
            // Records and nextCursor are kept, so a retry can ask for the same page again.
            ListeningWorkbenchEvent.LoadMoreFailed -> state.copy(loadingMore = false)
            is ListeningWorkbenchEvent.FilterUpdated -> state.copy(
                selectedAgentIds = event.agentIds,
                sort = event.sort,
            )
            // Agent resolution has its own flag, separate from list loading.
            ListeningWorkbenchEvent.AgentResolutionStarted -> state.copy(
                resolvingAgents = true,
            )
            ListeningWorkbenchEvent.AgentResolutionFinished -> state.copy(
                resolvingAgents = false,
            )
            is ListeningWorkbenchEvent.DeleteStarted -> state.copy(
                deletingRecordId = event.recordId,
            )
            is ListeningWorkbenchEvent.DeleteFinished -> {
                // Drops every record with this id; if none matches, the list is unchanged but the
                // deleting marker is still cleared.
                val updatedRecords = state.records.filterNot { it.recordId == event.recordId }
                state.copy(
                    records = updatedRecords,
                    deletingRecordId = null,
                )
            }
            // The record stays in the list when deletion fails.
            ListeningWorkbenchEvent.DeleteFailed -> state.copy(
                deletingRecordId = null,
            )
            is ListeningWorkbenchEvent.MinuteLoadStarted -> state.copy(
                loadingMinuteRecordId = event.recordId,
            )
            // Clears the marker whichever record was loading, since this event carries no id.
            ListeningWorkbenchEvent.MinuteLoadFinished -> state.copy(
                loadingMinuteRecordId = null,
            )
            // Quota errors use their own field, so they never touch the list's errorMessage.
            ListeningWorkbenchEvent.QuotaLoadStarted -> state.copy(
                quotaLoading = true,
                quotaErrorMessage = null,
            )
            is ListeningWorkbenchEvent.QuotaLoaded -> state.copy(
                quotaLoading = false,
                quotaSnapshot = event.snapshot,
                quotaErrorMessage = null,
            )
            // The previous quotaSnapshot is kept, so stale quota can still show beside the error.
            ListeningWorkbenchEvent.QuotaLoadFailed -> state.copy(
                quotaLoading = false,
                quotaErrorMessage = "额度加载失败，请稍后重试",
            )
            // Also resets hasLoadedFirstPage, so the next open shows the first-load state again.
            ListeningWorkbenchEvent.Closed -> ListeningWorkbenchUiState()
        }
    }

    /**
     * Replaces the records with the page's records instead of merging them as MoreLoaded does.
     */
    private fun ListeningWorkbenchUiState.withFirstPage(page: ListeningHistoryPage): ListeningWorkbenchUiState {
        val previousAgentIds = records.agentIds()
        val currentAgentIds = page.records.agentIds()
        // Setting hasLoadedFirstPage here stops later LoadStarted and LoadFailed events from
        // showing the first-load indicator or the failure text.
        return copy(
            loading = false,
            refreshing = false,
            records = page.records,
            nextCursor = page.nextCursor,
            selectedAgentIds = mergeListeningHistoryAgentSelection(
                selectedAgentIds = selectedAgentIds,
                previousAgentIds = previousAgentIds,
                refreshedAgentIds = currentAgentIds,
            ),
            errorMessage = null,
            hasLoadedFirstPage = true,
        )
    }

}
