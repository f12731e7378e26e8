/*
 * Keeps the detail screen of one background task up to date: intents, action results and realtime
 * task and message updates all go through one event channel. A single coroutine reads that channel
 * in order, asks the reducer for a transition, publishes the new state, sends its effects and
 * starts any load or stop command. Each command runs through executeAction, which posts a started
 * action and then a finished or failed action, and waits for each one to be applied before going
 * on. The top-level helpers merge task and message snapshots and decide stop and history
 * availability.
 */
package com.elroren.feature.chat

import com.elroren.domain.process.BackgroundProcessTask
import com.elroren.ui.architecture.FeatureStore
import com.elroren.ui.architecture.diagnostics.ActionDescriptor
import com.elroren.ui.architecture.diagnostics.ActionExecutionContract
import com.elroren.ui.architecture.diagnostics.NoOpTransitionObserver
import com.elroren.ui.architecture.diagnostics.TransitionDescriptor
import com.elroren.ui.architecture.diagnostics.TransitionObserver
import java.util.concurrent.CancellationException
import kotlinx.coroutines.CompletableDeferred
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.CoroutineStart
import kotlinx.coroutines.Job
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.launch
import kotlinx.coroutines.channels.Channel
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.receiveAsFlow
import com.elroren.domain.process.BackgroundProcessKind
import com.elroren.domain.process.BackgroundProcessStatus
import com.elroren.domain.process.BackgroundTaskMessage

/**
 * Without an actionExecution contract, actions carry a null actionId. With the default
 * accountGenerationProvider, diagnostics always record account generation 0.
 */
