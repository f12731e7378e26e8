/*
 * This store handles one project text field: it loads the current value through the actor and
 * saves a trimmed edit. dispatch queues intents on an unbounded channel, and a single coroutine
 * drains that channel, so process and reduce never run at the same time. Load and save coroutines
 * do not change state themselves. They send their result actions back into the same channel. All
 * state changes pass through the reducer, and its effects go to an unbounded effect channel. close
 * stops the loop, cancels outstanding work and ends the effects flow.
 */
package com.elroren.feature.coding

import com.elroren.ui.architecture.FeatureStore
import java.util.concurrent.CancellationException
import kotlinx.coroutines.CompletableJob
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

class CodingProjectEditInfoStore(
    scope: CoroutineScope,
    private val projectId: String,
    private val mode: CodingProjectEditInfoMode,
    private val actor: CodingProjectEditInfoActor
) : FeatureStore<CodingProjectEditInfoUiState, CodingProjectEditInfoIntent, CodingProjectEditInfoEffect> {

    /**
     * The SupervisorJob is a child of the caller's job, so cancelling the caller also cancels the
     * store, and one failed child does not cancel its siblings.
     */
    private val storeJob: CompletableJob = SupervisorJob(scope.coroutineContext[Job])
    private val storeScope = CoroutineScope(scope.coroutineContext + storeJob)
    private val events = Channel<Event>(Channel.UNLIMITED)
    private val mutableState = MutableStateFlow(CodingProjectEditInfoUiState())
    private val effectChannel = Channel<CodingProjectEditInfoEffect>(Channel.UNLIMITED)
    /**
     * This holds only the latest load, so a retry can cancel the load that came before it.
     */
    private var loadJob: Job? = null
    /**
     * Loads and saves share this counter, so every request gets a distinct id, for example load 1,
     * save 2, retry load 3.
     */
    private var nextRequestId = 0L
    /**
     * Only the first ScreenVisible starts a load; RetryLoad bypasses this flag.
     */
    private var started = false
    private var closed = false

    override val state: StateFlow<CodingProjectEditInfoUiState> = mutableState.asStateFlow()
    override val effects: Flow<CodingProjectEditInfoEffect> = effectChannel.receiveAsFlow()

    init {
        // Intents and async results are handled one at a time, in order
        storeScope.launch(start = CoroutineStart.UNDISPATCHED) {
            for (event in events) {
                when (event) {
                    is Event.IntentReceived -> process(event.intent)
                    is Event.ActionReceived -> reduce(event.action)
                }
            }
        }
    }

    override fun dispatch(intent: CodingProjectEditInfoIntent) {
        if (!closed) {
            // trySend on an UNLIMITED channel never suspends, and intents sent after close are
            // dropped.
            events.trySend(Event.IntentReceived(intent))
        }
    }

    override fun close() {
        if (!closed) {
            closed = true
            events.close()
            storeJob.cancel()
            effectChannel.close()
        }
    }

    private fun process(intent: CodingProjectEditInfoIntent) {
        when (intent) {
            CodingProjectEditInfoIntent.ScreenVisible -> {
                if (!started) {
                    started = true
                    startLoad()
                }
            }

            CodingProjectEditInfoIntent.RetryLoad -> startLoad()
            is CodingProjectEditInfoIntent.TextChanged -> {
                // Input is cut to mode.maxLength, so a 15-character paste with maxLength 10 keeps
                // its first 10 characters.
                reduce(CodingProjectEditInfoAction.TextChanged(intent.value.take(mode.maxLength)))
            }

            CodingProjectEditInfoIntent.Save -> save()
        }
    }

    private fun startLoad() {
        loadJob?.cancel()
        // The same id goes into LoadStarted and into the later success or failure action.
        val requestId = ++nextRequestId
        reduce(CodingProjectEditInfoAction.LoadStarted(requestId))
        // A blank project id fails at once without calling the actor.
        if (projectId.isBlank()) {
            reduce(CodingProjectEditInfoAction.LoadFailed(requestId, "项目无效"))
            return
        }
        loadJob = storeScope.launch {
            val action = try {
                val snapshot = actor.load(projectId, mode)
                CodingProjectEditInfoAction.LoadSucceeded(
                    requestId = requestId,
                    value = snapshot.value,
                    isManager = snapshot.isManager
                )
            } catch (error: CancellationException) {
                // Rethrowing ends a cancelled load, from a retry or from close, without sending
                // any action.
                throw error
            } catch (error: Throwable) {
                CodingProjectEditInfoAction.LoadFailed(requestId, error.message ?: "项目资料加载失败")
            }
            // The result goes back through the event loop instead of calling reduce here, so state
            // changes stay serialized.
            events.send(Event.ActionReceived(action))
        }
    }

    private fun save() {
        val current = mutableState.value
        // The trimmed text is both validated and sent to the actor.
        val value = current.text.trim()
        val validationMessage = when {
            projectId.isBlank() -> "项目无效"
            // A second Save while one is running returns silently with no error effect; a blank
            // project id is checked before this.
            current.saving -> return
            !current.isManager -> "项目协作者没有权限编辑"
            value.isBlank() -> mode.emptyMessage
            else -> null
        }
        if (validationMessage != null) {
            reduce(CodingProjectEditInfoAction.EffectEmitted(CodingProjectEditInfoEffect.Error(validationMessage)))
            return
        }
        val requestId = ++nextRequestId
        reduce(CodingProjectEditInfoAction.SaveStarted(requestId))
        storeScope.launch {
            val effect = try {
                actor.save(projectId, mode, value)
                CodingProjectEditInfoEffect.Saved
            } catch (error: CancellationException) {
                throw error
            } catch (error: Throwable) {
                CodingProjectEditInfoEffect.Error(error.message ?: "保存失败")
            }
            // SaveFinished is queued before the effect, so the reducer sees the save end before
            // the outcome is emitted.
            events.send(Event.ActionReceived(CodingProjectEditInfoAction.SaveFinished(requestId)))
            events.send(Event.ActionReceived(CodingProjectEditInfoAction.EffectEmitted(effect)))
        }
    }

    private fun reduce(action: CodingProjectEditInfoAction) {
        val result = CodingProjectEditInfoReducer.reduce(
            state = mutableState.value,
            action = action
        )
        mutableState.value = result.state
        // Once the effect channel is closed, trySend fails quietly instead of throwing.
        result.effects.forEach { effect -> effectChannel.trySend(effect) }
    }

    /**
     * Intents and async results share one queue, so both are handled in arrival order.
     */
    sealed interface Event {
        data class IntentReceived(val intent: CodingProjectEditInfoIntent) : Event
        data class ActionReceived(val action: CodingProjectEditInfoAction) : Event
    }
}
