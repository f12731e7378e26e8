/*
 * Runs a schedule detail screen as a single-threaded state machine. Intents and command results
 * become Events stamped with an account generation and go through one unlimited channel, which a
 * coroutine started at construction drains in order. applyEvent rejects events from another
 * account generation and otherwise asks ScheduleDetailReducer for a transition. applyTransition
 * publishes the new state, sends effects and runs the returned commands, and each command may
 * launch a coroutine that reports back as ActionReceived events. Mutations and triggers go through
 * an optional ActionExecutionContract gate, and their business block runs at most once per call.
 * Every transition is reported to a TransitionObserver, and close() ends intake and cancels the
 * store's coroutines.
 */
package com.elroren.feature.schedule

import com.elroren.domain.schedule.ScheduleDomainError
import com.elroren.domain.schedule.ScheduleDomainErrorKind
import com.elroren.ui.architecture.FeatureStore
import com.elroren.ui.architecture.diagnostics.ActionDescriptor
import com.elroren.ui.architecture.diagnostics.ActionExecutionContract
import com.elroren.ui.architecture.diagnostics.ActionToken
import com.elroren.ui.architecture.diagnostics.NoOpTransitionObserver
import com.elroren.ui.architecture.diagnostics.TransitionDescriptor
import com.elroren.ui.architecture.diagnostics.TransitionObserver
import com.elroren.ui.architecture.diagnostics.TransitionOutcome
import java.util.concurrent.CancellationException
import kotlin.jvm.internal.Ref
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
import kotlinx.coroutines.sync.Mutex
import com.elroren.domain.schedule.ScheduleCommandTarget
import com.elroren.domain.schedule.ScheduleDetailData

/**
 * The provider is read once to fix storeAccountGeneration, then again for each dispatch and each
 * applied event. onStateChanged receives every published state, including the sanitized initial
 * one, in the order it is published.
 */
