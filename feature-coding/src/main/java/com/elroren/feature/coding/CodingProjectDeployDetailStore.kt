/*
 * Runs the deploy detail screen. Intents, background results and poll ticks all go into one
 * unbounded event channel, and a single coroutine handles them one at a time. Each handler turns
 * its input into an action. The reducer maps the action to the next UI state plus effects, and
 * those effects are forwarded to the effect channel. Loads, notices, cancel and redeploy run as
 * child jobs of a supervisor job and report back by queuing actions tagged with ids from one
 * shared counter. After each finished load, polling starts or stops depending on whether the
 * deploy or any channel is still pending or running.
 */
package com.elroren.feature.coding

import com.elroren.domain.coding.CodingDeployAccess
import com.elroren.domain.coding.CodingDeployRecord
import com.elroren.domain.coding.CodingDeployRepository
import com.elroren.domain.coding.CodingDeployStatus
import com.elroren.domain.coding.CodingDeployCreationResult
import com.elroren.ui.architecture.FeatureStore
import kotlinx.coroutines.CancellationException
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.CoroutineStart
import kotlinx.coroutines.Job
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import kotlinx.coroutines.channels.Channel
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.receiveAsFlow

/**
 * Two-second delay between poll ticks while a deploy is still in progress.
 */
internal const val DeployDetailRefreshIntervalMillis = 2_000L

/**
 * Checks project access before fetching the deploy. A failed access call yields Failed with its
 * message or a fallback text. Collaborator access yields CollaboratorBlocked and never fetches the
 * detail. Otherwise the detail result folds into Loaded or Failed.
 */
internal suspend fun loadCodingDeployDetail(
    repository: CodingDeployRepository,
    projectId: String,
    deployId: String
): CodingDeployDetailLoadState {
    val accessResult = repository.getDeployAccess(projectId)
    accessResult.exceptionOrNull()?.let { error ->
        return CodingDeployDetailLoadState.Failed(error.message ?: "项目权限校验失败")
    }
    // Cannot throw here, because a failed access result has already returned above.
    val access = accessResult.getOrThrow()
    if (access is CodingDeployAccess.Collaborator) {
        return CodingDeployDetailLoadState.CollaboratorBlocked(access)
    }

    val detailResult = repository.getDeployDetail(projectId, deployId)
    return detailResult.fold(
        onSuccess = { CodingDeployDetailLoadState.Loaded(it) },
        onFailure = {
            CodingDeployDetailLoadState.Failed(it.message ?: "部署详情加载失败")
        }
    )
}

/**
 * Dialogs may open and cancel or redeploy may start only for a Loaded deploy with no action in
 * flight; any other load state returns false.
 */
internal fun shouldMutateCodingDeployDetail(
    state: CodingDeployDetailLoadState,
    actionRunning: Boolean
): Boolean {
    return state is CodingDeployDetailLoadState.Loaded && !actionRunning
}

/**
 * True when the record or any of its channels is Pending or Running. A record whose own status is
 * neither, but which has one Running channel, still counts as in progress and keeps polling alive.
 */
internal fun CodingDeployRecord.isDeployInProgress(): Boolean {
    return status == CodingDeployStatus.Pending ||
        status == CodingDeployStatus.Running ||
        channels.any { channel ->
            channel.status == CodingDeployStatus.Pending ||
                channel.status == CodingDeployStatus.Running
        }
}

/**
 * Store for one deploy of one project; the actor does the network work and refreshIntervalMillis
 * sets the delay between poll ticks.
 */
