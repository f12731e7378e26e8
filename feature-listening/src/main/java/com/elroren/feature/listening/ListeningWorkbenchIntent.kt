/*
 * Lists every action the listening workbench can receive as one sealed set, so a when expression
 * over it can be exhaustive.
 */
package com.elroren.feature.listening

import com.elroren.domain.listening.ListeningHistoryRecord

sealed interface ListeningWorkbenchIntent {
    data object Refresh : ListeningWorkbenchIntent
    data object Retry : ListeningWorkbenchIntent
    data object LoadMore : ListeningWorkbenchIntent
    data class UpdateFilter(
        val agentIds: Set<String>,
        val sort: ListeningWorkbenchSort,
    ) : ListeningWorkbenchIntent

    /**
     * Because force defaults to true, LoadQuota() asks for a forced load unless the caller passes
     * false.
     */
    data class LoadQuota(val force: Boolean = true) : ListeningWorkbenchIntent
    data class LoadMinute(val record: ListeningHistoryRecord) : ListeningWorkbenchIntent
    data class DeleteRecord(val recordId: String) : ListeningWorkbenchIntent
    data object ResolveStart : ListeningWorkbenchIntent
    data object SyncGenerating : ListeningWorkbenchIntent
}