@Suppress("LongParameterList", "TooManyFunctions")
class ScheduleDetailStore(
    scope: CoroutineScope,
    initialState: ScheduleDetailUiState,
    private val spec: ScheduleDetailSpec,
    internal val actor: ScheduleDetailActor,
    private val onStateChanged: (ScheduleDetailUiState) -> Unit = {},
    private val actionExecution: ActionExecutionContract? = null,
    private val transitionObserver: TransitionObserver = NoOpTransitionObserver,
    private val accountGenerationProvider: () -> Long = { 0L },
) : FeatureStore<ScheduleDetailUiState, ScheduleDetailIntent, ScheduleDetailEffect> {
    // Each event carries the account generation captured when it was created, so a result produced
    // for one account is refused once the provider reports another.
    internal sealed interface Event {
        val accountGeneration: Long

        data class IntentReceived(
            val intent: ScheduleDetailIntent,
            override val accountGeneration: Long,
        ) : Event

        /**
         * committed is completed by the event loop after this event has been applied, so a
         * coroutine can suspend until its action is reduced; actions applied directly through
         * applyAction carry no signal.
         */
        data class ActionReceived(
            val action: ScheduleDetailAction,
            override val accountGeneration: Long,
            val committed: CompletableDeferred<Unit>? = null,
        ) : Event
    }

    // Stores the first business block result so that every later runOnce caller in the same call
    // returns, or rethrows the same error, without running the block again.
    internal sealed interface BusinessOutcome {
        data object Success : BusinessOutcome
        data class Failure(val error: Throwable) : BusinessOutcome
    }

    // The store's job is a child of the caller's Job, so cancelling the caller's scope stops the
    // store, while close() cancels only the store's own coroutines; as a supervisor, a failing
    // command coroutine does not cancel its siblings or the event loop.
    private val storeJob = SupervisorJob(scope.coroutineContext[Job])
    private val storeScope = CoroutineScope(scope.coroutineContext + storeJob)
    // Unlimited capacity means trySend in dispatch never fails for lack of room; it fails only
    // after close() has closed the channel.
    internal val events = Channel<Event>(Channel.UNLIMITED)
    // Sanitizing drops a cached detail for another schedule id and clears every in-flight flag,
    // because no command job exists yet for this store.
    private val mutableState = MutableStateFlow(initialState.sanitized(spec))
    private val effectChannel = Channel<ScheduleDetailEffect>(Channel.UNLIMITED)
    // Set once by close(); afterwards dispatch sends nothing and applyTransition ignores any event
    // that still arrives.
    private var closed = false
    // Bumped on each applied transition before it is recorded, so the initial record carries 0 and
    // the first real transition carries 1.
    private var stateRevision = 0L
    // Shared by every kind of request; the first id handed out is 1.
    private var nextRequestId = 0L
    // One handle per kind of work: load and poll cancel their previous job before replacing it,
    // while mutation and trigger handles are overwritten without cancelling.
    private var loadJob: Job? = null
    private var executionJob: Job? = null
    private var mutationJob: Job? = null
    private var triggerJob: Job? = null
    private var pollJob: Job? = null
    // Fixed for the store's lifetime; if the provider throws here, the store belongs to generation
    // 0.
    private val storeAccountGeneration =
        try {
            accountGenerationProvider()
        } catch (exception: Exception) {
            0L
        }
    // Returned by currentAccountGeneration when the provider throws, so a failing provider repeats
    // the last value it produced.
    private var lastKnownAccountGeneration = storeAccountGeneration

    override val state: StateFlow<ScheduleDetailUiState> = mutableState.asStateFlow()
    // receiveAsFlow hands each effect to only one collector, and the flow completes when close()
    // closes the channel.
    override val effects: Flow<ScheduleDetailEffect> = effectChannel.receiveAsFlow()

    // The initial state is announced to onStateChanged and the observer before any event can run,
    // with the same state as both before and after.
    init {
        onStateChanged(mutableState.value)
        recordTransition(
            before = mutableState.value,
            after = mutableState.value,
            event = "initialized",
            outcome = TransitionOutcome.APPLIED,
            generation = mutableState.value.generation,
            accountGeneration = storeAccountGeneration,
            actionId = null,
        )
        // UNDISPATCHED: the event loop starts consuming in the caller's frame, before the constructor returns.
        storeScope.launch(start = CoroutineStart.UNDISPATCHED) {
            // The loop ends when close() closes the channel or cancels storeJob, or when
            // applyEvent throws.
            for (event in events) {
                try {
                    applyEvent(event)
                } finally {
                    // Running in finally means a waiter is released even if applyEvent throws, so
                    // sendActionAndAwaitCommit does not stay suspended on that event.
                    if (event is Event.ActionReceived) {
                        event.committed?.complete(Unit)
                    }
                }
            }
        }
    }

    // The account generation is captured at dispatch time rather than at processing time, so an
    // account switch between the two makes the intent stale.
    override fun dispatch(intent: ScheduleDetailIntent) {
        if (!closed) {
            events.trySend(Event.IntentReceived(intent, currentAccountGeneration()))
        }
    }

    // Closing events first makes later dispatches fail; cancelling storeJob then stops the loop
    // and every command coroutine, and closing effectChannel completes the effects flow for
    // collectors.
    override fun close() {
        if (closed) return
        closed = true
        events.close()
        storeJob.cancel()
        effectChannel.close()
    }

    // An event is accepted only if both its stamp and the provider's current value equal the
    // store's generation. For example, in a store built at 3, an event stamped 3 is still refused
    // if the provider now returns 4. A refused event keeps the current state but is still
    // recorded, as IGNORED_STALE for actions and REJECTED_INVALID for intents.
    private fun applyEvent(event: Event) {
        val accepted =
            event.accountGeneration == storeAccountGeneration &&
                currentAccountGeneration() == storeAccountGeneration
        val transition =
            if (!accepted) {
                ScheduleDetailTransition(
                    state = mutableState.value,
                    diagnosticOutcome =
                        if (event is Event.ActionReceived) {
                            TransitionOutcome.IGNORED_STALE
                        } else {
                            TransitionOutcome.REJECTED_INVALID
                        },
                )
            } else {
                when (event) {
                    is Event.IntentReceived -> {
                        ScheduleDetailReducer.reduceIntent(mutableState.value, event.intent)
                    }

                    is Event.ActionReceived -> {
                        ScheduleDetailReducer.reduceAction(mutableState.value, event.action)
                    }
                }
            }
        applyTransition(event, transition)
    }

    // The state is written before onStateChanged, and the revision is bumped before recording.
    // Effects are queued before commands run, because a command such as load applies its own
    // started action synchronously, nested inside this call.
    private fun applyTransition(
        event: Event,
        transition: ScheduleDetailTransition,
    ) {
        if (closed) return
        val before = mutableState.value
        mutableState.value = transition.state
        onStateChanged(transition.state)
        // Wraps from Long.MAX_VALUE to 1, so the revision stays positive.
        stateRevision = nextScheduleDetailGeneration(stateRevision)
        recordTransition(
            before = before,
            after = transition.state,
            event = event.stableName(),
            outcome = transition.diagnosticOutcome,
            generation = event.generation(transition.state.generation),
            accountGeneration = event.accountGeneration,
            actionId = event.actionId(),
        )
        transition.effects.forEach(effectChannel::trySend)
        // Each command runs under the event's account generation, so its results are refused if
        // the account changes while it runs.
        transition.commands.forEach { command ->
            execute(command, event.accountGeneration)
        }
    }

    private fun execute(
        command: ScheduleDetailCommand,
        accountGeneration: Long,
    ) {
        when (command) {
            ScheduleDetailCommand.Load -> load(accountGeneration)
            is ScheduleDetailCommand.LoadExecutions -> loadExecutions(command, accountGeneration)
            is ScheduleDetailCommand.Mutate -> mutate(command, accountGeneration)
            is ScheduleDetailCommand.Trigger -> trigger(command, accountGeneration)
            is ScheduleDetailCommand.PollExecutions -> pollExecutions(command, accountGeneration)
            // Stops the trigger, polling and execution fetches, but leaves the schedule load and
            // any mutation running.
            ScheduleDetailCommand.CancelExecutionRefresh -> {
                triggerJob?.cancel()
                pollJob?.cancel()
                executionJob?.cancel()
            }
        }
    }

    // Cancels any earlier load and execution fetch and takes a new request id. It applies
    // LoadStarted synchronously with the current state generation, then fetches in a coroutine. A
    // null schedule or a schedule whose id differs from spec.scheduleId becomes LoadFailed. The
    // result goes back through the event channel, tagged with the same request id and generation.
    private fun load(accountGeneration: Long) {
        loadJob?.cancel()
        executionJob?.cancel()
        val requestId = nextRequestId()
        val generation = mutableState.value.generation
        applyAction(ScheduleDetailAction.LoadStarted(requestId, generation), accountGeneration)
        loadJob =
            storeScope.launch {
                val action =
                    try {
                        val schedule = checkNotNull(actor.load(spec)) { "日程不存在" }
                        check(schedule.id == spec.scheduleId) {
                            "日程数据身份不匹配"
                        }
                        ScheduleDetailAction.LoadSucceeded(
                            requestId,
                            generation,
                            schedule,
                            spec.resolveCommandTarget(schedule),
                        )
                    } catch (exception: CancellationException) {
                        // Cancellation is rethrown so that a cancelled load sends no result at
                        // all.
                        throw exception
                    } catch (exception: Exception) {
                        ScheduleDetailAction.LoadFailed(
                            requestId,
                            generation,
                            exception.message ?: "日程加载失败",
                        )
                    }
                events.send(Event.ActionReceived(action, accountGeneration))
            }
    }

    // A request of kind More never interrupts a fetch: if an execution job is still active, the
    // request is dropped. Other kinds cancel the running job first, and a cancelled job reports
    // isActive false at once, so those kinds always proceed.
    private fun loadExecutions(
        command: ScheduleDetailCommand.LoadExecutions,
        accountGeneration: Long,
    ) {
        if (command.kind != ScheduleExecutionLoadKind.More) {
            executionJob?.cancel()
        }
        val activeExecutionJob = executionJob
        val executionInProgress = activeExecutionJob?.isActive == true
        if (executionInProgress) return
        val request =
            ScheduleExecutionRequest(
                requestId = nextRequestId(),
                generation = command.generation,
                commandIdentity = command.target.eventIdentity,
                range = command.range,
                cursor = command.cursor,
                kind = command.kind,
            )
        // The started action is applied before the job is launched, so the state shows the request
        // before any result for it can be queued.
        applyAction(ScheduleDetailAction.ExecutionsStarted(request), accountGeneration)
        executionJob =
            storeScope.launch {
                try {
                    // A missing page is reported like a failed load.
                    val page = checkNotNull(actor.loadExecutions(command.target, command.range, command.cursor)) {
                        "执行记录加载失败"
                    }
                    // An ordinary page load carries no session id; only polling looks one up.
                    ScheduleDetailAction.ExecutionsSucceeded(request, page, null)
                } catch (exception: CancellationException) {
                    throw exception
                } catch (exception: Exception) {
                    // An ordinary fetch failure is reported with terminal set to false.
                    ScheduleDetailAction.ExecutionsFailed(
                        request = request,
                        message =
                            exception.message ?: "执行记录加载失败",
                        terminal = false,
                    )
                }.let { action -> events.send(Event.ActionReceived(action, accountGeneration)) }
            }
    }

    @Suppress("LongMethod")
    private fun mutate(
        command: ScheduleDetailCommand.Mutate,
        accountGeneration: Long,
    ) {
        // No previous mutation job is cancelled, and MutationStarted is applied only when the
        // business block is about to run, from onStarted, carrying the gate's action id.
        val request =
            ScheduleMutationRequest(
                requestId = nextRequestId(),
                generation = command.generation,
                mutation = command.mutation,
                commandIdentity = command.target.eventIdentity,
            )
        mutationJob =
            storeScope.launch {
                // Written by onStarted so that the succeeded and failed actions carry the same
                // action id as the started one; it stays null without a contract or when the block
                // runs with a null token.
                var token: String? = null
                try {
                    executeActionBestEffort(
                        descriptor = command.mutation.actionDescriptor(),
                        operationId = command.target.eventIdentity,
                        onStarted = { actionToken ->
                            token = actionToken?.actionId
                            applyAction(ScheduleDetailAction.MutationStarted(request, token), accountGeneration)
                        },
                    ) {
                        actor.mutate(command.mutation, command.target)
                    }
                    // The coroutine suspends until the reducer has applied the result, so
                    // mutationJob completes only after the state reflects it.
                    sendActionAndAwaitCommit(
                        ScheduleDetailAction.MutationSucceeded(
                            request,
                            token,
                        ),
                        accountGeneration,
                    )
                } catch (exception: CancellationException) {
                    throw exception
                } catch (exception: Exception) {
                    // An exception without a message falls back to the per-mutation failure text.
                    val message =
                        exception.message ?: command.mutation.failureMessage()
                    sendActionAndAwaitCommit(
                        ScheduleDetailAction.MutationFailed(request, message, token),
                        accountGeneration,
                    )
                }
            }
    }

    @Suppress("LongMethod")
    private fun trigger(
        command: ScheduleDetailCommand.Trigger,
        accountGeneration: Long,
    ) {
        // One clock reading serves both as the request time and as the input to the date range, so
        // the two always agree.
        val requestedAtMillis = actor.nowMillis()
        val request =
            ScheduleTriggerRequest(
                requestId = nextRequestId(),
                generation = command.generation,
                commandIdentity = command.target.eventIdentity,
                requestedAtMillis = requestedAtMillis,
                baselineRecordKeys = command.baselineRecordKeys,
                dateRange = actor.dateRangeAt(requestedAtMillis),
            )
        triggerJob =
            storeScope.launch {
                var token: String? = null
                try {
                    executeActionBestEffort(
                        descriptor = TriggerAction,
                        operationId = command.target.eventIdentity,
                        onStarted = { actionToken ->
                            token = actionToken?.actionId
                            applyAction(ScheduleDetailAction.TriggerStarted(request, token), accountGeneration)
                        },
                    ) {
                        actor.trigger(command.target)
                    }
                    sendActionAndAwaitCommit(
                        ScheduleDetailAction.TriggerSucceeded(
                            request,
                            token,
                        ),
                        accountGeneration,
                    )
                } catch (exception: CancellationException) {
                    throw exception
                } catch (exception: Exception) {
                    // A suppressed duplicate is reported separately and skips the classification
                    // below.
                    if ((exception as? ScheduleDomainError)?.kind ==
                        ScheduleDomainErrorKind.DuplicateTriggerSuppressed
                    ) {
                        sendActionAndAwaitCommit(
                            ScheduleDetailAction.TriggerSuppressed(request, token),
                            accountGeneration,
                        )
                        return@launch
                    }
                    // Any exception that is not a ScheduleDomainError, or a domain error of kind
                    // Transport or TriggerOutcomeUnknown, becomes TriggerOutcomeUnknown. Every
                    // other domain error becomes TriggerFailed with its message.
                    val unknownOutcome =
                        exception is ScheduleDomainError &&
                            exception.kind in
                            setOf(ScheduleDomainErrorKind.Transport, ScheduleDomainErrorKind.TriggerOutcomeUnknown)
                    val action =
                        if (!(exception is ScheduleDomainError) || unknownOutcome) {
                            ScheduleDetailAction.TriggerOutcomeUnknown(request, token)
                        } else {
                            ScheduleDetailAction.TriggerFailed(
                                request,
                                exception.message ?: "试运行失败",
                                token,
                            )
                        }
                    sendActionAndAwaitCommit(action, accountGeneration)
                }
            }
    }

    @Suppress("LongMethod")
    private fun pollExecutions(
        command: ScheduleDetailCommand.PollExecutions,
        accountGeneration: Long,
    ) {
        // Replaces any earlier poll. Each attempt waits one interval before fetching, so the first
        // fetch happens only after a full interval.
        pollJob?.cancel()
        pollJob =
            storeScope.launch {
                var attempt = 1
                // Attempts run from 1 to 6, so there are at most six fetches.
                while (attempt < 7) {
                    actor.awaitPollInterval()
                    val request =
                        ScheduleExecutionRequest(
                            requestId = nextRequestId(),
                            generation = command.generation,
                            commandIdentity = command.target.eventIdentity,
                            range = command.range,
                            cursor = null,
                            kind = ScheduleExecutionLoadKind.Poll,
                            pollAttempt = attempt,
                            triggerRequestId = command.triggerRequestId,
                        )
                    // The coroutine waits until the started request has been reduced before
                    // fetching.
                    sendActionAndAwaitCommit(
                        ScheduleDetailAction.ExecutionsStarted(request),
                        accountGeneration,
                    )
                    try {
                        // Polling always reads the first page (cursor null) and searches it for a
                        // record newer than the baseline that has a session id.
                        val page = checkNotNull(actor.loadExecutions(command.target, command.range, null)) {
                            "执行记录加载失败"
                        }
                        val found =
                            ScheduleTriggerPoll.findTriggeredRecord(
                                records = page.records,
                                requestedAtMillis = command.requestedAtMillis,
                                baselineRecordKeys = command.baselineRecordKeys,
                                requireSessionId = true,
                            )
                        sendActionAndAwaitCommit(
                            ScheduleDetailAction.ExecutionsSucceeded(request, page, found?.sessionId),
                            accountGeneration,
                        )
                        // Finding the triggered record ends polling, and no PollingFinished is
                        // sent.
                        if (found != null) return@launch
                    } catch (exception: CancellationException) {
                        throw exception
                    } catch (exception: Exception) {
                        // Domain errors and the last attempt stop polling.
                        val retryable =
                            exception is ScheduleDomainError ||
                                attempt == 6
                        // For example, if attempts 1 to 5 fail with non-domain errors, each is
                        // reported with the flag false and polling continues. If attempt 6 also
                        // fails, it is reported with the flag true and the coroutine returns
                        // without PollingFinished.
                        sendActionAndAwaitCommit(
                            ScheduleDetailAction.ExecutionsFailed(
                                request,
                                exception.message ?: "执行记录加载失败",
                                retryable,
                            ),
                            accountGeneration,
                        )
                        if (retryable) return@launch
                    }
                    attempt += 1
                }
                // Reached only after six attempts that each completed without a match and without
                // a stopping failure.
                sendActionAndAwaitCommit(
                    ScheduleDetailAction.PollingFinished(
                        command.generation,
                        command.triggerRequestId,
                    ),
                    accountGeneration,
                )
            }
    }

    // Applies the action synchronously in the caller's context, bypassing the channel and its
    // ordering relative to queued events.
    private fun applyAction(
        action: ScheduleDetailAction,
        accountGeneration: Long,
    ) = applyEvent(Event.ActionReceived(action, accountGeneration))

    // Suspends until the event loop has applied this action. If the channel is already closed,
    // send throws instead.
    internal suspend fun sendActionAndAwaitCommit(
        action: ScheduleDetailAction,
        accountGeneration: Long,
    ) {
        val committed = CompletableDeferred<Unit>()
        events.send(Event.ActionReceived(action, accountGeneration, committed))
        committed.await()
    }

    // Runs the business block through the contract when one exists, then always calls
    // runOnce(null). If the contract already ran the block, that call just returns the stored
    // outcome or rethrows its failure; if the contract never invoked it, the block runs now with
    // no token. For example, if the block fails inside the contract, the contract's exception is
    // swallowed below and runOnce(null) rethrows the original failure.
    private suspend fun executeActionBestEffort(
        descriptor: ActionDescriptor,
        operationId: String,
        onStarted: suspend (ActionToken?) -> Unit,
        block: suspend () -> Unit,
    ) {
        // This mutex is local to the call and only guards creation of the outcome holder shared by
        // the contract's call and the fallback call.
        val businessMutex = Mutex()
        var businessOutcome: CompletableDeferred<BusinessOutcome>? = null

        // Runs the business block at most once; later callers wait for the first outcome.
        suspend fun runOnce(token: ActionToken?) {
            // A Ref lets the companion function publish the deferred it creates; the finally block
            // copies it back even when the run throws, so a failed first run is still seen by the
            // fallback call.
            val current = Ref.ObjectRef<CompletableDeferred<BusinessOutcome>?>().apply { element = businessOutcome }
            try {
                executeActionBestEffortRunOnce(businessMutex, current, onStarted, block, token)
            } finally {
                businessOutcome = current.element
            }
        }

        val contract = actionExecution
        if (contract != null) {
            try {
                contract.execute(descriptor) { token -> runOnce(token) }
            } catch (exception: CancellationException) {
                // Cancellation from the contract is swallowed once the block has started, leaving
                // the stored outcome to decide the result; before that it propagates.
                if (businessOutcome == null) throw exception
            } catch (exception: Exception) {
                // Gate failures are tolerated; the business block still runs below.
            }
        }
        runOnce(null)
    }

    private fun nextRequestId(): Long {
        // Wraps from Long.MAX_VALUE to 1, as the state revision does.
        nextRequestId = nextScheduleDetailGeneration(nextRequestId)
        return nextRequestId
    }

    // Each successful read refreshes the fallback value used when the provider throws.
    private fun currentAccountGeneration(): Long =
        try {
            accountGenerationProvider().also { lastKnownAccountGeneration = it }
        } catch (exception: Exception) {
            lastKnownAccountGeneration
        }

    // The flags and toState describe the after state, and the revision is the one already bumped
    // by the caller.
    private fun recordTransition(
        before: ScheduleDetailUiState,
        after: ScheduleDetailUiState,
        event: String,
        outcome: TransitionOutcome,
        generation: Long,
        accountGeneration: Long,
        actionId: String?,
    ) {
        try {
            transitionObserver.record(
                descriptor =
                    TransitionDescriptor(
                        machineId = "schedule_detail",
                        machineVersion = 4,
                        actionId = actionId,
                        fromState = before.diagnosticStateName(),
                        event = event,
                        toState = after.diagnosticStateName(),
                        outcome = outcome,
                        stateRevision = stateRevision,
                        requestGeneration = generation,
                        accountGeneration = accountGeneration,
                        flags = after.diagnosticFlags(),
                    ),
            )
        } catch (exception: Exception) {
            // Diagnostics never break the store.
        }
    }

    internal companion object {
        /**
         * Runs the business block at most once per [current] outcome holder; a later caller waits
         * for the first outcome and sees its failure rethrown.
         */
        internal suspend fun executeActionBestEffortRunOnce(
            mutateGate: Mutex,
            current: Ref.ObjectRef<CompletableDeferred<BusinessOutcome>?>,
            onStarted: suspend (ActionToken?) -> Unit,
            block: suspend () -> Unit,
            token: ActionToken?,
        ) {
            // Only the check-and-create step is locked, so the block itself runs outside the mutex
            // and a waiting caller is not blocked on it.
            mutateGate.lock()
            val existing = current.element
            val deferred =
                existing ?: CompletableDeferred<BusinessOutcome>().also { created ->
                    current.element = created
                }
            mutateGate.unlock()
            // Only the caller that created the deferred runs the block; callers that found an
            // existing deferred skip to waiting.
            if (existing == null) {
                try {
                    onStarted(token)
                    block()
                    deferred.complete(BusinessOutcome.Success)
                } catch (exception: Throwable) {
                    deferred.complete(BusinessOutcome.Failure(exception))
                    throw exception
                }
            }
            // For the first caller the deferred is already complete, so this returns at once;
            // later callers suspend here until the first run finishes.
            when (val outcome = deferred.await()) {
                BusinessOutcome.Success -> Unit
                is BusinessOutcome.Failure -> throw outcome.error
            }
        }

        /**
         * Descriptor under which trigger actions are gated.
         */
        val TriggerAction =
            ActionDescriptor(
                "schedule",
                "schedule_detail",
                "trigger",
                "schedule_detail_command",
            )
    }
}

