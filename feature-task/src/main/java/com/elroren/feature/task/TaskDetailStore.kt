/*
 * Runs every intent and action for one task detail page through a single event channel, so reducer
 * transitions are applied one at a time by a loop coroutine started in init. Each transition
 * replaces the state, advances a revision, is reported to the transition observer, emits its
 * effects and then runs its commands inline. Commands start loads, the initial read report, and
 * realtime observation plus status polling. Their results return as actions on the same channel,
 * tagged with a request id and the generation current when the work began. close() ends the loop,
 * cancels every child job and completes the effects flow.
 */
package com.elroren.feature.task

import com.elroren.ui.architecture.FeatureStore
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
import kotlinx.coroutines.channels.Channel
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.receiveAsFlow
import kotlinx.coroutines.launch

/**
 * accountGenerationProvider is read only when a transition is recorded; by default it reports 0
 * for every transition.
 */
class TaskDetailStore(
    scope: CoroutineScope,
    private val taskId: String,
    private val query: String,
    private val taskType: String,
    initialLifecycle: TaskDetailPageLifecycle,
    private val actor: TaskDetailActor,
    private val readTechnicalReporter: TaskReadTechnicalReporter = NoopTaskReadTechnicalReporter,
    private val actionExecution: ActionExecutionContract? = null,
    private val transitionObserver: TransitionObserver = NoOpTransitionObserver,
    private val accountGenerationProvider: () -> Long = { 0L },
) : FeatureStore<TaskDetailStoreState, TaskDetailIntent, TaskDetailEffect> {
    // This job is a child of the caller's job, so cancelling the outer scope stops the store, but
    // cancelling storeJob in close() leaves the outer scope running; as a supervisor, a failed
    // child does not cancel the event loop or its siblings.
    private val storeJob = SupervisorJob(scope.coroutineContext[Job])
    private val storeScope = CoroutineScope(scope.coroutineContext + storeJob)
    // Unlimited capacity lets dispatch and worker coroutines enqueue without suspending; the loop
    // in init is the only consumer, which keeps transitions strictly ordered.
    private val events = Channel<TaskDetailStoreEvent>(Channel.UNLIMITED)
    private val mutableState = MutableStateFlow(
        TaskDetailStoreState(lifecycle = initialLifecycle),
    )
    private val effectChannel = Channel<TaskDetailEffect>(Channel.UNLIMITED)
    // Advanced only by nextRequestId(), so each load gets a fresh id starting at 1.
    private var nextRequestId = 0L
    // Advanced once per applied transition and reported in the diagnostics descriptor.
    private var stateRevision = 0L
    private var loadJob: Job? = null
    private var observerJob: Job? = null
    // Holds the running observer's target as (loaded task id, generation), so
    // reconcileLongLivedWork can leave a matching job alone instead of restarting it.
    private var observerKey: Pair<String, Long>? = null
    private var pollJob: Job? = null
    private var pollKey: Pair<String, Long>? = null
    private var closed = false

    override val state: StateFlow<TaskDetailStoreState> = mutableState.asStateFlow()
    override val effects: Flow<TaskDetailEffect> = effectChannel.receiveAsFlow()

    init {
        // UNDISPATCHED starts the loop inside the constructor, so it is already waiting on the
        // channel before the first dispatch; it ends when events is closed or storeJob is
        // cancelled.
        storeScope.launch(start = CoroutineStart.UNDISPATCHED) {
            for (event in events) {
                // Intents are reduced with isTaskReady true when either the task id or the query
                // is non-blank, e.g. a blank id with a non-blank query still counts as ready.
                when (event) {
                    is TaskDetailStoreEvent.IntentReceived -> applyTransition(
                        event = event,
                        transition = TaskDetailReducer.reduceIntent(
                            state = mutableState.value,
                            intent = event.intent,
                            isTaskReady = taskId.isNotBlank() || query.isNotBlank(),
                        ),
                    )

                    is TaskDetailStoreEvent.ActionReceived -> {
                        try {
                            applyTransition(
                                event = event,
                                transition = TaskDetailReducer.reduceAction(
                                    state = mutableState.value,
                                    action = event.action,
                                ),
                            )
                        } finally {
                            // Completed in finally, so a worker waiting in
                            // sendActionAndAwaitCommit resumes even when applyTransition returns
                            // early after close or when reduction throws.
                            event.committed?.complete(Unit)
                        }
                    }
                }
            }
        }
    }

    override fun dispatch(intent: TaskDetailIntent) {
        // After close the intent is dropped without notice.
        if (!closed) {
            events.trySend(TaskDetailStoreEvent.IntentReceived(intent))
        }
    }

    override fun close() {
        if (closed) {
            return
        }
        closed = true
        // Closing events stops new sends, cancelling storeJob stops the loop and all load,
        // observer, poll and report jobs, and closing effectChannel completes the effects flow.
        events.close()
        storeJob.cancel()
        effectChannel.close()
    }

    private fun applyTransition(
        event: TaskDetailStoreEvent,
        transition: TaskDetailTransition,
    ) {
        // Events already queued when close() runs are discarded here instead of changing state.
        if (closed) {
            return
        }
        val before = mutableState.value
        mutableState.value = transition.nextState
        // The revision is advanced before recording, so the descriptor carries the revision of the
        // new state.
        stateRevision = nextGeneration(stateRevision)
        recordTransition(before = before, event = event, transition = transition)
        // Effects are queued before commands run, so they precede any effects from transitions
        // that the commands apply inline, such as LoadStarted from load().
        transition.effects.forEach { effect ->
            effectChannel.trySend(effect)
        }
        // Commands run synchronously on the loop coroutine; load() can apply a nested transition
        // and start a worker before this call returns.
        transition.commands.forEach(::execute)
    }

    private fun execute(command: TaskDetailCommand) {
        when (command) {
            is TaskDetailCommand.Load -> load(command.showLoading)
            TaskDetailCommand.ReportInitialRead -> reportInitialRead()
            TaskDetailCommand.ReconcileLongLivedWork -> reconcileLongLivedWork()
        }
    }

    private fun load(showLoading: Boolean) {
        // A newer load replaces the previous one; the cancelled job rethrows CancellationException
        // instead of turning it into LoadFailed.
        loadJob?.cancel()
        val requestId = nextRequestId()
        // Every action of this load carries the generation read here, that is, the one current
        // when the request started.
        val generation = mutableState.value.generation
        // Without an execution contract, or for a load with showLoading false, LoadStarted is
        // applied right here as a nested transition; otherwise it is sent from inside the
        // execution block so it can carry the token's actionId.
        if (!showLoading || actionExecution == null) {
            TaskDetailAction.LoadStarted(
                requestId = requestId,
                generation = generation,
                showLoading = showLoading,
            ).also { action ->
                applyTransition(
                    event = TaskDetailStoreEvent.ActionReceived(action),
                    transition = TaskDetailReducer.reduceAction(mutableState.value, action),
                )
            }
        }
        // Started undispatched, so the body runs up to its first suspension while the loop is
        // still inside applyTransition; its result actions are reduced only after that transition
        // finishes.
        loadJob = storeScope.launch(start = CoroutineStart.UNDISPATCHED) {
            // actionCommitted means the execution block already delivered its outcome and waited
            // for it, so the final send must be skipped; committedFailure keeps that delivered
            // LoadFailed as this job's result.
            var executionActionId: String? = null
            var actionCommitted = false
            var committedFailure: TaskDetailAction.LoadFailed? = null
            val action: TaskDetailAction = try {
                // executionActionId is read when the lambda runs, after the token has set it, not
                // when the lambda is created.
                val loadAction = suspend {
                    val detail = actor.load(
                        taskId = taskId,
                        query = query,
                        taskType = taskType,
                    )
                    TaskDetailAction.LoadSucceeded(
                        requestId = requestId,
                        generation = generation,
                        showLoading = showLoading,
                        task = detail,
                        actionId = executionActionId,
                    )
                }
                if (!showLoading || actionExecution == null) {
                    loadAction()
                } else {
                    actionExecution.execute(TaskDetailLoadAction) { token ->
                        executionActionId = token.actionId
                        events.send(
                            TaskDetailStoreEvent.ActionReceived(
                                TaskDetailAction.LoadStarted(
                                    requestId = requestId,
                                    generation = generation,
                                    showLoading = showLoading,
                                    actionId = token.actionId,
                                ),
                            ),
                        )
                        try {
                            val loaded = loadAction()
                            // Waits until the loop has reduced the result, so execute completes
                            // only after the success is reflected in state.
                            sendActionAndAwaitCommit(loaded)
                            actionCommitted = true
                            loaded
                        } catch (cancellation: CancellationException) {
                            throw cancellation
                        } catch (failure: Exception) {
                            val failed = TaskDetailAction.LoadFailed(
                                requestId = requestId,
                                generation = generation,
                                showLoading = showLoading,
                                message = failure.message ?: "任务加载失败",
                                actionId = token.actionId,
                            )
                            committedFailure = failed
                            sendActionAndAwaitCommit(failed)
                            actionCommitted = true
                            // Rethrown so actionExecution sees the failure; the outer catch then
                            // reuses committedFailure instead of building a second LoadFailed.
                            throw failure
                        }
                    }
                }
            } catch (cancellation: CancellationException) {
                throw cancellation
            } catch (failure: Exception) {
                // Example: on the direct path, actor.load throwing with a null message yields
                // LoadFailed with the default text and a null actionId, which is then sent below
                // because nothing was committed.
                committedFailure ?: TaskDetailAction.LoadFailed(
                    requestId = requestId,
                    generation = generation,
                    showLoading = showLoading,
                    message = failure.message ?: "任务加载失败",
                    actionId = executionActionId,
                )
            }
            if (!actionCommitted) {
                events.send(TaskDetailStoreEvent.ActionReceived(action))
            }
        }
    }

    private suspend fun sendActionAndAwaitCommit(action: TaskDetailAction) {
        // The loop completes this deferred after handling the action, whether or not a transition
        // was applied.
        val committed = CompletableDeferred<Unit>()
        events.send(TaskDetailStoreEvent.ActionReceived(action, committed))
        committed.await()
    }

    private fun reportInitialRead() {
        // Nothing is reported for a page opened by query alone.
        if (taskId.isBlank()) {
            return
        }
        // This child of storeScope is cancelled by close() but not by later loads.
        storeScope.launch {
            reportTaskReadWithDiagnostics(
                reporter = readTechnicalReporter,
                message = "[useReportTaskRead] OperateTask(Read) failed",
                api = "/api/example_space/operate_task",
                scene = "task_read_report",
            ) {
                actor.reportInitialRead(taskId)
            }
        }
    }

    private fun reconcileLongLivedWork() {
        val state = mutableState.value
        val task = (state.content as? TaskDetailUiState.Loaded)?.task
        // Long-lived work needs a lifecycle that allows it and a loaded task that is not deleted;
        // otherwise the target is null and any running work is stopped below.
        val observerTarget = if (state.lifecycle.canRunLongLivedWork && task != null && !task.isDeletedTask()) {
            task.taskId to state.generation
        } else {
            null
        }
        // Example: a new generation for the same task changes the key from (id, 3) to (id, 4), so
        // the observer restarts; calling again with (id, 4) leaves it running.
        if (observerTarget != observerKey) {
            observerJob?.cancel()
            observerJob = null
            observerKey = observerTarget
            observerTarget?.let { (taskId, generation) ->
                observerJob = storeScope.launch {
                    try {
                        actor.observeChanges(taskId).collect {
                            // Each emission waits on awaitRealtimeDebounce before its
                            // RealtimeChanged is sent, tagged with the generation captured for
                            // this observer.
                            actor.awaitRealtimeDebounce()
                            events.send(
                                TaskDetailStoreEvent.ActionReceived(
                                    TaskDetailAction.RealtimeChanged(taskId, generation),
                                ),
                            )
                        }
                    } catch (cancellation: CancellationException) {
                        // Any other failure ends observation; because observerKey still holds this
                        // target, observation stays stopped until the target changes.
                        throw cancellation
                    } catch (_: Exception) {
                        // 实时状态更新失败不阻塞任务详情页已经加载的数据。
                    }
                }
            }
        }

        // Polling uses the observer's target but leaves out article tasks, e.g. an article task
        // gets an observer while pollKey stays null.
        val pollTarget = observerTarget?.takeUnless {
            task?.isArticleTask() == true
        }
        if (pollTarget != pollKey) {
            pollJob?.cancel()
            pollJob = null
            pollKey = pollTarget
            pollTarget?.let { (taskId, generation) ->
                pollJob = storeScope.launch {
                    suspend fun pollStatus() {
                        try {
                            val snapshot = actor.status(taskId)
                            events.send(
                                TaskDetailStoreEvent.ActionReceived(
                                    TaskDetailAction.StatusReceived(taskId, generation, snapshot),
                                ),
                            )
                        } catch (cancellation: CancellationException) {
                            throw cancellation
                        } catch (_: Exception) {
                            // 轮询失败时忽略本轮结果，下一轮继续对账。
                        }
                    }

                    // Reads the status once right away, then once after each awaitPollInterval,
                    // until reconcile or close cancels the job.
                    pollStatus()
                    while (true) {
                        actor.awaitPollInterval()
                        pollStatus()
                    }
                }
            }
        }
    }

    private fun nextRequestId(): Long {
        // Wraps from Long.MAX_VALUE back to 1, skipping 0 and negative ids.
        nextRequestId = if (nextRequestId == Long.MAX_VALUE) 1L else nextRequestId + 1L
        return nextRequestId
    }

    private fun recordTransition(
        before: TaskDetailStoreState,
        event: TaskDetailStoreEvent,
        transition: TaskDetailTransition,
    ) {
        // Diagnostics are best effort: any exception from the encoder or the observer is
        // swallowed, so it cannot undo or abort a transition that was already applied.
        try {
            // requestGeneration takes the action's own generation for actions and the new state's
            // generation for intents; actionId is null for intents.
            transitionObserver.record(
                TransitionDescriptor(
                    machineId = TaskDetailDiagnosticEncoder.MachineId,
                    machineVersion = TaskDetailDiagnosticEncoder.MachineVersion,
                    actionId = (event as? TaskDetailStoreEvent.ActionReceived)?.action?.actionId,
                    fromState = TaskDetailDiagnosticEncoder.stateName(before),
                    event = TaskDetailDiagnosticEncoder.eventName(event),
                    toState = TaskDetailDiagnosticEncoder.stateName(transition.nextState),
                    outcome = transition.outcome,
                    stateRevision = stateRevision,
                    requestGeneration = when (event) {
                        is TaskDetailStoreEvent.ActionReceived -> event.action.generation
                        is TaskDetailStoreEvent.IntentReceived -> transition.nextState.generation
                    },
                    accountGeneration = accountGenerationProvider(),
                    flags = TaskDetailDiagnosticEncoder.flags(transition.nextState),
                ),
            )
        } catch (_: Exception) {
        }
    }
}
