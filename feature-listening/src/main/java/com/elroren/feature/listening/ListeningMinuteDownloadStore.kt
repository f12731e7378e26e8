/*
 * Runs at most one minute download at a time: dispatch routes a Download intent to download, which
 * launches actor.download in a child scope and reports the result as state plus a one-shot effect.
 * Every change or rejection goes through transition, which also records a diagnostic descriptor
 * with revision, request generation and account generation. A request counter lets late results be
 * ignored, and a change of account closes the store.
 */
package com.elroren.feature.listening

import com.elroren.domain.listening.ListeningMinuteDownloadRequest
import com.elroren.ui.architecture.FeatureStore
import com.elroren.ui.architecture.diagnostics.ActionDescriptor
import com.elroren.ui.architecture.diagnostics.ActionExecutionContract
import com.elroren.ui.architecture.diagnostics.TransitionDescriptor
import com.elroren.ui.architecture.diagnostics.TransitionObserver
import com.elroren.ui.architecture.diagnostics.TransitionOutcome
import kotlinx.coroutines.CancellationException
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.channels.Channel
import kotlinx.coroutines.flow.receiveAsFlow
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.launch

internal class ListeningMinuteDownloadStore(
    scope: CoroutineScope,
    private val actor: ListeningMinuteDownloadActor,
    private val actionExecution: ActionExecutionContract?,
    private val transitionObserver: TransitionObserver,
    private val accountGenerationProvider: () -> Long = { 0L },
) : FeatureStore<
        ListeningMinuteDownloadState,
        ListeningMinuteDownloadIntent,
        ListeningMinuteDownloadEffect,
        > {
    // SupervisorJob parented to the caller's Job, so close can cancel only this store's work
    // without cancelling the caller.
    private val owner = SupervisorJob(scope.coroutineContext[Job])
    private val storeScope = CoroutineScope(scope.coroutineContext + owner)
    private val mutableState = MutableStateFlow(ListeningMinuteDownloadState())
    private val effectChannel = Channel<ListeningMinuteDownloadEffect>(Channel.BUFFERED)
    // Snapshot taken once at construction; a later provider value that differs means the account
    // changed, and dispatch or a returning request then closes the store.
    private val accountGeneration = accountGenerationProvider()
    private var requestGeneration = 0L
    private var revision = 0L
    private var requestJob: Job? = null
    private var closed = false
    override val state: StateFlow<ListeningMinuteDownloadState> = mutableState.asStateFlow()
    override val effects: Flow<ListeningMinuteDownloadEffect> = effectChannel.receiveAsFlow()

    override fun dispatch(intent: ListeningMinuteDownloadIntent) {
        // After close or an account change every intent is dropped; close returns early when
        // already closed, so repeat calls do nothing.
        if (closed || accountGenerationProvider() != accountGeneration) {
            close()
            return
        }
        when (intent) {
            is ListeningMinuteDownloadIntent.Download -> download(intent.request)
        }
    }

    private fun download(request: ListeningMinuteDownloadRequest) {
        // A Download while one is running, or one with no kinds, is recorded as REJECTED_INVALID
        // and leaves state untouched.
        if (mutableState.value.downloading || request.kinds.isEmpty()) {
            transition("download_rejected", outcome = TransitionOutcome.REJECTED_INVALID)
            return
        }
        // The launched block keeps this value, e.g. 3; a later request or close moves
        // requestGeneration to 4, so the response for 3 is treated as stale.
        val generation = ++requestGeneration
        requestJob?.cancel()
        transition("download_started", ListeningMinuteDownloadState(downloading = true))
        requestJob = storeScope.launch {
            var actionId: String? = null
            try {
                val result = executeResultAction(
                    ActionDescriptor("listening", "minute_download", "download", "files"),
                    actionExecution,
                    request.minute.minuteId,
                    { actionId = it },
                ) {
                    actor.download(request)
                }
                // Checked after the suspending action returns, since close or an account change
                // may have happened while it ran.
                if (closed || generation != requestGeneration ||
                    accountGenerationProvider() != accountGeneration
                ) {
                    transition("download_response", outcome = TransitionOutcome.IGNORED_STALE, actionId = actionId)
                    // Only an account change closes here; a prior close already did its own
                    // cleanup.
                    if (!closed && accountGenerationProvider() != accountGeneration) close()
                    return@launch
                }
                // Success and failure both reset to the idle state before sending their effect;
                // trySend never suspends the coroutine.
                result.onSuccess { completed ->
                    transition("download_completed", ListeningMinuteDownloadState(), actionId = actionId)
                    effectChannel.trySend(ListeningMinuteDownloadEffect.Completed(completed))
                }
                result.onFailure {
                    transition("download_failed", ListeningMinuteDownloadState(), actionId = actionId)
                    effectChannel.trySend(ListeningMinuteDownloadEffect.Failed)
                }
            } catch (e: CancellationException) {
                // Rethrown so coroutine cancellation still propagates.
                throw e
            }
        }
    }

    private fun transition(
        event: String,
        next: ListeningMinuteDownloadState? = null,
        outcome: TransitionOutcome = TransitionOutcome.APPLIED,
        actionId: String? = null,
    ) {
        val current = mutableState.value
        // State changes only for APPLIED with a next state, but revision grows for every recorded
        // event, including rejected and stale ones.
        if (outcome == TransitionOutcome.APPLIED && next != null) mutableState.value = next
        revision += 1L
        try {
            // The from and to labels come from the downloading flag before and after the update;
            // the closed event always reports closed.
            transitionObserver.record(
                TransitionDescriptor(
                    "listening_minute_download",
                    1,
                    actionId,
                    if (current.downloading) "downloading" else "ready",
                    event,
                    if (event == "closed") "closed" else if (mutableState.value.downloading) "downloading" else "ready",
                    outcome,
                    revision,
                    requestGeneration,
                    accountGeneration,
                    emptyMap(),
                ),
            )
        } catch (e: CancellationException) {
            throw e
        } catch (e: Throwable) {
            // Diagnostics failures must not affect the store.
        }
    }

    override fun close() {
        if (closed) return
        closed = true
        // Raising the generation makes any in-flight result fail the staleness check even if it
        // resumes before cancellation takes effect.
        requestGeneration += 1L
        owner.cancel()
        // State is reset and recorded before the channel is cancelled, which ends the effects flow
        // for collectors.
        transition("closed", ListeningMinuteDownloadState())
        effectChannel.cancel()
    }
}