class BackgroundTaskDetailStore(
    scope: CoroutineScope,
    private val sessionId: String,
    private val taskId: String,
    private val actor: BackgroundTaskDetailActor,
    private val actionExecution: ActionExecutionContract? = null,
    private val transitionObserver: TransitionObserver = NoOpTransitionObserver,
    private val accountGenerationProvider: () -> Long = { 0L }
) : FeatureStore<BackgroundTaskDetailUiState, BackgroundTaskDetailIntent, BackgroundTaskDetailEffect> {
    // The job is a child of the caller's Job, so cancelling the caller's scope also stops the
    // store. Being a SupervisorJob, one failed child coroutine does not cancel its siblings. close
    // cancels only this job, not the caller's scope.
    private val storeJob = SupervisorJob(scope.coroutineContext[Job])
    private val storeScope = CoroutineScope(scope.coroutineContext + storeJob)
    // With unlimited capacity, trySend in dispatch and send from the update collectors never
    // suspend or drop for lack of room; they fail only once the channel is closed.
    private val events = Channel<BackgroundTaskDetailStoreEvent>(Channel.UNLIMITED)
    private val mutableState = MutableStateFlow(BackgroundTaskDetailUiState())
    // Effects are buffered while nobody collects. With receiveAsFlow, each effect goes to only one
    // collector.
    private val effectChannel = Channel<BackgroundTaskDetailEffect>(Channel.UNLIMITED)
    // At most one load and one stop run at a time; starting a new one cancels the previous job of
    // the same kind.
    private var loadJob: Job? = null
    private var stopJob: Job? = null
    private var closed = false
    // Starts at 0, so the first request id is 1.
    private var nextRequestId = 0L
    // Advanced once per applied transition and reported to diagnostics, wrapping to 1 after
    // Long.MAX_VALUE.
    private var stateRevision = 0L

    override val state: StateFlow<BackgroundTaskDetailUiState> = mutableState.asStateFlow()
    override val effects: Flow<BackgroundTaskDetailEffect> = effectChannel.receiveAsFlow()

    init {
        // Because this is the only reader of events, the reducer always sees the state left by the
        // previous event, never two events at once.
        storeScope.launch(start = CoroutineStart.UNDISPATCHED) {
            for (event in events) {
                val transition = when (event) {
                    is BackgroundTaskDetailStoreEvent.IntentReceived ->
                        BackgroundTaskDetailReducer.reduceIntent(mutableState.value, event.intent)

                    is BackgroundTaskDetailStoreEvent.ActionReceived ->
                        BackgroundTaskDetailReducer.reduceAction(mutableState.value, event.action)
                }
                // The commit signal is completed in finally, even when the store is closed or
                // applyTransition throws, so a caller waiting in sendActionAndAwaitCommit is not
                // left suspended by those outcomes.
                try {
                    applyTransition(event, transition)
                } finally {
                    if (event is BackgroundTaskDetailStoreEvent.ActionReceived) {
                        event.committed?.complete(Unit)
                    }
                }
            }
        }
        observeRealtimeUpdates()
    }

    override fun dispatch(intent: BackgroundTaskDetailIntent) {
        // Once closed, intents are dropped silently.
        if (closed) return
        events.trySend(BackgroundTaskDetailStoreEvent.IntentReceived(intent))
    }

    override fun close() {
        if (closed) return
        closed = true
        // Closing events ends the reading loop, and cancelling storeJob also stops in-flight load,
        // stop and update coroutines. Closing effectChannel completes the effects flow for
        // collectors.
        events.close()
        storeJob.cancel()
        effectChannel.close()
    }

    private fun applyTransition(
        event: BackgroundTaskDetailStoreEvent,
        transition: BackgroundTaskDetailTransition
    ) {
        // Once closed, transitions are discarded without changing state, sending effects or
        // starting commands.
        if (closed) return
        val previous = mutableState.value
        mutableState.value = transition.state
        stateRevision = nextBackgroundTaskGeneration(stateRevision)
        // Recorded after the revision advances, so diagnostics carry the revision of the new
        // state.
        recordTransition(previous, event, transition)
        transition.effects.forEach { effectChannel.trySend(it) }
        // Commands run after state and effects are published. load and stop launch UNDISPATCHED,
        // so their started action is queued before this loop reads its next event. The launched
        // coroutine then suspends on the commit while the loop goes on.
        transition.commands.forEach { command ->
            when (command) {
                BackgroundTaskDetailCommand.Load -> load()
                is BackgroundTaskDetailCommand.Stop -> stop(command.task)
            }
        }
    }

    private fun load() {
        // Each launch takes a fresh requestId that travels on its LoadStarted and LoadFinished
        // actions. A cancelled earlier load reports no failure action.
        loadJob?.cancel()
        val requestId = nextRequestId()
        loadJob = storeScope.launch(start = CoroutineStart.UNDISPATCHED) {
            executeAction(
                descriptor = BackgroundTaskDetailLoadAction,
                operationId = taskId,
                started = { actionId ->
                    BackgroundTaskDetailAction.LoadStarted(
                        requestId = requestId,
                        actionId = actionId
                    )
                },
                run = { actionId ->
                    BackgroundTaskDetailAction.LoadFinished(
                        requestId = requestId,
                        // A null load result fails the load, which the failed branch reports.
                        result = checkNotNull(actor.load(sessionId, taskId)),
                        actionId = actionId
                    )
                },
                failed = { actionId, throwable ->
                    BackgroundTaskDetailAction.LoadFinished(
                        requestId = requestId,
                        result = BackgroundTaskDetailLoadResult(
                            task = Result.failure(throwable),
                            messages = Result.failure(throwable)
                        ),
                        actionId = actionId
                    )
                }
            )
        }
    }

    private fun stop(task: BackgroundProcessTask) {
        // Same pattern as load: a new stop cancels the pending one, and its actions carry their
        // own requestId.
        stopJob?.cancel()
        val requestId = nextRequestId()
        stopJob = storeScope.launch(start = CoroutineStart.UNDISPATCHED) {
            executeAction(
                descriptor = BackgroundTaskDetailStopAction,
                operationId = task.id,
                started = { actionId ->
                    BackgroundTaskDetailAction.StopStarted(requestId = requestId, actionId = actionId)
                },
                run = { actionId ->
                    actor.stop(task)
                    BackgroundTaskDetailAction.StopSucceeded(requestId = requestId, actionId = actionId)
                },
                failed = { actionId, throwable ->
                    BackgroundTaskDetailAction.StopFailed(
                        requestId = requestId,
                        message = throwable.userMessage("终止任务失败"),
                        actionId = actionId
                    )
                }
            )
        }
    }

    // Posts started, then run's result; if run throws, posts failed's action instead. Each post
    // waits for the loop to commit it, so the reducer always sees started before the outcome.
    private suspend fun executeAction(
        descriptor: ActionDescriptor,
        operationId: String,
        started: (String?) -> BackgroundTaskDetailAction,
        run: suspend (String?) -> BackgroundTaskDetailAction,
        failed: (String?, Throwable) -> BackgroundTaskDetailAction
    ) {
        // Set from the action token when an execution contract is present.
        var actionId: String? = null
        // Built as a lambda so the same sequence runs with or without an execution contract. It
        // reads actionId when called, after the token has set it.
        val execute: suspend () -> Unit = {
            sendActionAndAwaitCommit(started(actionId))
            try {
                // run is evaluated inside try, so an exception from the actor (or the null check
                // in load) is turned into the failed action.
                sendActionAndAwaitCommit(run(actionId))
            } catch (cause: CancellationException) {
                // Cancellation, for example by a newer load or by close, posts no failed action.
                throw cause
            } catch (cause: Throwable) {
                sendActionAndAwaitCommit(failed(actionId, cause))
                // Rethrown after reporting so the execution contract sees the failure. The outer
                // catch then swallows it.
                throw cause
            }
        }

        val execution = actionExecution
        try {
            if (execution != null) {
                // The token's actionId is stored before execute runs, so started, run and failed
                // all receive it.
                execution.execute(descriptor) { token ->
                    actionId = token.actionId
                    try {
                        // If attaching throws an ordinary exception, the action still runs;
                        // cancellation still propagates.
                        execution.attachOperation(token, operationId)
                    } catch (cause: CancellationException) {
                        throw cause
                    } catch (_: Exception) {
                        // Attaching the operation is best-effort.
                    }
                    execute()
                }
            } else {
                execute()
            }
        } catch (cause: CancellationException) {
            // Only cancellation escapes executeAction; every other failure has already been
            // reported as an action.
            throw cause
        } catch (_: Throwable) {
            // Failures are reported to the reducer through the failed action.
        }
    }

    // The two collectors run separately, so a failure in one stream leaves the other running.
    private fun observeRealtimeUpdates() {
        storeScope.launch {
            try {
                actor.taskUpdates().collect { task ->
                    if (task.id == taskId && (task.sessionId.isBlank() || task.sessionId == sessionId)) {
                        events.send(BackgroundTaskDetailStoreEvent.ActionReceived(
                            BackgroundTaskDetailAction.TaskUpdated(task)
                        ))
                    }
                }
            } catch (cause: CancellationException) {
                throw cause
            } catch (_: Exception) {
                // Task updates are best-effort.
            }
        }
        storeScope.launch {
            try {
                actor.messageUpdates().collect { update ->
                    if (update.taskId == taskId) {
                        // Message updates are matched on taskId alone, with no session check.
                        events.send(BackgroundTaskDetailStoreEvent.ActionReceived(BackgroundTaskDetailAction.MessageUpdated(update)))
                    }
                }
            } catch (cause: CancellationException) {
                throw cause
            } catch (_: Exception) {
                // Message updates are best-effort.
            }
        }
    }

    private suspend fun sendActionAndAwaitCommit(action: BackgroundTaskDetailAction) {
        val committed = CompletableDeferred<Unit>()
        events.send(BackgroundTaskDetailStoreEvent.ActionReceived(action, committed))
        // Suspends until the reading loop has applied this action, or until the store's job is
        // cancelled.
        committed.await()
    }

    private fun recordTransition(
        before: BackgroundTaskDetailUiState,
        event: BackgroundTaskDetailStoreEvent,
        transition: BackgroundTaskDetailTransition
    ) {
        try {
            // Only actions carry an actionId; intent events record null.
            val actionId = (event as? BackgroundTaskDetailStoreEvent.ActionReceived)?.action?.actionId
            val encoder = BackgroundTaskDetailDiagnosticEncoder
            transitionObserver.record(TransitionDescriptor(
                "background_task_detail",
                1,
                actionId,
                encoder.stateName(before),
                encoder.eventName(event),
                encoder.stateName(transition.state),
                transition.outcome,
                stateRevision,
                transition.state.requestGeneration,
                accountGenerationProvider(),
                encoder.flags(transition.state)
            ))
        } catch (cause: CancellationException) {
            throw cause
        } catch (_: Exception) {
            // Diagnostics must never change store behavior.
        }
    }

    // Wraps to 1 after Long.MAX_VALUE, so ids are always positive.
    private fun nextRequestId(): Long {
        nextRequestId = nextBackgroundTaskGeneration(nextRequestId)
        return nextRequestId
    }
}

