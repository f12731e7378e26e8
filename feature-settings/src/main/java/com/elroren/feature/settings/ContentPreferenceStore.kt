/*
 * Feeds each intent through ContentPreferenceReducer, exposes the resulting UI state as a
 * StateFlow and one-shot effects through an unbounded channel, and runs any command a transition
 * carries as a coroutine. Intents and background results both go through applyTransition, which
 * sets state, sends effects, then launches the command. Submit and history loads each keep one job
 * reference and cancel the previous job of that kind before starting another. After close, all
 * store coroutines are cancelled, the effect channel is closed, and further dispatches and
 * transitions are ignored.
 */
package com.elroren.feature.settings

import com.elroren.domain.settings.PreferenceSettings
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

/**
 * Store that reduces intents and actions into UI state, one-shot effects and
 * background commands (submit streams and history loads).
 */
class ContentPreferenceStore(
    scope: CoroutineScope,
    private val actor: ContentPreferenceActor,
    settings: PreferenceSettings,
) : FeatureStore<ContentPreferenceUiState, ContentPreferenceIntent, ContentPreferenceEffect> {
    /**
     * Child of the caller's job: cancelling it stops only this store's coroutines, and as a
     * supervisor one failed child does not cancel the others.
     */
    private val storeJob = SupervisorJob(scope.coroutineContext[Job])
    private val storeScope = CoroutineScope(scope.coroutineContext + storeJob)
    private val mutableState = MutableStateFlow(ContentPreferenceUiState(settings))
    /**
     * Unlimited capacity lets trySend buffer every effect until a collector reads it.
     */
    private val effectChannel = Channel<ContentPreferenceEffect>(capacity = Channel.UNLIMITED)
    private var closed = false
    /**
     * The id of the most recent Submit command.
     */
    private var requestSequence = 0L
    private var submitJob: Job? = null
    private var historyJob: Job? = null

    override val state: StateFlow<ContentPreferenceUiState> = mutableState.asStateFlow()
    override val effects: Flow<ContentPreferenceEffect> = effectChannel.receiveAsFlow()

    override fun dispatch(intent: ContentPreferenceIntent) {
        if (closed) return

        // The reducer gets the next candidate id: with requestSequence 4 it is offered 5, and the
        // counter moves only when the returned command is a Submit.
        val transition = ContentPreferenceReducer.reduceIntent(
            mutableState.value,
            intent,
            requestSequence + 1,
        )
        val command = transition.command
        if (command is ContentPreferenceCommand.Submit) requestSequence = command.requestId
        applyTransition(transition)
    }

    override fun close() {
        if (closed) return
        closed = true
        storeJob.cancel()
        effectChannel.close()
    }

    private fun launch(command: ContentPreferenceCommand) {
        when (command) {
            is ContentPreferenceCommand.Submit -> launchSubmit(command)
            is ContentPreferenceCommand.LoadHistory -> launchHistory(command)
        }
    }

    private fun launchSubmit(command: ContentPreferenceCommand.Submit) {
        submitJob?.cancel()
        // UNDISPATCHED runs the coroutine in the caller's thread until its first suspension.
        submitJob = storeScope.launch(start = CoroutineStart.UNDISPATCHED) {
            try {
                actor.stream(command.query).collect { event ->
                    applyAction(ContentPreferenceAction.StreamEvent(command.requestId, event))
                }
            } catch (cancelled: CancellationException) {
                // Rethrown so that cancelling the job is not reported as a failed submit.
                throw cancelled
            } catch (_: Throwable) {
                applyAction(ContentPreferenceAction.SubmitFailed(command.requestId))
            }
        }
    }

    private fun launchHistory(command: ContentPreferenceCommand.LoadHistory) {
        historyJob?.cancel()
        historyJob = storeScope.launch(start = CoroutineStart.UNDISPATCHED) {
            try {
                applyAction(ContentPreferenceAction.HistoryLoaded(actor.loadHistory(command.cursor)))
            } catch (cancelled: CancellationException) {
                throw cancelled
            } catch (_: Throwable) {
                applyAction(ContentPreferenceAction.HistoryLoadFailed)
            }
        }
    }

    private fun applyAction(action: ContentPreferenceAction) {
        applyTransition(ContentPreferenceReducer.reduceAction(mutableState.value, action))
    }

    /**
     * Returns early after close, so late results from background jobs change nothing.
     */
    private fun applyTransition(transition: ContentPreferenceTransition) {
        if (closed) return
        mutableState.value = transition.state
        transition.effects.forEach { effectChannel.trySend(it) }
        // The command is launched last, so an undispatched job that reduces an action at once
        // reads the state already set.
        transition.command?.let(::launch)
    }
}
