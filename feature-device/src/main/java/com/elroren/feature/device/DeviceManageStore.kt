/*
 * Runs the device management screen as a single-consumer state machine. Intents from dispatch and
 * results from background jobs share one unlimited channel, drained in order by a coroutine
 * started in init. Each event goes to DeviceManageReducer. applyTransition then publishes the new
 * state, bumps a revision, reports the step to a TransitionObserver, emits effects and runs the
 * returned Load or Delete commands. Load and delete run in child jobs and post their outcome back
 * as actions tagged with a request id, so the reducer can match each result to the request that
 * started it.
 */
package com.elroren.feature.device

import com.elroren.domain.device.DeviceSummary
import com.elroren.ui.architecture.FeatureStore
import com.elroren.ui.architecture.diagnostics.NoOpTransitionObserver
import com.elroren.ui.architecture.diagnostics.TransitionDescriptor
import com.elroren.ui.architecture.diagnostics.TransitionObserver
import java.util.concurrent.CancellationException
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
import com.elroren.domain.device.DeviceKind
import com.elroren.domain.device.DeviceRepository
import com.elroren.ui.architecture.diagnostics.ActionDescriptor
import com.elroren.ui.architecture.diagnostics.ActionExecutionContract
import com.elroren.ui.architecture.diagnostics.ActionExecutionOutcome

/**
 * Owns its own child job and channels, so close must be called when the screen is done; afterwards
 * dispatch drops intents and no transition is applied.
 */