/**
 * Whether tasks of this kind have a base-Agent message history.
 *
 * Mobile, Browser, Computer and Video tasks have none; a missing kind is
 * treated as having one.
 */
internal fun BackgroundProcessKind?.hasBaseAgentMessageHistory(): Boolean =
    when (this) {
        // A null kind is grouped with the kinds that have a history.
        null,
        BackgroundProcessKind.Subagent,
        BackgroundProcessKind.Cron,
        BackgroundProcessKind.Unknown -> true
        BackgroundProcessKind.Mobile,
        BackgroundProcessKind.Browser,
        BackgroundProcessKind.Computer,
        BackgroundProcessKind.Video -> false
    }

/**
 * Replaces the message that has the same eventId as [incoming], or appends
 * [incoming] when no such message exists.
 */
fun mergeBackgroundTaskMessageSnapshots(
    existing: List<BackgroundTaskMessage>,
    incoming: BackgroundTaskMessage
): List<BackgroundTaskMessage> {
    // Only the first message with a matching eventId is replaced. For example, existing [a(e1),
    // b(e2)] with incoming c(e2) gives [a, c], and incoming d(e3) gives [a, b, d].
    val index = existing.indexOfFirst { it.eventId == incoming.eventId }
    if (index < 0) return existing + incoming
    return existing.toMutableList().also { it[index] = incoming }
}

