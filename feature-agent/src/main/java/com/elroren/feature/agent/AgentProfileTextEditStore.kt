/*
 * Holds the text-edit UI state and turns intents into reducer transitions. Each transition sets
 * the new state, queues its one-off effects and launches a save when it carries a Save command.
 * The actor's save result is mapped to a reducer action and fed back through the same transition
 * path, but only while that save is still the newest and the store is open. After close,
 * dispatches and pending save results are ignored.
 */
package com.elroren.feature.agent

import com.elroren.ui.architecture.FeatureStore
import kotlinx.coroutines.CancellationException
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.CoroutineStart
import kotlinx.coroutines.Job
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.channels.Channel
import kotlinx.coroutines.flow.receiveAsFlow
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.launch

internal class AgentProfileTextEditStore(
    scope: CoroutineScope,
    private val spec: AgentProfileTextEditSpec,
    private val actor: AgentProfileTextEditActor,
) : FeatureStore<AgentProfileTextEditUiState, AgentProfileTextEditIntent, AgentProfileTextEditEffect> {
    /**
     * A child of the caller's job, so close can cancel this store's saves without cancelling the
     * caller's scope, while cancelling that scope still cancels them.
     */
    private val storeJob = SupervisorJob(scope.coroutineContext[Job])
    private val storeScope = CoroutineScope(scope.coroutineContext + storeJob)
    private val mutableState = MutableStateFlow(
        AgentProfileTextEditUiState(
            value = spec.initialValue,
            savedValue = spec.initialValue,
            editable = spec.editable,
        ),
    )
    /**
     * Unlimited capacity lets trySend in applyTransition queue every effect even when no one is
     * collecting yet; after close, trySend fails and the effect is dropped.
     */
    private val effectChannel = Channel<AgentProfileTextEditEffect>(Channel.UNLIMITED)
    private var saveJob: Job? = null

    // Bumped on every save and on close so that results of stale saves are ignored.
    private var saveGeneration = 0L
    private var closed = false

    override val state: StateFlow<AgentProfileTextEditUiState> = mutableState.asStateFlow()

    override val effects: Flow<AgentProfileTextEditEffect> = effectChannel.receiveAsFlow()

    override fun dispatch(intent: AgentProfileTextEditIntent) {
        if (closed) return
        // The whole transition is applied in order: state first, then effects, then any command.
        applyTransition(AgentProfileTextEditReducer.reduceIntent(mutableState.value, spec, intent))
    }

    override fun close() {
        if (closed) return
        closed = true
        // Any save still in flight now fails isCurrent, even if it is not yet cancelled.
        saveGeneration += 1L
        storeJob.cancel()
        effectChannel.close()
    }

    private fun applyTransition(transition: AgentProfileTextEditTransition) {
        if (closed) return
        mutableState.value = transition.state
        // Effects go out after the state is set, so a collector reacting to one reads the new
        // state.
        transition.effects.forEach { effect -> effectChannel.trySend(effect) }
        when (val command = transition.command) {
            is AgentProfileTextEditCommand.Save -> launchSave(command)
            null -> Unit
        }
    }

    private fun launchSave(command: AgentProfileTextEditCommand.Save) {
        // Example: save A takes generation 1 and save B generation 2; a late result from A fails
        // isCurrent(1) and is dropped.
        saveGeneration += 1L
        val generation = saveGeneration
        saveJob?.cancel()
        // UNDISPATCHED starts actor.save on the calling thread right away, up to its first
        // suspension.
        saveJob = storeScope.launch(start = CoroutineStart.UNDISPATCHED) {
            try {
                val submission = actor.save(command.value)
                val action = when (submission) {
                    AgentProfileEditSubmission.Success -> {
                        AgentProfileTextEditAction.SaveSucceeded(command.value)
                    }

                    AgentProfileEditSubmission.Deleted -> {
                        AgentProfileTextEditAction.AgentDeleted
                    }

                    AgentProfileEditSubmission.Blocked -> {
                        AgentProfileTextEditAction.SaveBlocked
                    }

                    is AgentProfileEditSubmission.Failure -> {
                        AgentProfileTextEditAction.SaveFailed(agentProfileEditSaveFailureMessage())
                    }
                }
                if (isCurrent(generation)) {
                    applyTransition(
                        AgentProfileTextEditReducer.reduceAction(
                            state = mutableState.value,
                            spec = spec,
                            action = action,
                        ),
                    )
                }
            } catch (cause: CancellationException) {
                // Rethrown so cancellation by a newer save or by close ends the coroutine instead
                // of being reported as SaveFailed.
                throw cause
            } catch (_: Throwable) {
                // Any other exception from the actor is reported with the same message as a
                // Failure submission.
                if (isCurrent(generation)) {
                    applyTransition(
                        AgentProfileTextEditReducer.reduceAction(
                            state = mutableState.value,
                            spec = spec,
                            action = AgentProfileTextEditAction.SaveFailed(agentProfileEditSaveFailureMessage()),
                        ),
                    )
                }
            }
        }
    }

    private fun isCurrent(generation: Long): Boolean =
        !closed && storeJob.isActive && generation == saveGeneration
}
