/*
 * Keeps the project agents UI state and reduces it in one consumer loop over an unlimited event
 * channel. Intents and finished background actions go through ProjectAgentsReducer in arrival
 * order. Each transition publishes state, queues effects and runs commands. A command starts a
 * keyed coroutine on the actor, and a newer request under the same key cancels the older job. Only
 * the action tagged with the latest request id for its key is applied.
 */
package com.elroren.feature.agent

import com.elroren.ui.architecture.FeatureStore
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

class ProjectAgentsStore(
    scope: CoroutineScope,
    private val projectId: String,
    private val actor: ProjectAgentsActor,
    initialState: ProjectAgentsUiState = ProjectAgentsUiState(),
) : FeatureStore<ProjectAgentsUiState, ProjectAgentsIntent, ProjectAgentsEffect> {
    private sealed interface Event {
        data class Intent(val value: ProjectAgentsIntent) : Event
        data class Action(val key: String, val requestId: Long, val value: ProjectAgentsAction) : Event
    }

    /**
     * A child of the caller's job, so cancelling it on close stops the loop and every action
     * without cancelling the caller's scope, and a failing action does not cancel its siblings.
     */
    private val storeJob = SupervisorJob(scope.coroutineContext[Job])
    private val storeScope = CoroutineScope(scope.coroutineContext + storeJob)
    private val mutableState = MutableStateFlow(initialState)
    private val effectChannel = Channel<ProjectAgentsEffect>(Channel.UNLIMITED)
    private val eventChannel = Channel<Event>(Channel.UNLIMITED)
    /**
     * Keyed by "load", "toggle" or "permission", so one request of each kind is in flight at a
     * time; both maps are written from apply, which runs inside the event loop.
     */
    private val jobs = mutableMapOf<String, Job>()
    private val requestIds = mutableMapOf<String, Long>()
    private var nextRequestId = 0L
    private var closed = false

    override val state: StateFlow<ProjectAgentsUiState> = mutableState.asStateFlow()
    override val effects: Flow<ProjectAgentsEffect> = effectChannel.receiveAsFlow()

    init {
        // Starting undispatched makes the loop run at once and suspend on the channel before the
        // initial Load below is sent.
        storeScope.launch(start = CoroutineStart.UNDISPATCHED) {
            for (event in eventChannel) {
                when (event) {
                    is Event.Intent -> apply(ProjectAgentsReducer.reduceIntent(mutableState.value, event.value))
                    is Event.Action -> {
                        // Only the latest request for a key may update the state.
                        if (requestIds[event.key] == event.requestId) {
                            // Example: two toggles get ids 3 and 4, and requestIds["toggle"]
                            // becomes 4, so a late result from 3 is dropped here even though it
                            // was already queued.
                            apply(ProjectAgentsReducer.reduceAction(mutableState.value, event.value))
                        }
                    }
                }
            }
        }
        dispatch(ProjectAgentsIntent.Load)
    }

    override fun dispatch(intent: ProjectAgentsIntent) {
        if (!closed) {
            // The channel is unlimited, so trySend only fails once the channel is closed; after
            // close, intents are silently ignored.
            eventChannel.trySend(Event.Intent(intent))
        }
    }

    override fun close() {
        if (closed) return
        closed = true
        // Clearing the ids makes any action that is still queued fail the request check.
        requestIds.clear()
        eventChannel.close()
        storeJob.cancel()
        effectChannel.close()
    }

    private fun apply(transition: ProjectAgentsTransition) {
        // Blocks state and effect writes from events the loop may still be handling after close.
        if (closed) return
        mutableState.value = transition.state
        transition.effects.forEach { effect -> effectChannel.trySend(effect) }
        // Commands run after the new state is published, and each may cancel a running job with
        // the same key.
        transition.commands.forEach(::execute)
    }

    private fun execute(command: ProjectAgentsCommand) {
        when (command) {
            ProjectAgentsCommand.Load -> launchAction(
                key = "load",
                fallback = { error ->
                    ProjectAgentsAction.LoadFailed(error.message ?: "项目 Agent 加载失败", error)
                },
            ) {
                actor.load(projectId).fold(
                    onSuccess = ProjectAgentsAction::Loaded,
                    onFailure = { error ->
                        if (error is CancellationException) throw error
                        ProjectAgentsAction.LoadFailed(error.message ?: "项目 Agent 加载失败", error)
                    },
                )
            }

            is ProjectAgentsCommand.ToggleAgent -> launchAction(
                key = "toggle",
                fallback = { error ->
                    ProjectAgentsAction.ToggleFinished(
                        agent = command.agent,
                        enabled = command.enabled,
                        errorMessage = error.message ?: "Agent 操作失败",
                    )
                },
            ) {
                actor.toggle(projectId, command.agent, command.enabled).fold(
                    onSuccess = { null },
                    onFailure = { error -> error.message ?: if (command.enabled) "添加失败" else "移除失败" },
                ).let { message ->
                    ProjectAgentsAction.ToggleFinished(command.agent, command.enabled, message)
                }
            }

            is ProjectAgentsCommand.SetPermissionMode -> launchAction(
                key = "permission",
                fallback = { error ->
                    ProjectAgentsAction.PermissionModeFinished(
                        agentId = command.agentId,
                        currentMode = null,
                        errorMessage = error.message ?: "授权模式切换失败",
                    )
                },
            ) {
                actor.setPermissionMode(projectId, command.agentId, command.mode).fold(
                    onSuccess = { mode ->
                        ProjectAgentsAction.PermissionModeFinished(command.agentId, mode, null)
                    },
                    onFailure = { error ->
                        ProjectAgentsAction.PermissionModeFinished(
                            agentId = command.agentId,
                            currentMode = null,
                            errorMessage = error.message ?: "授权模式切换失败",
                        )
                    },
                )
            }
        }
    }

    private fun launchAction(
        key: String,
        fallback: (Throwable) -> ProjectAgentsAction,
        block: suspend () -> ProjectAgentsAction,
    ) {
        // Ids rise across all keys. Recording the new id before cancelling the old job makes the
        // old job's result stale even if it was already sent.
        val requestId = ++nextRequestId
        requestIds[key] = requestId
        jobs.remove(key)?.cancel()
        jobs[key] = storeScope.launch(start = CoroutineStart.UNDISPATCHED) {
            val action = try {
                block()
            } catch (error: CancellationException) {
                // Rethrowing means a cancelled job sends nothing; any other throwable becomes the
                // fallback action.
                throw error
            } catch (error: Throwable) {
                fallback(error)
            }
            // Results go back through the event channel so every reduction stays serialized in the
            // loop.
            eventChannel.trySend(Event.Action(key, requestId, action))
        }
    }
}
