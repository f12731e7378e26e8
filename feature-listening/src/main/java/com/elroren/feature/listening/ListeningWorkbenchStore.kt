/*
 * Drives the listening history workbench by turning intents into reducer events and running each
 * kind of work in its own coroutine: history pages, agent resolution, deletion, minute files and
 * quota. Every state change goes through transition, which applies ListeningWorkbenchReducer and
 * reports a diagnostic descriptor to the observer. Each operation kind has its own generation
 * counter, and page loads and deletes share requestGeneration. A response is applied only if its
 * generation is still current, the store is open and the account has not changed. One-shot
 * outcomes such as messages, start decisions and loaded minutes travel through a buffered effect
 * channel. Top-level helpers merge record lists, wrap blocks in optional action tracking, name
 * states and events for diagnostics, and derive visible records and agent selections.
 */
package com.elroren.feature.listening

import com.elroren.domain.listening.ListeningHistoryStatus
import com.elroren.domain.listening.ListeningHistoryRecord
import com.elroren.ui.architecture.FeatureStore
import com.elroren.ui.architecture.diagnostics.ActionDescriptor
import com.elroren.ui.architecture.diagnostics.ActionExecutionContract
import com.elroren.ui.architecture.diagnostics.NoOpTransitionObserver
import com.elroren.ui.architecture.diagnostics.TransitionDescriptor
import com.elroren.ui.architecture.diagnostics.TransitionObserver
import com.elroren.ui.architecture.diagnostics.TransitionOutcome
import java.util.concurrent.CancellationException
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.launch
import kotlinx.coroutines.channels.Channel
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.receiveAsFlow
import com.elroren.domain.listening.ListeningAgent
import com.elroren.domain.listening.ListeningWorkbenchAgent
import com.elroren.ui.architecture.diagnostics.ActionExecutionOutcome
import com.elroren.ui.architecture.diagnostics.ActionToken