class CodingProjectDeployDetailStore(
    scope: CoroutineScope,
    private val projectId: String,
    private val deployId: String,
    private val actor: CodingProjectDeployDetailActor,
    private val refreshIntervalMillis: Long = 2_000L
) : FeatureStore<CodingProjectDeployDetailUiState, CodingProjectDeployDetailIntent, CodingProjectDeployDetailEffect> {
    /**
     * Child of the caller's job, so cancelling the outer scope stops the store. Being a
     * supervisor, one failing child does not cancel the event loop or its siblings, and close()
     * cancels only this job.
     */
    private val storeJob = SupervisorJob(scope.coroutineContext[Job])
    private val storeScope = CoroutineScope(scope.coroutineContext + storeJob)
    /**
     * Unbounded, so trySend in dispatch succeeds while the channel is open, and send from
     * background jobs does not suspend.
     */
    private val events = Channel<Event>(Channel.UNLIMITED)
    private val mutableState = MutableStateFlow(CodingProjectDeployDetailUiState())
    /**
     * Read through receiveAsFlow, so each effect goes to only one collector, and effects queued
     * before collection starts are kept.
     */
    private val effectChannel = Channel<CodingProjectDeployDetailEffect>(Channel.UNLIMITED)

    override val state: StateFlow<CodingProjectDeployDetailUiState> = mutableState.asStateFlow()
    override val effects: Flow<CodingProjectDeployDetailEffect> = effectChannel.receiveAsFlow()
    /**
     * One counter for loads, notices and actions, so every request gets a distinct id that comes
     * back in its finished action.
     */
    private var nextRequestId = 0L
    private var closed = false
    /**
     * Makes only the first ScreenVisible trigger a load.
     */
    private var started = false
    private var loadJob: Job? = null
    private var noticeJob: Job? = null
    private var actionJob: Job? = null
    private var pollJob: Job? = null

    private sealed interface Event {
        data class IntentReceived(val intent: CodingProjectDeployDetailIntent) : Event
        data class ActionReceived(val action: CodingProjectDeployDetailAction) : Event
        data object Poll : Event
    }

    init {
        // Started UNDISPATCHED, so the loop is already waiting on the channel when the constructor
        // returns. Events handled here run strictly one after another, so the job fields and
        // counter are not raced by the loop itself.
        storeScope.launch(start = CoroutineStart.UNDISPATCHED) {
            for (event in events) {
                when (event) {
                    is Event.IntentReceived -> process(event.intent)
                    is Event.ActionReceived -> reduce(event.action)
                    Event.Poll -> poll()
                }
            }
        }
    }

    /**
     * Intents sent after close are dropped rather than queued.
     */
    override fun dispatch(intent: CodingProjectDeployDetailIntent) {
        if (!closed) {
            events.trySend(Event.IntentReceived(intent))
        }
    }

    /**
     * Runs only once. It stops intake, cancels the loop and every job launched in storeScope, then
     * closes the effect channel so effect collectors complete.
     */
    override fun close() {
        if (!closed) {
            closed = true
            events.close()
            storeJob.cancel()
            effectChannel.close()
        }
    }

    private fun process(intent: CodingProjectDeployDetailIntent) {
        when (intent) {
            CodingProjectDeployDetailIntent.ScreenVisible -> if (!started) {
                started = true
                startLoad(visible = true)
            }
            // Unlike ScreenVisible, a retry always reloads and supersedes any load in flight.
            CodingProjectDeployDetailIntent.RetryLoad -> startLoad(visible = true)
            CodingProjectDeployDetailIntent.SendDeployNotice -> sendDeployNotice()
            // Opening a dialog is ignored unless the deploy is loaded and idle; dismissing is
            // always allowed.
            CodingProjectDeployDetailIntent.OpenCancelDialog -> if (shouldMutateCodingDeployDetail(mutableState.value)) {
                reduce(CodingProjectDeployDetailAction.CancelDialogOpened)
            }
            CodingProjectDeployDetailIntent.DismissCancelDialog -> reduce(CodingProjectDeployDetailAction.CancelDialogDismissed)
            CodingProjectDeployDetailIntent.ConfirmCancelDeploy -> cancelDeploy()
            CodingProjectDeployDetailIntent.OpenRedeployDialog -> if (shouldMutateCodingDeployDetail(mutableState.value)) {
                reduce(CodingProjectDeployDetailAction.RedeployDialogOpened)
            }
            CodingProjectDeployDetailIntent.DismissRedeployDialog -> reduce(CodingProjectDeployDetailAction.RedeployDialogDismissed)
            CodingProjectDeployDetailIntent.ConfirmRedeploy -> redeploy()
        }
    }

    /**
     * Cancels the previous load, takes a fresh id and records LoadStarted before launching, so the
     * state carries the id of the newest load. User-driven loads pass visible = true and poll
     * ticks pass false; the flag travels through both actions unchanged.
     */
    private fun startLoad(visible: Boolean) {
        loadJob?.cancel()
        val requestId = ++nextRequestId
        reduce(CodingProjectDeployDetailAction.LoadStarted(requestId, visible))
        loadJob = storeScope.launch {
            val nextState = try {
                actor.load(projectId, deployId)
            } catch (error: CancellationException) {
                throw error
            } catch (error: Throwable) {
                CodingDeployDetailLoadState.Failed(error.message ?: "部署详情加载失败")
            }
            // The result goes back through the queue instead of reducing here, which keeps every
            // state change on the event loop.
            events.send(Event.ActionReceived(CodingProjectDeployDetailAction.LoadFinished(requestId, visible, nextState)))
        }
    }

    /**
     * Called on each tick. It reloads silently only when a loaded record is still in progress,
     * loadRequestId is null and no cancel or redeploy is running; otherwise the tick is skipped
     * and the next one checks again.
     */
    private fun poll() {
        val current = mutableState.value
        val record = (current.loadState as? CodingDeployDetailLoadState.Loaded)?.record
        if (record != null && record.isDeployInProgress() && current.loadRequestId == null && !current.actionRunning) {
            startLoad(visible = false)
        }
    }

    /**
     * Only the collaborator-blocked state supplies an access value. For every other load state,
     * blocked is null and the access passed to canSendCollaborationDeployNotice is null too.
     */
    internal fun sendDeployNotice() {
        val current = mutableState.value
        val blocked = current.loadState as? CodingDeployDetailLoadState.CollaboratorBlocked
        if (!canSendCollaborationDeployNotice(blocked?.access, current.noticeSending, current.noticeSent)) return
        val requestId = ++nextRequestId
        reduce(CodingProjectDeployDetailAction.NoticeStarted(requestId))
        // A newer notice request replaces any notice job still in flight.
        noticeJob?.cancel()
        noticeJob = storeScope.launch {
            val feedback = try {
                actor.sendDeployNotice(projectId)
            } catch (error: CancellationException) {
                throw error
            } catch (error: Throwable) {
                // A thrown error is reported like a refused send, with its message or a fallback
                // text.
                CodingDeployNoticeFeedback(sent = false, message = error.message ?: "消息发送失败，请稍后再试")
            }
            // NoticeFinished is queued before the toast, so the state is updated first; the toast
            // goes through the reducer as EffectEmitted, not straight to the effect channel.
            events.send(Event.ActionReceived(CodingProjectDeployDetailAction.NoticeFinished(requestId, feedback.sent)))
            events.send(
                Event.ActionReceived(
                    CodingProjectDeployDetailAction.EffectEmitted(
                        CodingProjectDeployDetailEffect.Message(
                            kind = if (feedback.sent) {
                                CodingProjectDeployDetailMessageKind.Success
                            } else {
                                CodingProjectDeployDetailMessageKind.Error
                            },
                            text = feedback.message
                        )
                    )
                )
            )
        }
    }

    /**
     * Needs an open cancel dialog and a loaded, idle deploy. The dialog is closed and
     * ActionStarted recorded before the network call, so a repeated confirmation finds the dialog
     * closed and returns early.
     */
    private fun cancelDeploy() {
        val current = mutableState.value
        if (!current.cancelDialogOpen || !shouldMutateCodingDeployDetail(current)) return
        reduce(CodingProjectDeployDetailAction.CancelDialogDismissed)
        val requestId = ++nextRequestId
        reduce(CodingProjectDeployDetailAction.ActionStarted(requestId))
        actionJob?.cancel()
        actionJob = storeScope.launch {
            val error = try {
                actor.cancel(projectId, deployId)
                null
            } catch (error: CancellationException) {
                throw error
            } catch (error: Throwable) {
                error
            }
            // ActionFinished is queued on both the error and success paths, before any message.
            events.send(Event.ActionReceived(CodingProjectDeployDetailAction.ActionFinished(requestId)))
            if (error != null) {
                events.send(
                    Event.ActionReceived(
                        CodingProjectDeployDetailAction.EffectEmitted(
                            CodingProjectDeployDetailEffect.Message(
                                kind = CodingProjectDeployDetailMessageKind.Error,
                                text = error.message ?: "取消部署失败"
                            )
                        )
                    )
                )
                return@launch
            }
            events.send(
                Event.ActionReceived(
                    CodingProjectDeployDetailAction.EffectEmitted(
                        CodingProjectDeployDetailEffect.Message(
                            kind = CodingProjectDeployDetailMessageKind.Success,
                            text = "已取消部署"
                        )
                    )
                )
            )
            // After a successful cancel, the record reloads visibly so the new status shows, and
            // that load's result re-evaluates polling.
            events.send(Event.IntentReceived(CodingProjectDeployDetailIntent.RetryLoad))
        }
    }

    private fun redeploy() {
        val current = mutableState.value
        // The record is captured now, so the redeploy uses the record the user confirmed on even
        // if a later load replaces it.
        val record = (current.loadState as? CodingDeployDetailLoadState.Loaded)?.record ?: return
        if (!current.redeployDialogOpen || !shouldMutateCodingDeployDetail(current)) return
        reduce(CodingProjectDeployDetailAction.RedeployDialogDismissed)
        val requestId = ++nextRequestId
        reduce(CodingProjectDeployDetailAction.ActionStarted(requestId))
        actionJob?.cancel()
        actionJob = storeScope.launch {
            val result = try {
                // Wrapped in a Result so the error and success branches share one ActionFinished
                // send below.
                Result.success(actor.redeploy(projectId, record))
            } catch (error: CancellationException) {
                throw error
            } catch (error: Throwable) {
                Result.failure(error)
            }
            events.send(Event.ActionReceived(CodingProjectDeployDetailAction.ActionFinished(requestId)))
            result.exceptionOrNull()?.let { error ->
                events.send(
                    Event.ActionReceived(
                        CodingProjectDeployDetailAction.EffectEmitted(
                            CodingProjectDeployDetailEffect.Message(
                                kind = CodingProjectDeployDetailMessageKind.Error,
                                text = error.message ?: "重新部署失败"
                            )
                        )
                    )
                )
                return@launch
            }
            // Created shows a success toast and then opens the newly created deploy by its history
            // id. AlreadyRunning shows a plain notice and navigates nowhere.
            when (val creation = result.getOrThrow()) {
                is CodingDeployCreationResult.Created -> {
                    events.send(
                        Event.ActionReceived(
                            CodingProjectDeployDetailAction.EffectEmitted(
                                CodingProjectDeployDetailEffect.Message(
                                    kind = CodingProjectDeployDetailMessageKind.Success,
                                    text = "部署任务已创建"
                                )
                            )
                        )
                    )
                    events.send(
                        Event.ActionReceived(
                            CodingProjectDeployDetailAction.EffectEmitted(
                                CodingProjectDeployDetailEffect.OpenDeploy(creation.deployHistoryId)
                            )
                        )
                    )
                }
                is CodingDeployCreationResult.AlreadyRunning -> {
                    events.send(
                        Event.ActionReceived(
                            CodingProjectDeployDetailAction.EffectEmitted(
                                CodingProjectDeployDetailEffect.Message(
                                    kind = CodingProjectDeployDetailMessageKind.Text,
                                    text = "当前项目有进行中的部署任务，请稍后再试"
                                )
                            )
                        )
                    )
                }
            }
        }
    }

    /**
     * The only writer of mutableState. Effects are forwarded with trySend, which does not suspend
     * on the unlimited channel and is dropped once close() has closed it.
     */
    private fun reduce(action: CodingProjectDeployDetailAction) {
        val reduction = CodingProjectDeployDetailReducer.reduce(mutableState.value, action)
        mutableState.value = reduction.state
        reduction.effects.forEach { effectChannel.trySend(it) }
        // Polling is re-evaluated only after a load finishes, because only a new record can change
        // whether the deploy is in progress.
        if (action is CodingProjectDeployDetailAction.LoadFinished) {
            updatePolling(reduction.state)
        }
    }

    /**
     * Keeps at most one ticker. A failed, blocked or finished deploy stops it, and a ticker that
     * is already active is left alone, so silent reloads do not reset its interval.
     */
    private fun updatePolling(state: CodingProjectDeployDetailUiState) {
        val record = (state.loadState as? CodingDeployDetailLoadState.Loaded)?.record
        if (record == null || !record.isDeployInProgress()) {
            pollJob?.cancel()
            pollJob = null
            return
        }
        if (pollJob?.isActive == true) return
        pollJob = storeScope.launch {
            // Loops until cancelled here or by close(). Each tick only queues Poll, and poll()
            // decides whether a load actually starts.
            while (true) {
                delay(refreshIntervalMillis)
                events.send(Event.Poll)
            }
        }
    }

    /**
     * Reads both mutation checks from the UI state.
     */
    private fun shouldMutateCodingDeployDetail(state: CodingProjectDeployDetailUiState): Boolean =
        shouldMutateCodingDeployDetail(state.loadState, state.actionRunning)
}
