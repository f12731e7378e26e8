/*
 * Runs queue intents one at a time through the actor and folds each outcome into UI state.
 * dispatch feeds an unlimited channel, and the loop started in init calls process, which reduces
 * Started, then Succeeded with the actor's queue or Failed with a message. reduce replaces the
 * state value and forwards reducer effects, and close stops intake, cancels the loop and closes
 * the effect channel.
 */
package com.elroren.feature.coding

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

class CodingBuilderMessageQueueStore(
    scope: CoroutineScope,
    private val actor: CodingBuilderMessageQueueActor,
) : FeatureStore<CodingBuilderMessageQueueUiState, CodingBuilderMessageQueueIntent, CodingBuilderMessageQueueEffect> {
    /**
     * Child of the scope's job, so close cancels only this store while cancelling the parent still
     * ends it.
     */
    private val storeJob = SupervisorJob(scope.coroutineContext[Job])
    private val storeScope = CoroutineScope(scope.coroutineContext + storeJob)
    private val intents = Channel<CodingBuilderMessageQueueIntent>(Channel.UNLIMITED)
    private val mutableState = MutableStateFlow(CodingBuilderMessageQueueUiState())
    private val effectChannel = Channel<CodingBuilderMessageQueueEffect>(Channel.UNLIMITED)
    private var closed = false

    override val state: StateFlow<CodingBuilderMessageQueueUiState> = mutableState.asStateFlow()
    override val effects: Flow<CodingBuilderMessageQueueEffect> = effectChannel.receiveAsFlow()

    init {
        // UNDISPATCHED starts the loop during construction, so it is already waiting on the
        // channel before any dispatch.
        storeScope.launch(start = CoroutineStart.UNDISPATCHED) {
            for (intent in intents) {
                process(intent)
            }
        }
    }

    override fun dispatch(intent: CodingBuilderMessageQueueIntent) {
        // Intents sent after close are dropped, and trySend never suspends on the unlimited
        // channel.
        if (closed) return
        intents.trySend(intent)
    }

    override fun close() {
        if (closed) return
        closed = true
        intents.close()
        storeJob.cancel()
        effectChannel.close()
    }

    private suspend fun process(intent: CodingBuilderMessageQueueIntent) {
        reduce(CodingBuilderMessageQueueAction.Started(intent))
        try {
            val queue = actor.act(intent)
            reduce(CodingBuilderMessageQueueAction.Succeeded(intent, queue))
        } catch (cancellation: CancellationException) {
            throw cancellation
        } catch (throwable: Throwable) {
            reduce(
                CodingBuilderMessageQueueAction.Failed(
                    intent = intent,
                    message = throwable.message ?: failureMessage(intent),
                ),
            )
        }
    }

    private fun reduce(action: CodingBuilderMessageQueueAction) {
        // Actions finishing after close change neither state nor effects.
        if (closed) return
        val result = CodingBuilderMessageQueueReducer.reduce(mutableState.value, action)
        mutableState.value = result.state
        result.effects.forEach(effectChannel::trySend)
    }
}