/** Coroutine facade for the listening/meeting history route; policy stays in [ListeningWorkbenchReducer]. */
class ListeningWorkbenchStore(
    scope: CoroutineScope,
    private val actor: ListeningWorkbenchActor,
    private val actionExecution: ActionExecutionContract? = null,
    private val transitionObserver: TransitionObserver = NoOpTransitionObserver,
    private val accountGenerationProvider: () -> Long = { 0L }
) : FeatureStore<ListeningWorkbenchUiState, ListeningWorkbenchIntent, ListeningWorkbenchEffect> {
    // The SupervisorJob is a child of the caller's Job, so one failing launch does not cancel its
    // siblings. close() can cancel all store work through owner.cancel() without cancelling the
    // parent scope.
    private val owner = SupervisorJob(scope.coroutineContext[Job])
    private val storeScope = CoroutineScope(scope.coroutineContext + owner)
    private val mutableState = MutableStateFlow(ListeningWorkbenchUiState())
    // Effects are sent with trySend, so they never suspend. A send is dropped when the buffer is
    // full or after close() cancels the channel.
    private val effectChannel = Channel<ListeningWorkbenchEffect>(Channel.BUFFERED)
    // Captured once at construction; isActiveAccount compares every later provider value against
    // it. The default provider always returns 0, so it never reports a change.
    private val accountGeneration = accountGenerationProvider()

    private var closed = false
    // Incremented on every transition, including rejected and stale ones, so it counts diagnostic
    // records rather than state changes.
    private var stateRevision = 0L
    // Shared by load, loadMore, deleteRecord and close, so any of them invalidates an in-flight
    // page request.
    private var requestGeneration = 0L
    // Agent, minute, quota and delete work each use a separate counter, so for example a quota
    // reload never makes a page response stale.
    private var agentGeneration = 0L
    private var minuteGeneration = 0L
    private var quotaGeneration = 0L
    private var deleteGeneration = 0L
    // Shared by first-page loads and loadMore, so starting either one cancels the other.
    private var requestJob: Job? = null
    private var agentJob: Job? = null
    private var minuteJob: Job? = null
    private var quotaJob: Job? = null
    private var deleteJob: Job? = null

    override val state: StateFlow<ListeningWorkbenchUiState> = mutableState.asStateFlow()
    override val effects: Flow<ListeningWorkbenchEffect> = effectChannel.receiveAsFlow()

    // The first load starts at construction, before any intent is dispatched.
    init {
        load(refresh = false)
    }

    // If the account generation has changed, the check closes the store, so this and every later
    // intent is dropped.
    override fun dispatch(intent: ListeningWorkbenchIntent) {
        if (!isActiveAccount()) return
        when (intent) {
            ListeningWorkbenchIntent.Retry -> load(refresh = false)
            // Refresh is rejected while a delete is in flight; Retry is not gated this way.
            ListeningWorkbenchIntent.Refresh -> if (mutableState.value.deletingRecordId == null) {
                load(refresh = true)
            } else {
                rejected("refresh")
            }

            ListeningWorkbenchIntent.SyncGenerating -> {
                // Syncing needs no running page request and at least one Generating record. For
                // example, if every record is completed, the intent is recorded as rejected
                // "generating_sync".
                if (requestJob?.isActive == true ||
                    mutableState.value.records.none { it.status == ListeningHistoryStatus.Generating }
                ) {
                    rejected("generating_sync")
                } else {
                    load(refresh = false, startEvent = "generating_sync")
                }
            }
            ListeningWorkbenchIntent.LoadMore -> loadMore()
            is ListeningWorkbenchIntent.UpdateFilter -> transition(
                ListeningWorkbenchEvent.FilterUpdated(intent.agentIds, intent.sort)
            )
            ListeningWorkbenchIntent.ResolveStart -> resolveStart()
            is ListeningWorkbenchIntent.DeleteRecord -> deleteRecord(intent.recordId)
            is ListeningWorkbenchIntent.LoadMinute -> loadMinute(intent.record)
            is ListeningWorkbenchIntent.LoadQuota -> loadQuota(intent.force)
        }
    }

    // The generation is bumped before the old job is cancelled, so the cancelled coroutine's catch
    // sees itself as stale and reports nothing. Only a cancellation that comes without a bump,
    // such as cancellation of the parent scope, is reported as "cancelled".
    private fun load(refresh: Boolean, startEvent: String? = null) {
        val generation = ++requestGeneration
        requestJob?.cancel()
        transition(
            ListeningWorkbenchEvent.LoadStarted(refresh = refresh),
            eventName = startEvent ?: ListeningWorkbenchEvent.LoadStarted(refresh = refresh).diagnosticName()
        )
        requestJob = storeScope.launch {
            // Only a non-refresh load before any first page shows the cached page, recorded as
            // "cache_loaded". The network request still runs and later replaces it. This read sits
            // outside the try, so cancellation here is not reported.
            if (!refresh && !mutableState.value.hasLoadedFirstPage) {
                val cached = actor.loadCachedFirstPage().getOrNull()
                if (cached != null && isCurrent(generation)) {
                    transition(ListeningWorkbenchEvent.FirstPageLoaded(cached), eventName = "cache_loaded")
                }
            }
            // Set by the onActionStarted callback; it stays null when the action is untracked.
            var operationActionId: String? = null
            try {
                val result = executeResultAction(
                    ActionDescriptor(
                        module = "listening",
                        scene = "workbench",
                        actionType = "load",
                        flowName = "first_page"
                    ),
                    actionExecution,
                    onActionStarted = { operationActionId = it },
                    block = { actor.loadHistory(cursor = null) }
                )
                // The response is checked after the await, since a newer load, delete or close may
                // have run meanwhile.
                if (!isCurrent(generation)) {
                    ignoredStale("first_page_response", operationActionId)
                    return@launch
                }
                result.onSuccess { page ->
                    transition(
                        ListeningWorkbenchEvent.FirstPageLoaded(page),
                        actionId = operationActionId
                    )
                }
                result.onFailure {
                    // Read before LoadFailed is reduced, so the decision uses the state as it was
                    // before the failure. Only a refresh over already loaded data shows a message;
                    // other failures rely on state alone.
                    val hadData = mutableState.value.hasLoadedFirstPage
                    transition(ListeningWorkbenchEvent.LoadFailed, actionId = operationActionId)
                    if (refresh && hadData) showMessage("刷新失败，请稍后重试")
                }
            } catch (e: CancellationException) {
                if (isCurrent(generation)) {
                    transition(
                        ListeningWorkbenchEvent.LoadFailed,
                        eventName = "cancelled",
                        actionId = operationActionId
                    )
                }
                // Rethrown so the coroutine still ends as cancelled.
                throw e
            }
        }
    }

    private fun loadMore() {
        val cursor = mutableState.value.nextCursor
        // A next page needs a cursor, no page load already running and no delete in flight. The
        // cursor is captured here, so the request uses the position at dispatch time.
        if (cursor == null || mutableState.value.loadingMore || mutableState.value.deletingRecordId != null) {
            rejected("load_more")
            return
        }
        val generation = ++requestGeneration
        requestJob?.cancel()
        transition(ListeningWorkbenchEvent.LoadMoreStarted)
        requestJob = storeScope.launch {
            var operationActionId: String? = null
            val result = executeResultAction(
                ActionDescriptor(
                    module = "listening",
                    scene = "workbench",
                    actionType = "load",
                    flowName = "page"
                ),
                actionExecution,
                onActionStarted = { operationActionId = it },
                block = { actor.loadHistory(cursor = cursor) }
            )
            if (!isCurrent(generation)) {
                ignoredStale("page_response", operationActionId)
                return@launch
            }
            result.onSuccess { page ->
                transition(ListeningWorkbenchEvent.MoreLoaded(page), actionId = operationActionId)
            }
            result.onFailure {
                transition(ListeningWorkbenchEvent.LoadMoreFailed, actionId = operationActionId)
                showMessage("加载更多失败，请重试")
            }
        }
    }

    private fun resolveStart() {
        // A second resolution is rejected while one is running.
        if (mutableState.value.resolvingAgents) {
            rejected("resolve_start")
            return
        }
        agentJob?.cancel()
        val generation = ++agentGeneration
        transition(ListeningWorkbenchEvent.AgentResolutionStarted)
        agentJob = storeScope.launch {
            var operationActionId: String? = null
            val result = executeResultAction(
                ActionDescriptor(
                    module = "listening",
                    scene = "workbench",
                    actionType = "resolve",
                    flowName = "start_agent"
                ),
                actionExecution,
                onActionStarted = { operationActionId = it },
                block = { actor.loadAgents() }
            )
            // A cancelled resolution never reaches this check, because the awaited call throws;
            // the check catches resolutions superseded while they were finishing.
            if (!isCurrentOperation(generation, agentGeneration)) {
                ignoredStale("agent_resolution_response", operationActionId)
                return@launch
            }
            // The finish event is applied whether loading succeeded or failed. A failure becomes
            // an Unavailable decision with a fixed message.
            transition(ListeningWorkbenchEvent.AgentResolutionFinished, actionId = operationActionId)
            val decision = result.fold(
                onSuccess = { resolveListeningWorkbenchStart(it) },
                onFailure = { ListeningWorkbenchStartDecision.Unavailable("Agent 列表加载失败，请稍后重试") }
            )
            effectChannel.trySend(ListeningWorkbenchEffect.StartResolved(decision))
        }
    }

    private fun deleteRecord(id: String) {
        // A blank id, or a delete already in flight, is rejected without touching state.
        if (id.isBlank() || mutableState.value.deletingRecordId != null) {
            rejected("delete")
            return
        }
        // The bump and cancel stop any in-flight page load from writing the list while the delete
        // runs.
        requestGeneration += 1
        requestJob?.cancel()
        deleteJob?.cancel()
        val generation = ++deleteGeneration
        transition(ListeningWorkbenchEvent.DeleteStarted(id))
        deleteJob = storeScope.launch {
            var operationActionId: String? = null
            val result = executeResultAction(
                ActionDescriptor(
                    module = "listening",
                    scene = "workbench",
                    actionType = "delete",
                    flowName = "history_record"
                ),
                actionExecution,
                operationId = id,
                onActionStarted = { operationActionId = it },
                block = { actor.deleteRecord(id) }
            )
            if (!isCurrentOperation(generation, deleteGeneration)) {
                ignoredStale("delete_response", operationActionId)
                return@launch
            }
            result.onSuccess {
                transition(ListeningWorkbenchEvent.DeleteFinished(id), actionId = operationActionId)
                effectChannel.trySend(ListeningWorkbenchEffect.DeleteSucceeded)
                // After a successful delete, a refresh starts directly, without the Refresh
                // intent's deleting check. For example, deleting "r1" records
                // DeleteFinished("r1"), emits DeleteSucceeded and then starts a new refresh
                // generation.
                load(refresh = true)
            }
            result.onFailure {
                transition(ListeningWorkbenchEvent.DeleteFailed, actionId = operationActionId)
                showMessage("删除失败，请重试")
            }
        }
    }

    private fun loadMinute(record: ListeningHistoryRecord) {
        // There is no guard, so a new minute request always cancels and supersedes the previous
        // one.
        minuteJob?.cancel()
        val generation = ++minuteGeneration
        transition(ListeningWorkbenchEvent.MinuteLoadStarted(record.recordId))
        minuteJob = storeScope.launch {
            var operationActionId: String? = null
            val result = executeResultAction(
                ActionDescriptor(
                    module = "listening",
                    scene = "workbench",
                    actionType = "load",
                    flowName = "minute_file"
                ),
                actionExecution,
                operationId = record.meetingId.ifBlank { record.recordId },
                onActionStarted = { operationActionId = it },
                block = { actor.loadMinute(record) }
            )
            if (!isCurrentOperation(generation, minuteGeneration)) {
                ignoredStale("minute_response", operationActionId)
                return@launch
            }
            // Applied for both success and failure, before the result is examined.
            transition(ListeningWorkbenchEvent.MinuteLoadFinished, actionId = operationActionId)
            result.onSuccess { minute ->
                if (minute == null) {
                    showMessage("未获取到会议文件")
                } else {
                    effectChannel.trySend(
                        ListeningWorkbenchEffect.MinuteLoaded(
                            minute = minute,
                            agentName = record.agent.name
                        )
                    )
                }
            }
            result.onFailure {
                showMessage("会议文件加载失败，请稍后重试")
            }
        }
    }

    private fun loadQuota(force: Boolean) {
        // Each call supersedes the previous quota request; force is passed to the actor unchanged.
        quotaJob?.cancel()
        val generation = ++quotaGeneration
        transition(ListeningWorkbenchEvent.QuotaLoadStarted)
        quotaJob = storeScope.launch {
            var operationActionId: String? = null
            val result = executeResultAction(
                ActionDescriptor(
                    module = "listening",
                    scene = "workbench",
                    actionType = "load",
                    flowName = "quota"
                ),
                actionExecution,
                onActionStarted = { operationActionId = it },
                block = { actor.loadQuota(force) }
            )
            if (!isCurrentOperation(generation, quotaGeneration)) {
                ignoredStale("quota_response", operationActionId)
                return@launch
            }
            result.onSuccess { quota ->
                transition(ListeningWorkbenchEvent.QuotaLoaded(quota), actionId = operationActionId)
            }
            result.onFailure {
                transition(ListeningWorkbenchEvent.QuotaLoadFailed, actionId = operationActionId)
            }
        }
    }

    private fun transition(
        event: ListeningWorkbenchEvent,
        eventName: String = event.diagnosticName(),
        outcome: TransitionOutcome = TransitionOutcome.APPLIED,
        actionId: String? = null
    ) {
        val before = mutableState.value
        // Only APPLIED outcomes reach the reducer; the other outcomes leave the state unchanged
        // and only produce a diagnostic record.
        if (outcome == TransitionOutcome.APPLIED) {
            mutableState.value = ListeningWorkbenchReducer.reduce(before, event)
        }
        stateRevision += 1
        // Observer failures are swallowed, except cancellation, which is rethrown. The new state
        // is already set by then, so a throwing observer cannot undo a transition.
        runCatching {
            transitionObserver.record(
                TransitionDescriptor(
                    machineId = "listening_workbench",
                    machineVersion = 2,
                    actionId = actionId,
                    fromState = before.diagnosticStateName(),
                    event = eventName,
                    toState = if (event == ListeningWorkbenchEvent.Closed) {
                        "closed"
                    } else {
                        mutableState.value.diagnosticStateName()
                    },
                    outcome = outcome,
                    stateRevision = stateRevision,
                    requestGeneration = requestGeneration,
                    accountGeneration = accountGeneration,
                    flags = mapOf(
                        "has_data" to mutableState.value.records.isNotEmpty().toString(),
                        "has_more" to (mutableState.value.nextCursor != null).toString(),
                        "resolving_agents" to mutableState.value.resolvingAgents.toString(),
                        "loading_minute" to (mutableState.value.loadingMinuteRecordId != null).toString(),
                        "loading_quota" to mutableState.value.quotaLoading.toString()
                    )
                )
            )
        }.onFailure { error -> if (error is CancellationException) throw error }
    }

    // The event passed here is never reduced because the outcome is REJECTED_INVALID, so eventName
    // alone identifies what was rejected.
    private fun rejected(eventName: String) {
        transition(
            ListeningWorkbenchEvent.LoadMoreFailed,
            eventName = eventName,
            outcome = TransitionOutcome.REJECTED_INVALID
        )
    }

    // As with rejected(), the event is not reduced; the record marks a response that arrived after
    // its generation was superseded.
    private fun ignoredStale(eventName: String, actionId: String?) {
        transition(
            event = ListeningWorkbenchEvent.LoadMoreFailed,
            eventName = eventName,
            outcome = TransitionOutcome.IGNORED_STALE,
            actionId = actionId
        )
    }

    private fun showMessage(message: String) {
        effectChannel.trySend(ListeningWorkbenchEffect.ShowMessage(message))
    }

    // Besides comparing generations, this can close the store as a side effect of the account
    // check.
    private fun isCurrent(generation: Long): Boolean =
        !closed && generation == requestGeneration && isActiveAccount()

    private fun isCurrentOperation(generation: Long, current: Long): Boolean =
        !closed && generation == current && isActiveAccount()

    private fun isActiveAccount(): Boolean {
        // For example, a store built while the provider returned 3 closes itself as soon as the
        // provider returns 4, then reports inactive.
        if (closed) return false
        if (accountGenerationProvider() == accountGeneration) return true
        close()
        return false
    }

    override fun close() {
        // Repeat calls are ignored. Bumping every generation makes any coroutine still running see
        // itself as stale at its next check.
        if (closed) return
        closed = true
        requestGeneration += 1
        agentGeneration += 1
        minuteGeneration += 1
        quotaGeneration += 1
        deleteGeneration += 1
        owner.cancel()
        // Closed is recorded before the channel is cancelled; effects sent afterwards are dropped.
        transition(ListeningWorkbenchEvent.Closed)
        effectChannel.cancel()
    }
}

