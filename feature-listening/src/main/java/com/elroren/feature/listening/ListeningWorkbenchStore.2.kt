package com.elroren.feature.listening

import com.elroren.domain.listening.ListeningAgent
import com.elroren.domain.listening.ListeningHistoryRecord
import com.elroren.domain.listening.ListeningHistoryStatus
import com.elroren.domain.listening.ListeningWorkbenchAgent
import com.elroren.ui.architecture.diagnostics.ActionDescriptor
import com.elroren.ui.architecture.diagnostics.ActionExecutionContract
import com.elroren.ui.architecture.diagnostics.ActionExecutionOutcome
import com.elroren.ui.architecture.diagnostics.ActionToken
import java.util.concurrent.CancellationException

/**
 * Incoming records replace the first current record sharing any non-blank id, or are appended;
 * current order is kept.
 */
internal fun mergeListeningHistoryRecords(
    current: List<ListeningHistoryRecord>,
    incoming: List<ListeningHistoryRecord>,
): List<ListeningHistoryRecord> {
    val result = current.toMutableList()
    incoming.forEach { record ->
        val index = result.indexOfFirst { existing -> existing.hasSameListeningIdentity(record) }
        if (index >= 0) {
            result[index] = record
        } else {
            result += record
        }
    }
    return result
}

/**
 * Blank ids never match, so records with only blank ids are always appended as new.
 */
private fun ListeningHistoryRecord.hasSameListeningIdentity(other: ListeningHistoryRecord): Boolean =
    recordId.isNotBlank() && recordId == other.recordId ||
        minuteId.isNotBlank() && minuteId == other.minuteId ||
        meetingId.isNotBlank() && meetingId == other.meetingId

internal suspend fun <T> executeResultAction(
    descriptor: ActionDescriptor,
    actionExecution: ActionExecutionContract?,
    operationId: String? = null,
    onActionStarted: (String?) -> Unit,
    block: suspend () -> Result<T>,
): Result<T> {
    if (actionExecution == null) {
        onActionStarted(null)
        return block()
    }
    var blockStarted = false
    var businessResult: Result<T>? = null
    var failure: Throwable? = null
    try {
        return actionExecution.executeClassified(
            descriptor,
            { result: Result<T> ->
                if (result.isSuccess) ActionExecutionOutcome.SUCCESS else ActionExecutionOutcome.FAILURE
            },
        ) { token: ActionToken ->
            blockStarted = true
            // The operation is attached before onActionStarted so the reported action id already
            // carries it.
            operationId?.let { actionExecution.attachOperation(token, it) }
            onActionStarted(token.actionId)
            block().also { businessResult = it }
        }
    } catch (error: CancellationException) {
        throw error
    } catch (error: Throwable) {
        failure = error
    }

    // A result produced by the block wins over a failure raised by the execution wrapper.
    businessResult?.let { return it }
    if (blockStarted) {
        // The block already ran and threw, so its error is returned rather than running the block
        // a second time; failure is set on this path because a normal return would have exited
        // above.
        return Result.failure(failure!!)
    }

    // The wrapper failed before the block ran: run it without action tracking.
    onActionStarted(null)
    return block()
}

private fun ListeningWorkbenchEvent.diagnosticName(): String =
    when (this) {
        is ListeningWorkbenchEvent.LoadStarted -> if (refresh) "refresh" else "initial_load"
        is ListeningWorkbenchEvent.FirstPageLoaded -> "first_page_loaded"
        ListeningWorkbenchEvent.LoadFailed -> "load_failed"
        ListeningWorkbenchEvent.LoadMoreStarted -> "load_more"
        is ListeningWorkbenchEvent.MoreLoaded -> "page_loaded"
        ListeningWorkbenchEvent.LoadMoreFailed -> "load_more_failed"
        is ListeningWorkbenchEvent.FilterUpdated -> "filter_updated"
        ListeningWorkbenchEvent.AgentResolutionStarted -> "agent_resolution_started"
        ListeningWorkbenchEvent.AgentResolutionFinished -> "agent_resolution_finished"
        is ListeningWorkbenchEvent.DeleteStarted -> "delete_started"
        is ListeningWorkbenchEvent.DeleteFinished -> "delete_finished"
        ListeningWorkbenchEvent.DeleteFailed -> "delete_failed"
        is ListeningWorkbenchEvent.MinuteLoadStarted -> "minute_load_started"
        ListeningWorkbenchEvent.MinuteLoadFinished -> "minute_load_finished"
        ListeningWorkbenchEvent.QuotaLoadStarted -> "quota_load_started"
        is ListeningWorkbenchEvent.QuotaLoaded -> "quota_loaded"
        ListeningWorkbenchEvent.QuotaLoadFailed -> "quota_load_failed"
        ListeningWorkbenchEvent.Closed -> "closed"
    }

private fun ListeningWorkbenchUiState.diagnosticStateName(): String =
    when {
        deletingRecordId != null -> "deleting"
        loadingMinuteRecordId != null -> "loading_minute"
        quotaLoading -> "loading_quota"
        loading && records.isEmpty() -> "loading"
        refreshing -> "refreshing"
        errorMessage != null && records.isEmpty() -> "error"
        !hasLoadedFirstPage -> "idle"
        records.isEmpty() -> "empty"
        else -> "content"
    }

internal fun resolveListeningWorkbenchStart(
    agents: List<ListeningWorkbenchAgent>,
): ListeningWorkbenchStartDecision =
    when {
        agents.isEmpty() -> ListeningWorkbenchStartDecision.Unavailable("暂无可用 Agent")
        agents.size == 1 -> ListeningWorkbenchStartDecision.Start(agents.single())
        else ->
            ListeningWorkbenchStartDecision.Choose(
                agents.sortedByDescending { it.isMain },
            )
    }

internal fun ListeningWorkbenchUiState.visibleRecords(): List<ListeningHistoryRecord> {
    val filtered =
        records.filter { record ->
            record.agent.clawId in selectedAgentIds
        }
    // Generating records always lead, newest first, whatever sort is chosen.
    val generating =
        filtered
            .filter { it.status == ListeningHistoryStatus.Generating }
            .sortedByDescending { it.startedAtMillis }
    val today =
        filtered
            .filter { it.status != ListeningHistoryStatus.Generating }
            .let { records ->
                when (sort) {
                    ListeningWorkbenchSort.Newest -> records.sortedByDescending { it.startedAtMillis }
                    ListeningWorkbenchSort.Oldest -> records.sortedBy { it.startedAtMillis }
                }
            }
    return generating + today
}

/**
 * Each agent comes from its first record in records order.
 */
internal fun ListeningWorkbenchUiState.filterAgents(): List<ListeningAgent> =
    records
        .distinctBy { it.agent.clawId }
        .map { it.agent }

internal fun mergeListeningHistoryAgentSelection(
    selectedAgentIds: Set<String>,
    previousAgentIds: Set<String>,
    refreshedAgentIds: Set<String>,
): Set<String> {
    // With no earlier agent set, treat it as a first load and select every agent.
    if (previousAgentIds.isEmpty()) return refreshedAgentIds
    val added = refreshedAgentIds.minus(previousAgentIds)
    // Keeps choices for agents still present and auto-selects new ones, e.g. selected {a},
    // previous {a,b}, refreshed {a,c} gives {a,c}.
    return selectedAgentIds.intersect(refreshedAgentIds) + added
}

private fun List<ListeningHistoryRecord>.agentIds(): Set<String> =
    mapTo(linkedSetOf()) { it.agent.clawId }