// The spec's target takes precedence over the one returned with the detail; either must match the schedule id.
private fun ScheduleDetailSpec.resolveCommandTarget(
    detail: ScheduleDetailData
): ScheduleCommandTarget? {
    // takeIf applies after the elvis operator, so a spec target whose uid differs from the detail
    // id gives null rather than falling back to the detail's target.
    return (commandTarget ?: detail.commandTarget)
        ?.takeIf { it.uid == detail.id }
}

/**
 * loading is true exactly when no matching detail survives, so a store with a cached detail for
 * this schedule starts as loaded.
 */
private fun ScheduleDetailUiState.sanitized(spec: ScheduleDetailSpec): ScheduleDetailUiState {
    val currentDetail = detail?.takeIf { it.id == spec.scheduleId }
    return copy(
        detail = currentDetail,
        commandTarget = currentDetail?.let { spec.resolveCommandTarget(it) },
        loading = currentDetail == null,
        actionInProgress = false,
        triggerInProgress = false,
        executionsLoading = false,
        executionsLoadingMore = false,
        pollRequestedAtMillis = null,
        executionErrorMessage = null,
        requestedExecutionCursors = emptySet(),
        pollAttempt = 0,
        loadRequestId = null,
        mutationRequest = null,
        triggerRequest = null,
        executionRequest = null
    )
}