internal class DeviceManageStore(
    scope: CoroutineScope,
    private val actor: DeviceManageActor,
    initialState: DeviceManageUiState = DeviceManageUiState(),
    private val transitionObserver: TransitionObserver = NoOpTransitionObserver,
    private val accountGenerationProvider: () -> Long = { 0L }
) : FeatureStore<DeviceManageUiState, DeviceManageIntent, DeviceManageEffect> {
    // Supervisor child of the caller's job: a failing load or delete job doesn't cancel the event
    // loop or its siblings, and close cancels only this store's work, not the caller's scope.
    private val storeJob = SupervisorJob(scope.coroutineContext[Job])
    private val storeScope = CoroutineScope(scope.coroutineContext + storeJob)
    // Unlimited capacity, so trySend from dispatch and from the delete callback never fails for
    // lack of room; events are reduced strictly in send order.
    private val events = Channel<Event>(capacity = Channel.UNLIMITED)
    private val mutableState = MutableStateFlow(initialState)
    private val effectChannel = Channel<DeviceManageEffect>(capacity = Channel.UNLIMITED)
    private var loadJob: Job? = null
    private var deleteJob: Job? = null
    // Shared by load and delete, so ids are unique across both kinds of request; it starts at 0,
    // so the first id is 1.
    private var nextRequestId = 0L
    // Incremented once per applied transition and reported to the observer so recorded steps can
    // be ordered.
    private var stateRevision = 0L
    private var closed = false

    override val state: StateFlow<DeviceManageUiState> = mutableState.asStateFlow()
    override val effects: Flow<DeviceManageEffect> = effectChannel.receiveAsFlow()

    init {
        // UNDISPATCHED runs the loop on the constructing thread up to its first suspension, so it
        // is already waiting on the channel when init returns.
        storeScope.launch(start = CoroutineStart.UNDISPATCHED) {
            for (event in events) {
                val before = mutableState.value
                val transition = when (event) {
                    is Event.IntentReceived -> DeviceManageReducer.reduceIntent(before, event.intent)
                    is Event.ActionReceived -> DeviceManageReducer.reduceAction(before, event.action)
                }
                // Commands run here may apply further transitions synchronously, such as
                // LoadStarted, before the next queued event is read.
                applyTransition(event, transition)
            }
        }
    }

    override fun dispatch(intent: DeviceManageIntent) {
        if (!closed) {
            events.trySend(Event.IntentReceived(intent))
        }
    }

    override fun close() {
        if (closed) return
        closed = true
        // Closing events first stops new work from being queued; cancelling storeJob then stops
        // the loop and any running load or delete before the effect stream ends.
        events.close()
        storeJob.cancel()
        effectChannel.close()
    }

    private fun applyTransition(
        event: Event,
        transition: DeviceManageTransition
    ) {
        // Also stops transitions from jobs that finish between close and their cancellation.
        if (closed) return
        val before = mutableState.value
        mutableState.value = transition.state
        stateRevision = nextSequence(stateRevision)
        recordTransition(before, event, transition)
        // Effects go out before commands run, so this transition's effects precede those of any
        // nested LoadStarted transition.
        transition.effects.forEach(effectChannel::trySend)
        transition.commands.forEach(::execute)
    }

    private fun execute(command: DeviceManageCommand) {
        when (command) {
            is DeviceManageCommand.Load -> load(command.force)
            is DeviceManageCommand.Delete -> delete(command.device)
        }
    }

    private fun load(force: Boolean) {
        // A load in flight is kept unless forced; with force, the running job is cancelled and a
        // new id is taken, e.g. request 3 is dropped and request 4 starts.
        if (mutableState.value.loadRequestId != null && !force) return
        loadJob?.cancel()
        val requestId = nextRequestId()
        val started = DeviceManageAction.LoadStarted(requestId)
        // LoadStarted is applied directly rather than queued, so the state already holds the new
        // request id before the job can post a result for it.
        applyTransition(
            event = Event.ActionReceived(started),
            transition = DeviceManageReducer.reduceAction(
                mutableState.value,
                started
            )
        )
        loadJob = storeScope.launch {
            // A cancelled load rethrows and posts nothing; any other exception becomes LoadFailed,
            // with a fixed message when the exception carries none.
            val action = try {
                val models = actor.load(force)
                DeviceManageAction.LoadSucceeded(requestId, models)
            } catch (cause: CancellationException) {
                throw cause
            } catch (cause: Exception) {
                DeviceManageAction.LoadFailed(
                    requestId,
                    cause.message ?: "设备列表加载失败",
                    cause
                )
            }
            events.send(Event.ActionReceived(action))
        }
    }

    private fun delete(device: DeviceSummary) {
        // Only one delete at a time: the command is ignored while state records a delete or the
        // previous job is still active.
        if (mutableState.value.deleteRequestId != null || deleteJob?.isActive == true) return
        deleteJob?.cancel()
        val requestId = nextRequestId()
        deleteJob = storeScope.launch {
            // Reports DeleteStarted at most once, at the latest before the result is sent.
            var deletionRequested = false
            // The callback may be invoked with a device key when the deletion is actually issued;
            // the flag turns every later call into a no-op.
            val onDeletionRequested: (String?) -> Unit = { deletedDeviceKey ->
                if (!deletionRequested) {
                    deletionRequested = true
                    events.trySend(
                        Event.ActionReceived(
                            DeviceManageAction.DeleteStarted(
                                requestId,
                                deletedDeviceKey
                            )
                        )
                    )
                }
            }
            val action = try {
                actor.delete(device, onDeletionRequested)
                // If the callback never fired, this queues DeleteStarted with a null key; because
                // the channel is FIFO, it is reduced before the result sent below.
                onDeletionRequested(null)
                DeviceManageAction.DeleteSucceeded(requestId, device.id)
            } catch (cause: CancellationException) {
                throw cause
            } catch (cause: Exception) {
                onDeletionRequested(null)
                DeviceManageAction.DeleteFailed(requestId, cause.message ?: "删除失败")
            }
            events.send(Event.ActionReceived(action))
        }
    }

    private fun nextRequestId(): Long {
        // Wraps from Long.MAX_VALUE back to 1, so ids stay positive and 0 is never handed out.
        nextRequestId = if (nextRequestId == Long.MAX_VALUE) 1L else nextRequestId + 1L
        return nextRequestId
    }

    private fun recordTransition(
        before: DeviceManageUiState,
        event: Event,
        transition: DeviceManageTransition
    ) {
        // Observer failures are swallowed so diagnostics can't break a transition; only
        // cancellation propagates.
        try {
            transitionObserver.record(
                TransitionDescriptor(
                    machineId = "device_manage",
                    machineVersion = 1,
                    actionId = event.actionId() ?: before.deleteActionId,
                    fromState = before.diagnosticName(),
                    event = event.diagnosticName(),
                    toState = transition.state.diagnosticName(),
                    outcome = transition.outcome,
                    stateRevision = stateRevision,
                    requestGeneration = event.requestGeneration(),
                    accountGeneration = accountGenerationProvider(),
                    flags = mapOf(
                        "has_data" to transition.state.hasData().toString(),
                        "loading" to transition.state.loading.toString(),
                        "deleting" to transition.state.deleting.toString()
                    )
                )
            )
        } catch (cause: CancellationException) {
            throw cause
        } catch (_: Throwable) {
        }
    }

    // Only DeleteStarted carries an action id; for other events recordTransition falls back to the
    // id held in state, so later delete steps are reported under the same id.
    private fun Event.actionId(): String? =
        ((this as? Event.ActionReceived)?.action as? DeviceManageAction.DeleteStarted)?.actionId

    // Reports the request id of result and start actions so the observer can group them; intents
    // have none.
    private fun Event.requestGeneration(): Long? = when (this) {
        is Event.IntentReceived -> null
        is Event.ActionReceived -> when (val action = action) {
            is DeviceManageAction.LoadStarted -> action.requestId
            is DeviceManageAction.LoadSucceeded -> action.requestId
            is DeviceManageAction.LoadFailed -> action.requestId
            is DeviceManageAction.DeleteStarted -> action.requestId
            is DeviceManageAction.DeleteSucceeded -> action.requestId
            is DeviceManageAction.DeleteFailed -> action.requestId
        }
    }

    private fun Event.diagnosticName(): String = when (this) {
        is Event.IntentReceived -> when (intent) {
            DeviceManageIntent.ScreenVisible -> "screen_visible"
            DeviceManageIntent.Retry -> "retry"
            is DeviceManageIntent.QueryDataChanged -> "query_data_changed"
            is DeviceManageIntent.DeleteConfirmed -> "delete_confirmed"
        }
        is Event.ActionReceived -> when (action) {
            is DeviceManageAction.LoadStarted -> "load_started"
            is DeviceManageAction.LoadSucceeded -> "load_succeeded"
            is DeviceManageAction.LoadFailed -> "load_failed"
            is DeviceManageAction.DeleteStarted -> "delete_started"
            is DeviceManageAction.DeleteSucceeded -> "delete_succeeded"
            is DeviceManageAction.DeleteFailed -> "delete_failed"
        }
    }

    // The two event sources: user intents from dispatch and actions posted by the store's own
    // jobs.
    sealed interface Event {
        data class IntentReceived(val intent: DeviceManageIntent) : Event

        data class ActionReceived(val action: DeviceManageAction) : Event
    }

}