/**
 * Applies the incoming messages in order, so when two incoming messages share an eventId, the
 * later one wins. An empty incoming list returns existing unchanged.
 */
fun mergeBackgroundTaskMessageSnapshotLists(
    existing: List<BackgroundTaskMessage>,
    incoming: List<BackgroundTaskMessage>
): List<BackgroundTaskMessage> =
    incoming.fold(existing) { acc, message ->
        mergeBackgroundTaskMessageSnapshots(acc, message)
    }

fun mergeBackgroundTaskSnapshots(
    current: BackgroundProcessTask?,
    incoming: BackgroundProcessTask?
): BackgroundProcessTask? {
    // A null incoming snapshot keeps current, including when current is also null.
    if (incoming == null) return current
    // A terminal task never becomes active again: keep its terminal status
    // and operation flags while taking the rest from the incoming snapshot.
    return if (current?.status?.isTerminal() == true && !incoming.status.isTerminal()) {
        // Example: current Completed and incoming Running gives the incoming task with status,
        // statusText, canOperate, canTerminate and finishedAtMillis from current. A terminal
        // incoming status is taken as-is.
        incoming.copy(
            status = current.status,
            statusText = current.statusText,
            canOperate = current.canOperate,
            canTerminate = current.canTerminate,
            finishedAtMillis = current.finishedAtMillis
        )
    } else {
        incoming
    }
}

/**
 * Completed, Failed, Canceled and Terminated are the terminal statuses; Running and Waiting are
 * not.
 */
private fun BackgroundProcessStatus.isTerminal(): Boolean =
    this in setOf(
        BackgroundProcessStatus.Completed,
        BackgroundProcessStatus.Failed,
        BackgroundProcessStatus.Canceled,
        BackgroundProcessStatus.Terminated
    )

/** Stop is offered only when the task allows termination and is still running or waiting. */
fun BackgroundProcessTask.canStopBackgroundTask(): Boolean =
    canTerminate && status in setOf(BackgroundProcessStatus.Running, BackgroundProcessStatus.Waiting)

/**
 * A null or blank message gives the fallback text, so the user never sees an empty error.
 */
internal fun Throwable.userMessage(fallback: String): String =
    message?.takeIf { it.isNotBlank() } ?: fallback

/** Next request generation, wrapping back to 1 after [Long.MAX_VALUE]. */
internal fun nextBackgroundTaskGeneration(current: Long): Long =
    if (current == Long.MAX_VALUE) 1L else current + 1L

/**
 * The load and stop descriptors differ only in actionType.
 */
internal val BackgroundTaskDetailLoadAction = ActionDescriptor(
    module = "chat",
    scene = "background_task_detail",
    actionType = "load",
    flowName = "background_task_detail"
)

/**
 * Used for stop, with the task's id as the operation id.
 */
internal val BackgroundTaskDetailStopAction = ActionDescriptor(
    module = "chat",
    scene = "background_task_detail",
    actionType = "stop",
    flowName = "background_task_detail"
)