/**
 * Existing order is kept: an incoming record replaces the first matching one in place, otherwise
 * it is appended. For example, current [A(r1), B(r2)] with incoming [B'(r2), C(r3)] gives [A, B',
 * C]. Two matching incoming records collapse into the later one.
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
 * && binds tighter than ||, so any single non-blank id that matches is enough. Two records with
 * different recordIds but the same meetingId count as the same. Blank ids never match.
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
    // Without a contract, the block runs exactly once, with a null action id.
    if (actionExecution == null) {
        onActionStarted(null)
        return block()
    }
    // blockStarted is set before attachOperation and onActionStarted. If either throws, that
    // failure is returned and block is never called.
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
            operationId?.let { actionExecution.attachOperation(token, it) }
            onActionStarted(token.actionId)
            // The business result is kept, so a failure raised by the wrapper after the block
            // finishes does not replace it.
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
        // This line is reached only after the try failed, so the catch has already assigned
        // failure.
        return Result.failure(failure!!)
    }

    // The wrapper failed before the block ran: run it without action tracking.
    onActionStarted(null)
    return block()
}

/**
 * Supplies the default eventName for transition; LoadStarted is split into "refresh" and
 * "initial_load".
 */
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

/**
 * The first matching branch wins. For example, a delete during a quota load reports "deleting". A
 * load over existing records falls through to "refreshing" or "content".
 */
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

