/*
 * Describes the listening workbench as one immutable value: history records with a paging cursor,
 * the agent filter and sort, busy flags per operation, and quota data with its own error.
 */
package com.elroren.feature.listening

import com.elroren.domain.listening.ListeningCommerceSnapshot
import com.elroren.domain.listening.ListeningHistoryRecord

/**
 * Defaults describe the state before any fetch: loading is true and hasLoadedFirstPage is false.
 */
data class ListeningWorkbenchUiState(
    val loading: Boolean = true,
    val refreshing: Boolean = false,
    val loadingMore: Boolean = false,
    val nextCursor: String? = null,
    val records: List<ListeningHistoryRecord> = emptyList(),
    val selectedAgentIds: Set<String> = emptySet(),
    val sort: ListeningWorkbenchSort = ListeningWorkbenchSort.Newest,
    val errorMessage: String? = null,
    val resolvingAgents: Boolean = false,
    val deletingRecordId: String? = null,
    val loadingMinuteRecordId: String? = null,
    val quotaLoading: Boolean = false,
    val quotaSnapshot: ListeningCommerceSnapshot? = null,
    val quotaErrorMessage: String? = null,
    val hasLoadedFirstPage: Boolean = false,
)