/**
 * actionType is the mutation's name in lower case, so Pause is gated as "pause".
 */
private fun ScheduleDetailMutation.actionDescriptor(): ActionDescriptor = ActionDescriptor(
    module = "schedule",
    scene = "schedule_detail",
    actionType = name.lowercase(),
    flowName = "schedule_detail_command"
)

/**
 * The when is exhaustive with no else branch, so adding a mutation requires a message here and in
 * failureMessage.
 */
internal fun ScheduleDetailMutation.successMessage(): String = when (this) {
    ScheduleDetailMutation.Pause -> "日程已暂停，可恢复或删除"
    ScheduleDetailMutation.Resume -> "日程已恢复"
    ScheduleDetailMutation.Delete -> "日程已删除"
}

private fun ScheduleDetailMutation.failureMessage(): String = when (this) {
    ScheduleDetailMutation.Pause -> "暂停日程失败"
    ScheduleDetailMutation.Resume -> "恢复日程失败"
    ScheduleDetailMutation.Delete -> "删除日程失败"
}

private const val TRIGGER_UNKNOWN_MESSAGE = "试运行结果未知，勿重复触发，请稍后查看执行记录"

private const val REPEATED_CURSOR_MESSAGE = "执行记录分页游标重复，请刷新后重试"

private const val MISSING_COMMAND_TARGET_MESSAGE = "当前接口未返回可验证的日程操作身份"

