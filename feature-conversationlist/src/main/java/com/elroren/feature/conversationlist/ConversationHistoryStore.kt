/*
 * Runs the history screen as a small state machine. Intents from dispatch start page loads or a
 * confirmed delete on a child coroutine scope, and every change goes through transition, which
 * publishes state and records a diagnostics descriptor. Loads, deletes and close all bump
 * requestGeneration, so a newer request makes older responses stale. The account generation is
 * captured once, and any later mismatch closes the store, which cancels work, resets state and
 * ends the effects flow.
 */
package com.elroren.feature.conversationlist

import com.elroren.domain.conversation.ConversationHistoryItem
import com.elroren.domain.conversation.ConversationHistoryKind
import com.elroren.domain.conversation.ConversationHistoryPage
import com.elroren.domain.conversation.ConversationHistoryRepository
import com.elroren.ui.architecture.FeatureStore
import com.elroren.ui.architecture.diagnostics.ActionDescriptor
import com.elroren.ui.architecture.diagnostics.ActionExecutionContract
import com.elroren.ui.architecture.diagnostics.TransitionDescriptor
import com.elroren.ui.architecture.diagnostics.TransitionObserver
import com.elroren.ui.architecture.diagnostics.TransitionOutcome
import java.util.concurrent.CancellationException
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.channels.Channel
import kotlinx.coroutines.launch
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.receiveAsFlow

/**
 * On refresh the old items are dropped; otherwise page items are appended, and associateBy lets a
 * page item replace an earlier one with the same key. Items sort Session, then Plan, then others,
 * newest first. Example: items [A Session t5] plus page [A Session t7, B Plan t9] gives [A t7, B
 * t9]. The result is a fresh state, so loading, failed and delete fields revert to defaults.
 */
internal fun mergeHistoryPage(
    state: ConversationHistoryState,
    page: ConversationHistoryPage,
    refresh: Boolean,
): ConversationHistoryState {
    val merged =
        buildList {
            if (!refresh) addAll(state.items)
            addAll(page.items)
        }.associateBy { item -> item.key }.values.sortedWith(
            compareBy<ConversationHistoryItem> { item ->
                when (item.kind) {
                    ConversationHistoryKind.Session -> 0
                    ConversationHistoryKind.Plan -> 1
                    else -> 2
                }
            }.thenByDescending { item -> item.createdAt },
        )
    return ConversationHistoryState(
        items = merged,
        cursor = page.nextCursor,
        initialized = true,
    )
}

/**
 * Branch order sets priority: delete states win over loading, and both loading and failure split
 * on whether items are already shown.
 */
internal fun historyStateName(state: ConversationHistoryState): String =
    when {
        state.deleting -> "deleting"
        state.deleteFailed -> "delete_error"
        state.deleteTarget != null -> "delete_prompt"
        state.loading && state.items.isEmpty() -> "loading"
        state.loading -> "refreshing"
        state.failed && state.items.isEmpty() -> "error"
        state.failed -> "content_error"
        !state.initialized -> "idle"
        state.items.isEmpty() -> "empty"
        else -> "content"
    }

/**
 * Owns pagination, delete confirmation, and lifecycle cancellation for history.
 */
