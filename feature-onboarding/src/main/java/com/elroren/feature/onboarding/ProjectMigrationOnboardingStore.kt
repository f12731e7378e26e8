/*
 * Runs a one-time project-migration banner. Presentation content starts loading when the store is
 * built. Once the UI reports ready, the store asks the repository whether to show the banner.
 * Dismissing it, or opening the agent successfully, moves the store to Closed and claims the
 * banner once. UI state lives in a StateFlow, and one-off errors go out through a buffered effect
 * channel. Each state change goes through commit, which bumps stateRevision and reports a
 * transition to the observer. Events that change nothing go through recordCurrent. All work runs
 * under a child SupervisorJob that close cancels, and after that dispatch and commit do nothing.
 */
package com.elroren.feature.onboarding

import com.elroren.ui.architecture.diagnostics.ActionDescriptor
import com.elroren.domain.onboarding.InitialOnboardingContent
import com.elroren.domain.onboarding.ProjectMigrationBanner
import com.elroren.domain.onboarding.ProjectMigrationOnboardingRepository
import com.elroren.ui.architecture.FeatureStore
import com.elroren.ui.architecture.diagnostics.ActionExecutionContract
import com.elroren.ui.architecture.diagnostics.NoOpTransitionObserver
import com.elroren.ui.architecture.diagnostics.TransitionDescriptor
import com.elroren.ui.architecture.diagnostics.TransitionObserver
import com.elroren.ui.architecture.diagnostics.TransitionOutcome
import java.util.concurrent.CancellationException
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.CoroutineStart
import kotlinx.coroutines.Job
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.launch
import kotlinx.coroutines.withTimeoutOrNull
import kotlinx.coroutines.channels.Channel
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.receiveAsFlow

private const val ProjectMigrationContentLoadTimeoutMillis = 3_000L

/**
 * Descriptor passed to ActionExecutionContract.execute when the agent open runs through an action
 * contract.
 */
internal val ProjectMigrationOpenAgentAction = ActionDescriptor(
    "onboarding",
    "project_migration",
    "open_agent",
    "legacy_project",
)

// Wraps around to 1 instead of overflowing.
internal fun nextGeneration(current: Long): Long {
    // For example, 5 becomes 6 and Long.MAX_VALUE becomes 1, so a counter that starts at 0 only
    // ever yields positive values.
    return if (current == Long.MAX_VALUE) 1L else current + 1L
}

/**
 * With no claimDispatcher, claims go to the repository. With no actionExecution, the agent opens
 * directly and no action id tags the transitions. The default loadContent succeeds at once with
 * the built-in default content.
 */
class ProjectMigrationOnboardingStore(
    scope: CoroutineScope,
    private val projectScope: ProjectMigrationOnboardingScope,
    private val repository: ProjectMigrationOnboardingRepository,
    private val loadContent: suspend () -> Result<InitialOnboardingContent> = {
        Result.success(InitialOnboardingContent.default)
    },
    private val openAgent: suspend (String) -> Result<Unit>,
    private val claimDispatcher: ProjectMigrationClaimDispatcher? = null,
    private val actionExecution: ActionExecutionContract? = null,
    private val transitionObserver: TransitionObserver = NoOpTransitionObserver,
    private val diagnosticReporter: ProjectMigrationDiagnosticReporter =
        NoopProjectMigrationDiagnosticReporter,
) : FeatureStore<
    ProjectMigrationOnboardingUiState,
    ProjectMigrationOnboardingIntent,
    ProjectMigrationOnboardingEffect,