/**
 * These names form the event field of every recorded transition, so renaming one changes the
 * diagnostics output.
 */
internal fun ScheduleDetailStore.Event.stableName(): String = when (this) {
    is ScheduleDetailStore.Event.IntentReceived -> intent.stableName()
    is ScheduleDetailStore.Event.ActionReceived -> action.stableName()
}

/**
 * Intents carry no generation of their own, so the caller passes the new state's generation as the
 * fallback.
 */
private fun ScheduleDetailStore.Event.generation(
    fallback: Long
): Long = when (this) {
    is ScheduleDetailStore.Event.IntentReceived -> fallback
    is ScheduleDetailStore.Event.ActionReceived -> action.generation
}

/**
 * Intents never have an action id; an action may also have none.
 */
private fun ScheduleDetailStore.Event.actionId(): String? =
    (this as? ScheduleDetailStore.Event.ActionReceived)?.action?.actionId

/**
 * ExternalInvalidated gets one of two names depending on its deleted flag; every other intent has
 * a fixed name.
 */
internal fun ScheduleDetailIntent.stableName(): String = when (this) {
    ScheduleDetailIntent.ScreenVisible -> "screen_visible"
    is ScheduleDetailIntent.ExternalInvalidated -> if (deleted) {
        "external_delete_invalidated"
    } else {
        "external_invalidated"
    }
    ScheduleDetailIntent.Retry -> "retry"
    ScheduleDetailIntent.Pause -> "pause"
    ScheduleDetailIntent.Resume -> "resume"
    ScheduleDetailIntent.Delete -> "delete"
    ScheduleDetailIntent.Trigger -> "trigger"
    ScheduleDetailIntent.RetryExecutions -> "execution_retry"
    ScheduleDetailIntent.LoadMoreExecutions -> "execution_load_more"
    is ScheduleDetailIntent.ExecutionDateChanged -> "execution_date_changed"
    is ScheduleDetailIntent.ViewConversation -> "view_conversation"
}