class ConversationHistoryStore(
    scope: CoroutineScope,
    private val repository: ConversationHistoryRepository,
    private val actionExecution: ActionExecutionContract?,
    private val transitionObserver: TransitionObserver,
    private val accountGenerationProvider: () -> Long,
    private val productTrackingReporter: ConversationHistoryProductTrackingReporter =
        NoopConversationHistoryProductTrackingReporter,
) : FeatureStore<ConversationHistoryState, ConversationHistoryIntent, ConversationHistoryEffect> {
    /**
     * Child of the caller's Job, so close cancels only the store's coroutines; as a supervisor,
     * one failed child leaves its siblings running.
     */
    private val owner = SupervisorJob(scope.coroutineContext[Job])
    private val storeScope = CoroutineScope(scope.coroutineContext + owner)
    private val mutableState = MutableStateFlow(ConversationHistoryState())
    private val effectChannel = Channel<ConversationHistoryEffect>(Channel.BUFFERED)
    /**
     * Read once; later calls to the provider are compared with it, and a mismatch closes the
     * store.
     */
    private val accountGeneration = accountGenerationProvider()
    private var closed = false
    private var request: Job? = null
    private var requestGeneration = 0L
    private var revision = 0L
    /**
     * Remembers whether the last load was a refresh, so Retry repeats the same kind of request;
     * true because the init load is a refresh.
     */
    private var failedRefresh = true

    override val state: StateFlow<ConversationHistoryState> = mutableState.asStateFlow()
    override val effects: Flow<ConversationHistoryEffect> = effectChannel.receiveAsFlow()

    init {
        transition(mutableState.value, "initial")
        load(refresh = true)
    }

    override fun dispatch(intent: ConversationHistoryIntent) {
        if (closed) return
        if (accountGenerationProvider() != accountGeneration) return close()
        when (intent) {
            ConversationHistoryIntent.Refresh -> if (!mutableState.value.deleting) load(refresh = true)
            // Retry acts only after a failure, so a failed next page retries from the same cursor
            // instead of reloading from the start.
            ConversationHistoryIntent.Retry -> if (mutableState.value.failed) load(failedRefresh)
            ConversationHistoryIntent.LoadMore -> {
                // Rejected requests leave state unchanged but are still recorded, because
                // transition assigns state only for APPLIED outcomes.
                if (mutableState.value.loading || mutableState.value.deleting ||
                    !mutableState.value.canLoadMore || mutableState.value.failed
                ) {
                    transition(
                        mutableState.value,
                        "load_more",
                        TransitionOutcome.REJECTED_INVALID,
                    )
                    return
                }
                load(refresh = false)
            }
            is ConversationHistoryIntent.Open -> mutableState.value.items
                .firstOrNull { it.key == intent.key }
                ?.let { effectChannel.trySend(ConversationHistoryEffect.Open(it)) }
            is ConversationHistoryIntent.RequestDelete ->
                if (!mutableState.value.deleting) mutableState.value.items.firstOrNull { it.key == intent.key }
                    ?.let {
                        // An unknown key or a running delete leaves the state as it is; opening
                        // the prompt clears any earlier delete failure.
                        transition(
                            mutableState.value.copy(deleteTarget = it, deleteFailed = false),
                            "delete_prompt",
                        )
                    }
            ConversationHistoryIntent.CancelDelete ->
                if (!mutableState.value.deleting) transition(
                    mutableState.value.copy(deleteTarget = null, deleteFailed = false),
                    "delete_cancel",
                )
            ConversationHistoryIntent.ConfirmDelete -> delete()
        }
    }

    /**
     * Requires a pending deleteTarget and no running delete. On success the item is removed by key
     * and the prompt closes; on failure deleteTarget stays set with deleteFailed, so ConfirmDelete
     * can try again.
     */
    private fun delete() {
        val target = mutableState.value.deleteTarget ?: return
        if (mutableState.value.deleting) return
        requestGeneration += 1L
        request?.cancel()
        // Loading is cleared here because the cancelled load sees a newer generation and skips its
        // own cancelled transition.
        transition(
            mutableState.value.copy(loading = false, deleting = true, deleteFailed = false),
            "delete_started",
        )
        storeScope.launch {
            var operationActionId: String? = null
            try {
                val execute: suspend () -> Unit = {
                    repository.delete(target)
                    if (closed || accountGenerationProvider() != accountGeneration) {
                        close()
                        throw CancellationException("History deletion belongs to a previous account")
                    }
                    val current = mutableState.value
                    transition(
                        current.copy(
                            items = current.items.filterNot { it.key == target.key },
                            deleteTarget = null,
                            deleting = false,
                        ),
                        "deleted",
                        actionId = operationActionId,
                    )
                    productTrackingReporter.reportDeleteSuccessSafely()
                }
                // With a contract, the delete runs inside its action, and the token's actionId
                // tags the transitions that follow.
                if (actionExecution == null) execute() else actionExecution.execute(
                    ActionDescriptor("conversation", "history", "delete", "confirmed"),
                ) { token ->
                    operationActionId = token.actionId
                    actionExecution.attachOperation(token, target.id)
                    execute()
                }
            } catch (cancelled: CancellationException) {
                throw cancelled
            } catch (_: Throwable) {
                // Failures after close or an account switch are dropped, because close has already
                // reset the state.
                if (!closed && accountGenerationProvider() == accountGeneration) {
                    transition(
                        mutableState.value.copy(deleting = false, deleteFailed = true),
                        "delete_failed",
                        actionId = operationActionId,
                    )
                }
            }
        }
    }

    /**
     * Refresh fetches from a null cursor and replaces the items; otherwise it continues from the
     * stored cursor and appends. The cursor is captured before launch, and any earlier request is
     * cancelled and superseded by the new generation.
     */
    private fun load(refresh: Boolean) {
        requestGeneration += 1L
        val generation = requestGeneration
        request?.cancel()
        val cursor = if (refresh) null else mutableState.value.cursor
        failedRefresh = refresh
        transition(
            mutableState.value.copy(loading = true, failed = false),
            if (refresh) "refresh" else "load_more",
        )
        request = storeScope.launch {
            var operationActionId: String? = null
            try {
                // A response counts only if the store is still open, no newer load, delete or
                // close has happened, and the account still matches.
                val perform: suspend () -> Unit = {
                    val page = repository.loadPage(cursor)
                    if (closed || generation != requestGeneration ||
                        accountGenerationProvider() != accountGeneration
                    ) {
                        // Only an account change closes the store here. In every stale case the
                        // thrown cancellation is not reported again below, because either closed
                        // is set or the generation has moved on.
                        if (accountGenerationProvider() != accountGeneration) close()
                        transition(
                            mutableState.value,
                            "response",
                            TransitionOutcome.IGNORED_STALE,
                            operationActionId,
                        )
                        throw CancellationException("History request no longer belongs to this page")
                    }
                    transition(
                        mergeHistoryPage(mutableState.value, page, refresh).copy(deleteTarget = mutableState.value.deleteTarget),
                        "loaded",
                        actionId = operationActionId,
                    )
                }
                if (actionExecution == null) perform() else actionExecution.execute(
                    ActionDescriptor(
                        "conversation",
                        "history",
                        "load",
                        if (refresh) "refresh" else "page",
                    ),
                ) { token ->
                    operationActionId = token.actionId
                    perform()
                }
            } catch (cancelled: CancellationException) {
                // A cancellation of the request that is still current only clears loading;
                // superseded or closed requests leave the state to whatever replaced them.
                if (!closed && generation == requestGeneration) {
                    transition(mutableState.value.copy(loading = false), "cancelled", actionId = operationActionId)
                }
                throw cancelled
            } catch (_: Throwable) {
                // Other errors keep the existing items and set failed, which enables Retry and
                // blocks LoadMore.
                if (!closed && generation == requestGeneration &&
                    accountGenerationProvider() == accountGeneration
                ) {
                    transition(
                        mutableState.value.copy(loading = false, failed = true), "failed", actionId = operationActionId,
                    )
                }
            }
        }
    }

    /**
     * Always bumps revision and records from and to labels, so rejected and stale events appear in
     * diagnostics with equal states. Observer errors are swallowed, except cancellation, which is
     * rethrown.
     */
    private fun transition(
        next: ConversationHistoryState,
        event: String,
        outcome: TransitionOutcome = TransitionOutcome.APPLIED,
        actionId: String? = null,
    ) {
        val previous = mutableState.value
        if (outcome == TransitionOutcome.APPLIED) mutableState.value = next
        revision += 1L
        runCatching {
            transitionObserver.record(
                TransitionDescriptor(
                    machineId = "conversation_history",
                    machineVersion = 1,
                    actionId = actionId,
                    fromState = historyStateName(previous),
                    event = event,
                    toState = historyStateName(mutableState.value),
                    outcome = outcome,
                    stateRevision = revision,
                    requestGeneration = requestGeneration,
                    accountGeneration = accountGeneration,
                    flags = mapOf(
                        "has_data" to mutableState.value.items.isNotEmpty().toString(),
                        "has_more" to mutableState.value.canLoadMore.toString(),
                        "deleting" to mutableState.value.deleting.toString(),
                    ),
                ),
            )
        }.onFailure { if (it is CancellationException) throw it }
    }

    /**
     * Idempotent. Bumping the generation makes in-flight responses stale, and cancelling the
     * channel ends the effects flow for collectors.
     */
    override fun close() {
        if (closed) return
        closed = true
        requestGeneration += 1L
        owner.cancel()
        transition(ConversationHistoryState(), "closed")
        effectChannel.cancel()
    }
}