> {
    // Parented to the caller scope's Job, so cancelling that scope also stops the store, and one
    // failing child does not cancel its siblings. close cancels only this job.
    private val storeJob = SupervisorJob(scope.coroutineContext[Job])
    private val storeScope = CoroutineScope(scope.coroutineContext + storeJob)
    private val mutableState = MutableStateFlow(
        ProjectMigrationOnboardingUiState(scope = projectScope),
    )
    // Buffered, so trySend does not suspend. An effect sent while the buffer is full or the
    // channel is closed is dropped. receiveAsFlow hands each effect to a single collector.
    private val effectChannel = Channel<ProjectMigrationOnboardingEffect>(
        capacity = Channel.BUFFERED,
    )

    override val state: StateFlow<ProjectMigrationOnboardingUiState> =
        mutableState.asStateFlow()
    override val effects: Flow<ProjectMigrationOnboardingEffect> =
        effectChannel.receiveAsFlow()

    // Guards against concurrent banner fetches; resolveBanner checks whether it is still active.
    private var getJob: Job? = null
    // Joined or cancelled by the banner fetch, depending on the banner it gets.
    private var contentJob: Job? = null
    // Blocks a second agent open while one is in flight.
    private var openJob: Job? = null
    private var claimJob: Job? = null
    // Bumped for each banner fetch and compared when the result arrives, so that results which
    // have gone stale are dropped.
    private var requestGeneration: Long = 0L
    // Set from the contract token inside execute. It tags the open transitions and is cleared on
    // closeAndClaim or on open failure.
    private var activeActionId: String? = null
    // Advanced on every commit and recordCurrent, including events that change nothing, so each
    // recorded transition has a distinct revision.
    private var stateRevision: Long = 0L
    private var closed = false

    // Content starts loading before the UI is ready, so it can overlap with waiting and with the
    // banner fetch.
    init {
        loadPresentationContent()
    }

    override fun dispatch(intent: ProjectMigrationOnboardingIntent) {
        // Once closed, every intent is ignored.
        if (closed) return
        when (intent) {
            is ProjectMigrationOnboardingIntent.ReadyChanged ->
                updateReady(intent.ready)
            ProjectMigrationOnboardingIntent.Dismiss -> dismiss()
            ProjectMigrationOnboardingIntent.OpenAgent -> openAgent()
        }
    }

    override fun close() {
        if (closed) return
        // closed is set first, so coroutines that resume later see it and skip commits.
        // storeJob.cancel then cancels every child job, and closing the channel ends effect
        // collection.
        closed = true
        contentJob?.cancel()
        storeJob.cancel()
        effectChannel.close()
    }

    // The ready flag is committed only when it changes. The fetch starts only from Waiting, so
    // turning ready off and back on after the banner resolved (for example while Hidden) does not
    // fetch again.
    private fun updateReady(ready: Boolean) {
        val current = mutableState.value
        if (current.ready != ready) {
            commit(current.copy(ready = ready), event = "ready_changed")
        }
        if (ready &&
            mutableState.value.stage == ProjectMigrationOnboardingStage.Waiting
        ) {
            resolveBanner()
        }
    }

    private fun resolveBanner() {
        // A fetch already in flight is not restarted.
        if (getJob?.isActive == true) {
            return
        }
        // The generation is taken before the Resolving commit and the launch, so the result can be
        // matched to this request.
        val generation = nextRequestGeneration()
        commit(
            mutableState.value.copy(
                stage = ProjectMigrationOnboardingStage.Resolving,
            ),
            event = "get_started",
            requestGeneration = generation,
        )
        // UNDISPATCHED runs the body at once, up to its first suspension, so the repository call
        // starts inside the dispatch call.
        getJob = storeScope.launch(start = CoroutineStart.UNDISPATCHED) {
            // Exceptions other than cancellation become a failed Result. Cancellation is rethrown
            // so that close can still stop the job.
            val result = try {
                repository.getBanner(projectScope.projectType)
            } catch (error: CancellationException) {
                throw error
            } catch (error: Throwable) {
                Result.failure<ProjectMigrationBanner>(error)
            }
            val banner = result.getOrNull()
            // A banner to show needs the presentation content; otherwise stop loading it.
            if (banner is ProjectMigrationBanner.Pop) {
                // Joining means Visible shows the loaded content, or the default content after a
                // failure or the 3-second timeout. Cancelling leaves the default content in place.
                contentJob?.join()
            } else {
                contentJob?.cancel()
            }
            // Drops the result if the store closed, or a newer fetch began, while this one waited.
            // recordCurrent still records the drop because it does not check closed.
            if (closed || generation != requestGeneration) {
                recordCurrent(
                    event = "get_stale",
                    outcome = TransitionOutcome.IGNORED_STALE,
                    requestGeneration = generation,
                )
                return@launch
            }
            result.fold(
                onSuccess = { resolved ->
                    when (resolved) {
                    // Clears agentId so that a hidden banner keeps no agent to open.
                    ProjectMigrationBanner.Hidden ->
                        commit(
                            mutableState.value.copy(
                                stage = ProjectMigrationOnboardingStage.Hidden,
                                agentId = null,
                            ),
                            event = "get_hidden",
                            requestGeneration = generation,
                        )
                    is ProjectMigrationBanner.Pop -> {
                        // Stores the agentId that openAgent later checks and passes on.
                        commit(
                            mutableState.value.copy(
                                stage = ProjectMigrationOnboardingStage.Visible,
                                agentId = resolved.agentId,
                            ),
                            event = "get_visible",
                            requestGeneration = generation,
                        )
                    }
                    }
                },
                onFailure = { error ->
                    if (error is CancellationException) throw error
                    commit(
                        mutableState.value.copy(
                            stage = ProjectMigrationOnboardingStage.Hidden,
                        ),
                        event = "get_failed",
                        requestGeneration = generation,
                    )
                    reportDiagnostic(
                        operation = "get_banner",
                        outcome = "failed",
                        throwable = error,
                    )
                },
            )
        }
    }

    // Times out after 3 seconds. A success replaces the content in state. A failure or timeout
    // keeps the default content and is reported as "fallback".
    private fun loadPresentationContent() {
        if (contentJob?.isActive == true) {
            return
        }
        contentJob = storeScope.launch(start = CoroutineStart.UNDISPATCHED) {
            // Recorded without a state change, which marks the start of the load for the observer.
            recordCurrent("content_started", TransitionOutcome.APPLIED)
            val loaded = try {
                withTimeoutOrNull(3_000L) {
                    loadContent()
                }.let { result ->
                    if (result == null) {
                        // withTimeoutOrNull returns null only on timeout, so null becomes a
                        // failure here.
                        Result.failure(
                            IllegalStateException(
                                "Project migration content load timed out",
                            ),
                        )
                    } else {
                        result
                    }
                }
            } catch (error: CancellationException) {
                throw error
            } catch (error: Throwable) {
                Result.failure<InitialOnboardingContent>(error)
            }
            loaded.let { result ->
                if (closed) return@launch
                result.fold(
                    onSuccess = { content ->
                        commit(
                            state = mutableState.value.copy(
                                content = content.projectMigration,
                            ),
                            event = "content_succeeded",
                        )
                    },
                    onFailure = { error ->
                        if (error is CancellationException) throw error
                        recordCurrent(
                            event = "content_failed",
                            outcome = TransitionOutcome.APPLIED,
                        )
                        reportDiagnostic(
                            operation = "load_content",
                            outcome = "fallback",
                            throwable = error,
                        )
                    },
                )
            }
        }
    }

    private fun dismiss() {
        // Only a Visible banner can be dismissed. Opening, Hidden and the other stages are
        // rejected and recorded.
        if (mutableState.value.stage != ProjectMigrationOnboardingStage.Visible) {
            recordCurrent("dismiss", TransitionOutcome.REJECTED_INVALID)
            return
        }
        closeAndClaim(event = "dismissed")
    }

    private fun openAgent() {
        val current = mutableState.value
        // Only a Visible banner can open its agent.
        if (current.stage != ProjectMigrationOnboardingStage.Visible) {
            recordCurrent("open_agent", TransitionOutcome.REJECTED_INVALID)
            return
        }
        // Rejects a second open while the first job is still running.
        if (openJob?.isActive == true) {
            recordCurrent("open_agent", TransitionOutcome.REJECTED_INVALID)
            return
        }
        // A blank agentId counts as missing.
        val agentId = current.agentId?.takeIf(String::isNotBlank)
        if (agentId == null) {
            // An error is shown and reported while the stage stays Visible, so the user stays on
            // the banner.
            effectChannel.trySend(
                ProjectMigrationOnboardingEffect.ShowError(
                    "暂时无法打开对应 Agent，请稍后重试",
                ),
            )
            reportDiagnostic(
                operation = "open_agent",
                outcome = "invalid_agent_id",
                throwable = null,
            )
            recordCurrent(
                event = "open_agent_invalid",
                outcome = TransitionOutcome.REJECTED_INVALID,
            )
            return
        }
        // Without a contract, the Opening commit happens before launch returns. With a contract,
        // it happens when execute runs its block.
        openJob = storeScope.launch(start = CoroutineStart.UNDISPATCHED) {
            val result: Result<Unit> = try {
                val contract = actionExecution
                if (contract != null) {
                    // The Opening commit and the open run inside execute, so both carry the
                    // token's action id.
                    contract.execute(ProjectMigrationOpenAgentAction) { token ->
                        activeActionId = token.actionId
                        commit(
                            mutableState.value.copy(
                                stage = ProjectMigrationOnboardingStage.Opening,
                            ),
                            event = "open_agent_started",
                            actionId = token.actionId,
                        )
                        // getOrThrow turns a failed Result into an exception, which the catch
                        // below turns back into a failure.
                        openAgent(agentId).getOrThrow()
                    }
                } else {
                    commit(
                        mutableState.value.copy(
                            stage = ProjectMigrationOnboardingStage.Opening,
                        ),
                        event = "open_agent_started",
                    )
                    openAgent(agentId).getOrThrow()
                }
                Result.success(Unit)
            } catch (error: CancellationException) {
                throw error
            } catch (error: Throwable) {
                Result.failure(error)
            }
            // Success closes the banner and claims it, tagged with the action id, unless the store
            // has closed.
            result.onSuccess {
                if (!closed) closeAndClaim(
                    event = "open_agent_succeeded",
                    actionId = activeActionId,
                )
            }.onFailure { error ->
                if (error is CancellationException) throw error
                if (closed) return@launch
                // Failure goes back to Visible so the user can retry. It then clears the action
                // id, shows an error and reports the failure.
                commit(
                    mutableState.value.copy(stage = ProjectMigrationOnboardingStage.Visible),
                    event = "open_agent_failed",
                    actionId = activeActionId,
                )
                activeActionId = null
                effectChannel.trySend(
                    ProjectMigrationOnboardingEffect.ShowError(
                        "暂时无法打开对应 Agent，请稍后重试",
                    ),
                )
                reportDiagnostic(
                    operation = "open_agent",
                    outcome = "failed",
                    throwable = error,
                )
            }
        }
    }

    // claimRequested makes this run once. After a first close, a later dismiss or open success
    // finds the flag set and returns before claiming again.
    private fun closeAndClaim(event: String, actionId: String? = null) {
        val current = mutableState.value
        if (current.claimRequested) {
            return
        }
        // Closed and claimRequested are committed before claiming, so the guard above is set
        // before any claim starts.
        commit(
            current.copy(
                stage = ProjectMigrationOnboardingStage.Closed,
                claimRequested = true,
            ),
            event = event,
            actionId = actionId,
        )
        activeActionId = null
        // An injected dispatcher takes over the claim. Otherwise the repository claims in a store
        // coroutine and a failed Result is reported.
        if (claimDispatcher != null) {
            claimDispatcher.claim()
        } else {
            claimJob = storeScope.launch {
                repository.claimBanner(projectScope.projectType).onFailure { error ->
                    if (error is CancellationException) throw error
                    reportDiagnostic(
                        operation = "claim_banner",
                        outcome = "failed",
                        throwable = error,
                    )
                }
            }
        }
    }

    // Does nothing after close. Otherwise it swaps in the new state, bumps the revision and
    // records the old and new states. For example, revision 3 becomes 4 and the transition carries
    // 4.
    private fun commit(
        state: ProjectMigrationOnboardingUiState,
        event: String,
        outcome: TransitionOutcome = TransitionOutcome.APPLIED,
        requestGeneration: Long? = null,
        actionId: String? = null,
    ) {
        if (closed) return
        val previous = mutableState.value
        mutableState.value = state
        stateRevision = nextGeneration(stateRevision)
        recordTransition(
            previous = previous,
            next = state,
            event = event,
            outcome = outcome,
            requestGeneration = requestGeneration,
            actionId = actionId,
        )
    }

    // Records an event with the same previous and next state. Unlike commit it does not check
    // closed, so events can still be recorded after close.
    private fun recordCurrent(
        event: String,
        outcome: TransitionOutcome,
        requestGeneration: Long? = null,
    ) {
        val current = mutableState.value
        stateRevision = nextGeneration(stateRevision)
        recordTransition(
            previous = current,
            next = current,
            event = event,
            outcome = outcome,
            requestGeneration = requestGeneration,
            actionId = null,
        )
    }

    // runCatching keeps errors thrown by the observer from reaching the store's flow.
    // ProjectMigrationDiagnosticEncoder derives the state names and flags from each state.
    private fun recordTransition(
        previous: ProjectMigrationOnboardingUiState,
        next: ProjectMigrationOnboardingUiState,
        event: String,
        outcome: TransitionOutcome,
        requestGeneration: Long?,
        actionId: String?,
    ) {
        runCatching {
            transitionObserver.record(
                TransitionDescriptor(
                    "project_migration_onboarding",
                    2,
                    actionId,
                    ProjectMigrationDiagnosticEncoder.stateName(previous),
                    event,
                    ProjectMigrationDiagnosticEncoder.stateName(next),
                    outcome,
                    stateRevision,
                    requestGeneration,
                    projectScope.accountGeneration,
                    ProjectMigrationDiagnosticEncoder.flags(next),
                ),
            )
        }
    }

    // Reporting runs in its own coroutine, so callers never wait for the reporter. Because it is a
    // child of storeJob, close cancels reports still pending.
    private fun reportDiagnostic(
        operation: String,
        outcome: String,
        throwable: Throwable?,
    ) {
        storeScope.launch {
            try {
                diagnosticReporter.report(
                    ProjectMigrationDiagnosticEvent(
                        operation,
                        outcome,
                        projectScope.projectType,
                        throwable,
                    ),
                )
            } catch (error: CancellationException) {
                throw error
            } catch (error: Throwable) {
                // Diagnostics must never affect the onboarding flow.
            }
        }
    }

    // Advances and returns the fetch counter. Its first value is 1.
    private fun nextRequestGeneration(): Long {
        requestGeneration = nextGeneration(requestGeneration)
        return requestGeneration
    }
}