internal fun ScheduleDetailAction.stableName(): String = when (this) {
    is ScheduleDetailAction.LoadStarted -> "load_started"
    is ScheduleDetailAction.LoadSucceeded -> "load_succeeded"
    is ScheduleDetailAction.LoadFailed -> "load_failed"
    is ScheduleDetailAction.MutationStarted -> "mutation_started"
    is ScheduleDetailAction.MutationSucceeded -> "mutation_succeeded"
    is ScheduleDetailAction.MutationFailed -> "mutation_failed"
    is ScheduleDetailAction.TriggerStarted -> "trigger_started"
    is ScheduleDetailAction.TriggerSucceeded -> "trigger_succeeded"
    is ScheduleDetailAction.TriggerOutcomeUnknown -> "trigger_outcome_unknown"
    is ScheduleDetailAction.TriggerSuppressed -> "trigger_suppressed"
    is ScheduleDetailAction.TriggerFailed -> "trigger_failed"
    is ScheduleDetailAction.ExecutionsStarted -> "executions_started"
    is ScheduleDetailAction.ExecutionsSucceeded -> "executions_succeeded"
    is ScheduleDetailAction.ExecutionsFailed -> "executions_failed"
    is ScheduleDetailAction.PollingFinished -> "executions_polling_finished"
}

