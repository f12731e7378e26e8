/*
 * Runs one agent-creation task at a time and publishes its progress and outcome as a StateFlow.
 * submit launches the task in the ViewModel scope; it creates the agents, confirms them by polling
 * their status, refreshes conversations, resolves main session IDs for non-local modes, and then
 * ends in a Succeeded or Failed state. Every write from the running task goes through
 * updateIfCurrent, so output from a task whose scope or task ID is no longer current is dropped.
 * The UI reads the finished outcome and clears it with the consume and dismiss methods. Background
 * post-processing of created agents outlives the task and is cancelled only when the scope
 * changes.
 */
package com.elroren.feature.agent

import androidx.lifecycle.viewModelScope

import com.bytedance.kmp.klay.vm.KlayViewModel
import com.elroren.domain.device.CreatedAgent
import com.elroren.ui.architecture.diagnostics.ActionExecutionContract
import com.elroren.ui.architecture.diagnostics.NoOpTransitionObserver
import com.elroren.ui.architecture.diagnostics.TransitionObserver

import java.util.concurrent.CancellationException

import kotlinx.coroutines.CoroutineStart
import kotlinx.coroutines.Job
import kotlinx.coroutines.cancelAndJoin
import kotlinx.coroutines.coroutineScope
import kotlinx.coroutines.currentCoroutineContext
import kotlinx.coroutines.delay
import kotlinx.coroutines.ensureActive
import kotlinx.coroutines.launch
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow

class AgentCreationViewModel(
    private val maxPollAttempts: Int = 360,
    private val pollDelayMillis: Long = 2_000L,
    private val maxSessionResolveAttempts: Int = 10,
    private val sessionResolveDelayMillis: Long = 500L,
    private val stepIntervalMillis: Long = 1_500L,
    private val actionExecution: ActionExecutionContract? = null,
    private val transitionObserver: TransitionObserver = NoOpTransitionObserver,
    private val accountGenerationProvider: () -> Long = { 0L }
) : KlayViewModel() {
    // Single source of truth for the UI. Resetting it to a default AgentCreationUiState is how a
    // finished or abandoned task is cleared.
    private val mutableState = MutableStateFlow(AgentCreationUiState())
    val state: StateFlow<AgentCreationUiState> = mutableState.asStateFlow()

    // Scope the current task belongs to. Comparing it against the scope captured at submit time is
    // what makes late writes from an old task no-ops.
    private var activeScope: AgentCreationScope? = null
    private var activeJob: Job? = null
    // Post-processing jobs keyed by task ID. Each job removes its own entry when it finishes, so
    // the map holds only jobs that are still running.
    internal val postProcessingJobs = linkedMapOf<Long, Job>()
    private var nextTaskId = 0L
    // Fallback text used in failure messages when a thrown error has no message.
    private val unknownErrorMessage = "未知错误"
    private val diagnostics = AgentCreationDiagnostics(
        actionExecution = actionExecution,
        transitionObserver = transitionObserver,
        accountGenerationProvider = accountGenerationProvider
    )

    // Only a valid scope is kept; an invalid one is treated like null. If the resulting value
    // equals the current scope, nothing changes and the running task survives.
    fun updateScope(scope: AgentCreationScope?) {
        val next = scope?.takeIf { it.isValid() }
        if (activeScope == next) return

        // The running job is detached and the state is reset before the job is cancelled, so any
        // write it attempts while unwinding fails the scope check in updateIfCurrent.
        val staleJob = activeJob
        activeJob = null
        // Post-processing for the old scope is cancelled as well, unlike the consume and dismiss
        // paths, which leave it running.
        if (postProcessingJobs.isNotEmpty()) {
            postProcessingJobs.values.forEach(Job::cancel)
            postProcessingJobs.clear()
        }
        activeScope = next
        mutableState.value = AgentCreationUiState()
        staleJob?.cancel()
    }

    fun submit(
        request: AgentCreationRequest,
        operations: AgentCreationOperations
    ): Boolean {
        // Rejected when there is no active scope or a task is still shown, including a finished
        // one whose outcome has not yet been consumed or dismissed.
        val creationScope = activeScope ?: return false
        if (mutableState.value.task != null) return false
        // IDs increase from 1 for the life of this ViewModel, so an ID captured by a stale job
        // never matches a later task.
        val taskId = ++nextTaskId
        mutableState.value = AgentCreationUiState(
            taskId = taskId,
            task = request.task,
            phase = AgentCreationPhase.Creating
        )
        // The scope and task ID are captured here; runCreation uses these copies rather than the
        // fields, which may change while it runs.
        activeJob = viewModelScope.launch(start = CoroutineStart.LAZY) {
            runCreation(creationScope, taskId, request, operations)
        }.also(Job::start)
        return true
    }

    // Returns a Success only for the matching task, then clears the state. A Failure is left in
    // place for dismissFailure or consumeResult.
    fun consumeSuccess(taskId: Long): AgentCreationOutcome.Success? {
        val current = mutableState.value
        if (current.outcome !is AgentCreationOutcome.Success || current.taskId != taskId) return null
        val successful = current.outcome
        mutableState.value = AgentCreationUiState()
        activeJob = null
        return successful
    }

    // Returns any finished outcome for the matching task, except a Failure with no successful
    // agents, which stays for dismissFailure. Partial failures with some created agents are handed
    // over like successes.
    fun consumeResult(taskId: Long): AgentCreationOutcome? {
        val current = mutableState.value
        val completed = current.outcome ?: return null
        if (current.taskId != taskId) return null
        if (completed is AgentCreationOutcome.Failure && completed.successfulAgents.isEmpty()) return null
        mutableState.value = AgentCreationUiState()
        activeJob = null
        return completed
    }

    // Clears the state only for a Failure of the matching task. Post-processing started for that
    // task keeps running.
    fun dismissFailure(taskId: Long): Boolean {
        val current = mutableState.value
        if (current.taskId != taskId || current.outcome !is AgentCreationOutcome.Failure) return false
        mutableState.value = AgentCreationUiState()
        activeJob = null
        return true
    }

    // Clears any finished outcome of the matching task, whether Success or Failure. Returns false
    // while the task is still running.
    fun dismissResult(taskId: Long): Boolean {
        val current = mutableState.value
        if (current.taskId != taskId || current.outcome == null) return false
        mutableState.value = AgentCreationUiState()
        activeJob = null
        return true
    }

    private suspend fun runCreation(
        creationScope: AgentCreationScope,
        taskId: Long,
        request: AgentCreationRequest,
        operations: AgentCreationOperations
    ) {
        // The businessFailed lambda reports whether this task ended in the Failed phase, so
        // diagnostics can tell a reported failure apart from a normal return.
        diagnostics.execute(
            taskId = taskId,
            mode = request.mode,
            businessFailed = { mutableState.value.taskId == taskId && mutableState.value.phase == AgentCreationPhase.Failed }
        ) {
            runCreationBody(creationScope, taskId, request, operations)
        }
    }

    private suspend fun runCreationBody(
        creationScope: AgentCreationScope,
        taskId: Long,
        request: AgentCreationRequest,
        operations: AgentCreationOperations
    ) = coroutineScope {
        // Advances the visible step while the request runs, never past the last step.
        val progressJob = launch {
            // Example with 3 steps and the default interval: step 1 after 1.5 s, step 2 after 3 s,
            // then it stays at 2. With no steps, the cap is 0.
            while (true) {
                delay(stepIntervalMillis)
                updateIfCurrent(creationScope, taskId) { current ->
                    current.copy(
                        activeStep = (current.activeStep + 1)
                            .coerceAtMost((request.task.steps.size - 1).coerceAtLeast(0))
                    )
                }
            }
        }
        try {
            runCreationRequest(creationScope, taskId, request, operations)
        } finally {
            // The ticker is stopped on every exit, including cancellation, so it cannot change the
            // step after the final state is written.
            progressJob.cancelAndJoin()
        }
    }

    private suspend fun runCreationRequest(
        creationScope: AgentCreationScope,
        taskId: Long,
        request: AgentCreationRequest,
        operations: AgentCreationOperations
    ) {
        // Failures thrown by the operation become a failed Result, but cancellation is rethrown so
        // that scope changes still stop the task.
        val created = try {
            operations.createAgents()
        } catch (throwable: CancellationException) {
            throw throwable
        } catch (throwable: Throwable) {
            Result.failure(throwable)
        }

        val creationError = created.exceptionOrNull()
        if (creationError != null) {
            fail(
                creationScope = creationScope,
                taskId = taskId,
                mode = request.mode,
                message = creationError.message?.takeIf { it.isNotBlank() } ?: request.createFailureMessage,
                failStage = AgentCreationFailureStage.CreateAgent
            )
            return
        }

        val agents = created.getOrThrow()
        // A successful call that returns no agents is still reported as a creation failure.
        if (agents.isEmpty()) {
            fail(
                creationScope = creationScope,
                taskId = taskId,
                mode = request.mode,
                message = request.createFailureMessage,
                failStage = AgentCreationFailureStage.CreateAgent
            )
            return
        }

        // Checked after each suspending call so a cancelled task does not go on to change state or
        // start the next stage.
        currentCoroutineContext().ensureActive()
        // The first created agent's ID identifies the operation in diagnostics.
        diagnostics.attachOperation(taskId, agents.first().id)
        // Moves to Confirming and makes sure at least step 1 is shown when there is more than one
        // step, even if the ticker has not ticked yet.
        updateIfCurrent(creationScope, taskId, "agents_created") { current ->
            current.copy(
                phase = AgentCreationPhase.Confirming,
                activeStep = maxOf(
                    current.activeStep,
                    if (request.task.steps.size > 1) 1 else 0
                )
            )
        }

        when (
            val confirmation = confirmCreatedAgents(
                agents,
                maxPollAttempts,
                pollDelayMillis,
                operations.getStatuses
            )
        ) {
            is NewAgentCreationConfirmation.Success -> {
                currentCoroutineContext().ensureActive()
                val refreshed = try {
                    operations.refreshConversations()
                } catch (throwable: CancellationException) {
                    throw throwable
                } catch (throwable: Throwable) {
                    Result.failure(throwable)
                }
                // Agents exist but the refresh failed: the task is reported as a Failure listing
                // every confirmed agent as successful, with no session IDs. Post-processing still
                // runs for them.
                refreshed.exceptionOrNull()?.let { throwable ->
                    fail(
                        creationScope = creationScope,
                        taskId = taskId,
                        mode = request.mode,
                        message = "Agent 已创建，但会话刷新失败：${throwable.message ?: unknownErrorMessage}",
                        successfulAgents = confirmation.agents,
                        failStage = AgentCreationFailureStage.Unknown
                    )
                    startPostProcessing(creationScope, taskId, confirmation.agents, operations)
                    return
                }

                currentCoroutineContext().ensureActive()
                // Local mode skips session lookup. Other modes try every confirmed agent, and
                // agents whose lookup fails are dropped from the list.
                val sessionIds = if (request.mode == AgentCreationMode.Local) {
                    emptyList()
                } else {
                    resolveSessions(confirmation.agents, operations.getMainSessionId, operations.onMainSessionResolveFailure)
                }
                // activeStep is set to steps.size, one past the last index, to mark every step as
                // done.
                updateIfCurrent(creationScope, taskId, "creation_succeeded") { current ->
                    current.copy(
                        phase = AgentCreationPhase.Succeeded,
                        activeStep = request.task.steps.size,
                        outcome = AgentCreationOutcome.Success(
                            mode = request.mode,
                            message = request.successMessage,
                            agents = confirmation.agents,
                            sessionIds = sessionIds,
                            openSessionId = if (request.mode == AgentCreationMode.Local || confirmation.agents.size != 1) null else sessionIds.singleOrNull()
                        )
                    )
                }
                startPostProcessing(creationScope, taskId, confirmation.agents, operations)
            }

            is NewAgentCreationConfirmation.Failure -> {
                // If nothing was confirmed, the task fails without a refresh, session lookup or
                // post-processing.
                if (confirmation.successfulAgents.isEmpty()) {
                    fail(
                        creationScope = creationScope,
                        taskId = taskId,
                        mode = request.mode,
                        message = confirmation.message,
                        failedAgents = confirmation.failedAgents,
                        failStage = AgentCreationFailureStage.PollStatus
                    )
                    return
                }

                currentCoroutineContext().ensureActive()
                val refreshed = try {
                    operations.refreshConversations()
                } catch (throwable: CancellationException) {
                    throw throwable
                } catch (throwable: Throwable) {
                    Result.failure(throwable)
                }
                currentCoroutineContext().ensureActive()
                // In a partial failure, sessions are resolved only if the refresh succeeded and
                // the mode is not local. The refresh error is appended to the confirmation
                // message.
                val sessionIds = if (refreshed.isFailure || request.mode == AgentCreationMode.Local) {
                    emptyList()
                } else {
                    resolveSessions(confirmation.successfulAgents, operations.getMainSessionId, operations.onMainSessionResolveFailure)
                }
                fail(
                    creationScope = creationScope,
                    taskId = taskId,
                    mode = request.mode,
                    message = if (refreshed.isSuccess) {
                        confirmation.message
                    } else {
                        "${confirmation.message}；会话刷新失败：${refreshed.exceptionOrNull()?.message ?: unknownErrorMessage}"
                    },
                    successfulAgents = confirmation.successfulAgents,
                    failedAgents = confirmation.failedAgents,
                    sessionIds = sessionIds,
                    openSessionId = if (request.mode == AgentCreationMode.Local || confirmation.successfulAgents.size != 1) null else sessionIds.singleOrNull(),
                    failStage = AgentCreationFailureStage.PollStatus
                )
                startPostProcessing(creationScope, taskId, confirmation.successfulAgents, operations)
            }
        }
    }

    private fun startPostProcessing(
        creationScope: AgentCreationScope,
        taskId: Long,
        agents: List<CreatedAgent>,
        operations: AgentCreationOperations
    ) {
        // Nothing starts if the scope changed in the meantime, so an old scope's agents are not
        // post-processed after updateScope.
        if (agents.isEmpty() || activeScope != creationScope) return
        val job = viewModelScope.launch(start = CoroutineStart.LAZY) {
            try {
                operations.postProcessAgents(agents)
            } finally {
                postProcessingJobs.remove(taskId)
            }
        }
        // The job is stored before it starts, so its finally block cannot remove the entry before
        // it has been added, even with immediate dispatch.
        postProcessingJobs[taskId] = job
        job.start()
    }

    private suspend fun resolveSessions(
        agents: List<CreatedAgent>,
        getMainSessionId: suspend (CreatedAgent) -> Result<String>,
        onFailure: (CreatedAgent, Throwable) -> Unit
    ): List<String> = agents.mapNotNull { agent ->
        resolveSession(agent, getMainSessionId, onFailure)
            ?.takeIf(String::isNotBlank)
    }

    private suspend fun resolveSession(
        agent: CreatedAgent,
        getMainSessionId: suspend (CreatedAgent) -> Result<String>,
        onFailure: (CreatedAgent, Throwable) -> Unit
    ): String? {
        // At least one attempt is always made. With the defaults there are 10 attempts and up to 9
        // waits of 500 ms between them, 4.5 s of waiting in all.
        val attempts = maxSessionResolveAttempts.coerceAtLeast(1)
        var lastError: Throwable? = null
        repeat(attempts) { index ->
            currentCoroutineContext().ensureActive()
            val resolved = try {
                getMainSessionId(agent)
            } catch (throwable: CancellationException) {
                throw throwable
            } catch (throwable: Throwable) {
                Result.failure(throwable)
            }
            // A failed Result that carries a cancellation is rethrown instead of being counted as
            // a retryable error.
            resolved.exceptionOrNull()?.let { throwable ->
                if (throwable is CancellationException) throw throwable
                lastError = throwable
            }
            // A blank ID counts as a miss and is retried, but it is not recorded as an error.
            resolved.getOrNull()?.takeIf(String::isNotBlank)?.let { sessionId -> return sessionId }
            if (index < attempts - 1) delay(sessionResolveDelayMillis)
        }
        // onFailure runs only if at least one attempt failed with an error. If every attempt only
        // returned blank IDs, the method returns null without calling it.
        onFailure(agent, lastError ?: return null)
        return null
    }

    // Writes the Failed phase and outcome through updateIfCurrent, so a stale task cannot
    // overwrite a newer task's state.
    private fun fail(
        creationScope: AgentCreationScope,
        taskId: Long,
        mode: AgentCreationMode,
        message: String,
        successfulAgents: List<CreatedAgent> = emptyList(),
        failedAgents: List<NewAgentCreationFailure> = emptyList(),
        sessionIds: List<String> = emptyList(),
        openSessionId: String? = null,
        failStage: AgentCreationFailureStage = AgentCreationFailureStage.Unknown
    ) {
        updateIfCurrent(creationScope, taskId, "creation_failed") { current ->
            current.copy(
                phase = AgentCreationPhase.Failed,
                outcome = AgentCreationOutcome.Failure(
                    mode = mode,
                    message = message,
                    successfulAgents = successfulAgents,
                    failedAgents = failedAgents,
                    sessionIds = sessionIds,
                    openSessionId = openSessionId,
                    failStage = failStage
                )
            )
        }
    }

    private fun updateIfCurrent(
        creationScope: AgentCreationScope,
        taskId: Long,
        diagnosticEvent: String = "state_updated",
        transform: (AgentCreationUiState) -> AgentCreationUiState
    ) {
        val current = mutableState.value
        // The write is dropped if the scope changed or another task now owns the state.
        if (activeScope != creationScope || current.taskId != taskId) return
        val next = transform(current)
        mutableState.value = next
        // Only real phase changes are recorded, so the progress ticker's step updates produce no
        // diagnostic events.
        if (current.phase != next.phase) {
            diagnostics.recordPhaseTransition(
                taskId = taskId,
                from = current.phase,
                event = diagnosticEvent,
                to = next.phase
            )
        }
    }
}