/**
 * No agents gives Unavailable, and exactly one starts directly. Otherwise isMain agents sort
 * first, and the stable sort keeps their relative order.
 */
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

/**
 * Records whose agent is not in selectedAgentIds are hidden, so an empty selection shows nothing.
 * Generating records always come first, newest first, and the sort applies only to the rest. For
 * example, with Oldest, [g@200, g@100] and [a@50, b@300] become [g200, g100, a50, b300].
 */
internal fun ListeningWorkbenchUiState.visibleRecords(): List<ListeningHistoryRecord> {
    val filtered =
        records.filter { record ->
            record.agent.clawId in selectedAgentIds
        }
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
 * Each clawId contributes the agent of its first record, in record order.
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
    // The first refresh, with no previous ids, selects every refreshed agent. Later refreshes keep
    // the selected ids that still exist and add newly seen ones. For example, previous {a,b},
    // selected {a} and refreshed {a,c} give {a,c}.
    if (previousAgentIds.isEmpty()) return refreshedAgentIds
    val added = refreshedAgentIds.minus(previousAgentIds)
    return selectedAgentIds.intersect(refreshedAgentIds) + added
}

/**
 * The linked set removes duplicates and keeps first-seen order.
 */
internal fun List<ListeningHistoryRecord>.agentIds(): Set<String> =
    mapTo(linkedSetOf()) { it.agent.clawId }