/**
 * loading is checked first, so a loading state without a detail reads "loading" rather than
 * "error".
 */
private fun ScheduleDetailUiState.diagnosticStateName(): String = when {
    loading -> "loading"
    detail == null -> "error"
    else -> "loaded"
}

/**
 * The values are "true" or "false"; executions_loading is true while either a first page or a
 * further page is loading, and readonly is true when there is no command target.
 */
private fun ScheduleDetailUiState.diagnosticFlags(): Map<String, String> = mapOf(
    "mutation" to actionInProgress.toString(),
    "status_mutated" to hasStatusMutation.toString(),
    "trigger" to triggerInProgress.toString(),
    "executions_loading" to (executionsLoading || executionsLoadingMore).toString(),
    "polling" to pollingExecutions.toString(),
    "readonly" to (commandTarget == null).toString()
)

/**
 * Counts up and wraps from Long.MAX_VALUE to 1, never producing 0 or a negative value; for
 * example, 5 gives 6, and Long.MAX_VALUE gives 1.
 */
internal fun nextScheduleDetailGeneration(value: Long): Long =
    if (value == Long.MAX_VALUE) 1L else value + 1L

private const val SCHEDULE_DETAIL_MACHINE_ID = "schedule_detail"

private const val SCHEDULE_DETAIL_MACHINE_VERSION = 4
