/*
 * Keeps the authorized folders screen state and runs its loads and scope updates. Intents and
 * actor results both go through AuthorizedFoldersReducer, and each resulting transition sets the
 * state, queues effects and may start another command. Commands run in a child scope. The load and
 * each per-permission scope update carry a generation number, so results from replaced jobs, or
 * from jobs that finish after close, are dropped. Once close runs, dispatch and every transition
 * do nothing.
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

class AuthorizedFoldersStore(
    scope: CoroutineScope,
    private val actor: AuthorizedFoldersActor,
    initialState: AuthorizedFoldersUiState? = null,
) : FeatureStore<AuthorizedFoldersUiState, AuthorizedFoldersIntent, AuthorizedFoldersEffect> {
    /**
     * The job is parented to the caller's job, so cancelling it on close stops all commands
     * without cancelling the caller's scope, and as a supervisor one failed child does not cancel
     * the rest.
     */
    private val storeJob = SupervisorJob(scope.coroutineContext[Job])
    private val storeScope = CoroutineScope(scope.coroutineContext + storeJob)
    private val mutableState = MutableStateFlow(initialState ?: AuthorizedFoldersUiState())
    /**
     * Unbounded, so trySend never fails for lack of space while open; with receiveAsFlow each
     * effect reaches only one collector.
     */
    private val effectChannel = Channel<AuthorizedFoldersEffect>(Channel.UNLIMITED)
    private val mutationJobs = mutableMapOf<String, Job>()
    /**
     * Bumped on every launch for a permissionId, so only the newest job for that key may apply its
     * result.
     */
    private val mutationGenerations = mutableMapOf<String, Long>()
    private var loadJob: Job? = null
    private var loadGeneration = 0L
    private var closed = false

    override val state: StateFlow<AuthorizedFoldersUiState> = mutableState.asStateFlow()

    override val effects: Flow<AuthorizedFoldersEffect> = effectChannel.receiveAsFlow()

    init {
        // With no initial state the Load intent goes through the reducer, whereas a given state is
        // kept as is and only refreshed in the background.
        if (initialState == null) {
            dispatch(AuthorizedFoldersIntent.Load)
        } else {
            launch(AuthorizedFoldersCommand.Load)
        }
    }

    override fun dispatch(intent: AuthorizedFoldersIntent) {
        if (closed) {
            return
        }
        val transition = AuthorizedFoldersReducer.reduceIntent(mutableState.value, intent)
        applyTransition(transition)
    }

    override fun close() {
        if (closed) {
            return
        }
        closed = true
        // Bumping the generation makes any in-flight load's result stale.
        loadGeneration += 1
        // With the map empty, every key lookup is null and matches no job's generation.
        mutationGenerations.clear()
        storeJob.cancel()
        effectChannel.close()
    }

    private fun launch(command: AuthorizedFoldersCommand) {
        when (command) {
            AuthorizedFoldersCommand.Load -> launchLoad()
            is AuthorizedFoldersCommand.UpdateScope -> launchMutation(command)
        }
    }

    private fun launchLoad() {
        val generation = loadGeneration + 1
        loadGeneration = generation
        loadJob?.cancel()
        // Runs at once up to the first suspension, so an actor that returns without suspending
        // applies its result before launchLoad returns.
        loadJob = storeScope.launch(start = CoroutineStart.UNDISPATCHED) {
            runCommand(AuthorizedFoldersCommand.Load) { action ->
                if (isCurrentLoad(generation)) {
                    applyAction(action)
                }
            }
        }
    }

    private fun launchMutation(command: AuthorizedFoldersCommand.UpdateScope) {
        val key = command.agent.permissionId
        // For example, the first update for a key gets 1; a second update before it finishes gets
        // 2, cancels the first job and makes its result stale.
        val generation = (mutationGenerations[key] ?: 0L) + 1L
        mutationGenerations[key] = generation
        mutationJobs.remove(key)?.cancel()
        val job = storeScope.launch(start = CoroutineStart.UNDISPATCHED) {
            runCommand(command) { action ->
                if (isCurrentMutation(key, generation)) {
                    applyAction(action)
                    mutationJobs.remove(key)
                }
            }
        }
        mutationJobs[key] = job
    }

    private suspend fun runCommand(
        command: AuthorizedFoldersCommand,
        deliver: (AuthorizedFoldersAction) -> Unit,
    ) {
        // A failure while acting or delivering the result is reported as a failure action.
        try {
            deliver(actor.act(command))
        } catch (throwable: Throwable) {
            // Cancellation is rethrown so a replaced or closed job ends quietly and does not
            // report a failure.
            if (throwable is CancellationException) {
                throw throwable
            }
            val action = when (command) {
                AuthorizedFoldersCommand.Load -> {
                    AuthorizedFoldersAction.LoadFailed(
                        message = throwable.message,
                    )
                }

                is AuthorizedFoldersCommand.UpdateScope -> {
                    AuthorizedFoldersAction.ScopeUpdateFailed(
                        message = authorizedFolderScopeFeedbackMessage(
                            selectedScope = command.selectedScope,
                            success = false,
                        ),
                    )
                }
            }
            deliver(action)
        }
    }

    private fun applyAction(action: AuthorizedFoldersAction) {
        val transition = AuthorizedFoldersReducer.reduceAction(mutableState.value, action)
        applyTransition(transition)
    }

    private fun applyTransition(transition: AuthorizedFoldersTransition) {
        if (closed) {
            return
        }
        mutableState.value = transition.state
        transition.effects.forEach(effectChannel::trySend)
        transition.command?.let(::launch)
    }

    /**
     * The isActive check also covers cancellation of the caller's scope, where closed stays false.
     */
    private fun isCurrentLoad(generation: Long): Boolean =
        !closed &&
            storeJob.isActive &&
            generation == loadGeneration

    private fun isCurrentMutation(
        key: String,
        generation: Long,
    ): Boolean =
        !closed &&
            storeJob.isActive &&
            mutationGenerations[key] == generation
}