/**
 * Runs a device delete, reporting its action id through onActionStarted. Without a contract the
 * delete runs directly with a null id; otherwise it runs inside executeClassified, and a failure
 * of the contract itself never changes the outcome of a delete that already finished.
 */
internal suspend fun executeDeviceDeleteAction(
    actionExecution: ActionExecutionContract?,
    device: DeviceSummary,
    onActionStarted: (String?) -> Unit,
    delete: suspend () -> Result<Unit>,
): Result<Unit> {
    if (actionExecution == null) {
        onActionStarted(null)
        return delete()
    }

    // These record how far the classified block got, so the code after the try can tell a contract
    // failure from a delete failure.
    var blockStarted = false
    var businessResult: Result<Unit>? = null
    var failure: Throwable? = null
    try {
        // When executeClassified completes normally, its value, the delete's own result, is
        // returned here.
        return actionExecution.executeClassified(
            descriptor = ActionDescriptor(
                module = "device",
                scene = "device_manage",
                actionType = "delete",
                flowName = device.kind.diagnosticName(),
            ),
            outcomeOf = { result: Result<Unit> ->
                if (result.isSuccess) {
                    ActionExecutionOutcome.SUCCESS
                } else {
                    ActionExecutionOutcome.FAILURE
                }
            },
        ) { token ->
            blockStarted = true
            actionExecution.attachOperation(token = token, operationId = device.id)
            onActionStarted(token.actionId)
            val outcome = delete()
            businessResult = outcome
            outcome
        }
    } catch (cause: CancellationException) {
        throw cause
    } catch (cause: Throwable) {
        failure = cause
    }
    // The delete finished, so its result wins even though the contract threw afterwards.
    businessResult?.let { return it }
    // The block ran but the delete threw; failure is non-null because this point is reached only
    // through the catch above.
    if (blockStarted) {
        return Result.failure(requireNotNull(failure))
    }
    // The diagnostic block never ran, so the delete runs without an action id.
    onActionStarted(null)
    return delete()
}

/**
 * Seeds the store from the page query's cached data when present, so the screen shows content
 * without a loading state; otherwise it starts from the default state.
 */
internal fun initialDeviceManageState(repository: DeviceRepository): DeviceManageUiState {
    val snapshot = repository.getDeviceManagePageQuery()?.current()?.data
    return if (snapshot != null) DeviceManageUiState(pageData = snapshot, loading = false) else DeviceManageUiState()
}

internal fun DeviceManageUiState.hasData(): Boolean =
    pageData.cloudDevices.isNotEmpty() || pageData.personalDevices.isNotEmpty()

/**
 * Checks run in order of precedence: deleting wins over all, and loading with devices present
 * reports "content", not "loading".
 */
private fun DeviceManageUiState.diagnosticName(): String =
    when {
        deleting -> "deleting"
        loading && !hasData() -> "loading"
        errorText != null && !hasData() -> "error"
        hasData() -> "content"
        else -> "empty"
    }

private fun DeviceKind.diagnosticName(): String =
    when (this) {
        DeviceKind.Mobile -> "cloud_mobile"
        DeviceKind.Computer -> "cloud_computer"
        DeviceKind.Personal -> "personal_device"
    }

/**
 * Wraps like nextRequestId: Long.MAX_VALUE is followed by 1, never by a negative value.
 */
internal fun nextSequence(current: Long): Long = if (current == Long.MAX_VALUE) 1L else current + 1L
