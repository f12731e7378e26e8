/*
 * Runs the agent channel screen's state machine: intents and async action results go through one
 * event loop, are reduced by ChannelReducer, and the resulting state, effects and commands are
 * applied in that order. Commands start keyed coroutines, and a newer launch for the same key
 * cancels the older one and drops its result by request id. close stops intake, drops pending
 * results and cancels all work. Two helpers sit beside the store: one updates a single channel's
 * authorization flag, and one passes a Result through but rethrows cancellation.
 */
package com.elroren.feature.agent

import com.elroren.ui.architecture.FeatureStore
import java.util.concurrent.CancellationException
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
import com.elroren.domain.device.AgentChannel
import kotlin.Result

class ChannelStore(
    scope: CoroutineScope,
    private val clawId: String,
    private val actor: ChannelActor,
    initialState: ChannelUiState? = null
) : FeatureStore<ChannelUiState, ChannelIntent, ChannelEffect> {
    /**
     * Child of the caller's Job, so cancelling the caller cancels the store; being a supervisor,
     * one failed action does not cancel the loop or other actions.
     */
    private val storeJob = SupervisorJob(scope.coroutineContext[Job])
    private val storeScope = CoroutineScope(scope.coroutineContext + storeJob)
    private val mutableState = MutableStateFlow(initialState ?: ChannelUiState())
    private val effectChannel = Channel<ChannelEffect>(Channel.UNLIMITED)
    private val eventChannel = Channel<Event>(Channel.UNLIMITED)
    /**
     * At most one live job and one current request id per key (LOAD_KEY or OPERATION_KEY).
     */
    private val jobs = mutableMapOf<String, Job>()
    private val requestIds = mutableMapOf<String, Long>()
    private var nextRequestId = 0L
    private var closed = false

    override val state: StateFlow<ChannelUiState> = mutableState.asStateFlow()
    override val effects: Flow<ChannelEffect> = effectChannel.receiveAsFlow()

    init {
        storeScope.launch(start = CoroutineStart.UNDISPATCHED) {
            // The only place state is reduced, so intents and action results are applied one at a
            // time, in the order they were sent.
            for (event in eventChannel) {
                when (event) {
                    is Event.Intent -> apply(ChannelReducer.reduceIntent(mutableState.value, event.value))
                    // Results of requests superseded by a newer one for the same key are dropped.
                    is Event.Action -> if (requestIds[event.key] == event.requestId) {
                        apply(ChannelReducer.reduceAction(mutableState.value, event.value))
                    }
                }
            }
        }
        // Without an initial state, Load goes through the reducer; with one, the reducer is
        // skipped and the load runs directly, keeping the supplied state.
        if (initialState == null) dispatch(ChannelIntent.Load) else execute(ChannelCommand.Load)
    }

    override fun dispatch(intent: ChannelIntent) {
        if (!closed) eventChannel.trySend(Event.Intent(intent))
    }

    /**
     * The flag is set first so dispatch and apply stop at once, and clearing requestIds makes any
     * result still queued fail the id check.
     */
    override fun close() {
        if (closed) return
        closed = true
        requestIds.clear()
        eventChannel.close()
        storeJob.cancel()
        effectChannel.close()
    }

    /**
     * State is published before effects are sent and commands run, so commands launched here start
     * from the new state.
     */
    private fun apply(transition: ChannelTransition) {
        if (closed) return
        mutableState.value = transition.state
        transition.effects.forEach { effectChannel.trySend(it) }
        transition.commands.forEach(::execute)
    }

    private fun execute(command: ChannelCommand) {
        when (command) {
            ChannelCommand.Load -> launchAction(
                key = LOAD_KEY,
                fallback = { error -> ChannelAction.LoadFailed(error.message ?: "渠道状态加载失败", error) }
            ) {
                actor.load(clawId).fold(
                    onSuccess = { ChannelAction.Loaded(it) },
                    onFailure = { error ->
                        if (error is CancellationException) throw error
                        ChannelAction.LoadFailed(error.message ?: "渠道状态加载失败", error)
                    }
                )
            }
            is ChannelCommand.CancelAuthorization -> launchAction(
                key = OPERATION_KEY,
                fallback = { error ->
                    ChannelAction.AuthorizationCancellationFinished(
                        command.channel.channel,
                        command.channel.name,
                        error.message ?: "解除授权失败"
                    )
                }
            ) {
                val error = actor.cancelAuthorization(clawId, command.channel.channel).exceptionOrNull()
                ChannelAction.AuthorizationCancellationFinished(
                    command.channel.channel,
                    command.channel.name,
                    error?.message ?: error?.let { "解除授权失败" }
                )
            }
        }
    }

    private fun launchAction(key: String, fallback: (Throwable) -> ChannelAction, block: suspend () -> ChannelAction) {
        // Ids rise across all keys: Load gets 1, CancelAuthorization 2, a second Load 3, so the
        // first load's result (1 ≠ 3) is dropped.
        val requestId = nextRequestId + 1L; nextRequestId = requestId
        requestIds[key] = requestId
        jobs.remove(key)?.cancel()
        jobs[key] = storeScope.launch(start = CoroutineStart.UNDISPATCHED) {
            // Any failure except cancellation becomes the fallback action; a cancelled job sends
            // nothing.
            val result = try { block() } catch (e: CancellationException) { throw e } catch (e: Throwable) { fallback(e) }
            eventChannel.trySend(Event.Action(key, requestId, result))
        }
    }

    private sealed interface Event {
        data class Intent(val value: ChannelIntent) : Event
        data class Action(val key: String, val requestId: Long, val value: ChannelAction) : Event
    }

    private companion object {
        const val LOAD_KEY = "load"
        const val OPERATION_KEY = "operation"
    }
}

internal fun List<AgentChannel>.withChannelAuthorization(
    channelId: String,
    authorized: Boolean
): List<AgentChannel> {
    // Only entries whose id matches are copied; the rest are kept as they are, and with no match
    // the list's contents are unchanged.
    return map { channel ->
        if (channel.channel == channelId) channel.copy(authorized = authorized) else channel
    }
}

fun <T> preserveChannelLoadFailure(result: Result<T>): Result<T> {
    // A failure caused by CancellationException is rethrown, so the caller's cancellation is not
    // handled as an ordinary load failure.
    result.exceptionOrNull()?.let { if (it is CancellationException) throw it }
    return result
}
