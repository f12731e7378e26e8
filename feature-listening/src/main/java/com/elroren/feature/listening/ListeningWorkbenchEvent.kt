/*
 * Lists every event the listening workbench can emit. Most actions come as a started event
 * followed by a success or failure event. The interface is sealed, so a `when` over it can cover
 * all cases without an else branch.
 */
package com.elroren.feature.listening

import com.elroren.domain.listening.ListeningCommerceSnapshot
import com.elroren.domain.listening.ListeningHistoryPage

sealed interface ListeningWorkbenchEvent {
    data class LoadStarted(val refresh: Boolean) : ListeningWorkbenchEvent
    data class FirstPageLoaded(val page: ListeningHistoryPage) : ListeningWorkbenchEvent
    /**
     * This event carries no cause, so no error detail travels with it.
     */
    data object LoadFailed : ListeningWorkbenchEvent
    data object AgentResolutionStarted : ListeningWorkbenchEvent
    data object AgentResolutionFinished : ListeningWorkbenchEvent
    data object QuotaLoadStarted : ListeningWorkbenchEvent
    data class QuotaLoaded(val snapshot: ListeningCommerceSnapshot) : ListeningWorkbenchEvent
    data object QuotaLoadFailed : ListeningWorkbenchEvent
    /**
     * The agent-id set and the sort order always travel together in one event.
     */
    data class FilterUpdated(val agentIds: Set<String>, val sort: ListeningWorkbenchSort) : ListeningWorkbenchEvent
    data object LoadMoreStarted : ListeningWorkbenchEvent
    data class MoreLoaded(val page: ListeningHistoryPage) : ListeningWorkbenchEvent
    data object LoadMoreFailed : ListeningWorkbenchEvent
    data class DeleteStarted(val recordId: String) : ListeningWorkbenchEvent
    data class DeleteFinished(val recordId: String) : ListeningWorkbenchEvent
    /**
     * This event has no record id, unlike DeleteStarted and DeleteFinished.
     */
    data object DeleteFailed : ListeningWorkbenchEvent
    data class MinuteLoadStarted(val recordId: String) : ListeningWorkbenchEvent
    data object MinuteLoadFinished : ListeningWorkbenchEvent
    data object Closed : ListeningWorkbenchEvent
}
