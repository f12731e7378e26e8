/*
 * Runs the onboarding flow as a store that turns intents into one UiState flow plus a buffered
 * stream of one-off effects. On creation it loads presentation content and resolves the status at
 * the same time. The status decides whether the flow is hidden, starts at the name step or starts
 * at the upgrade step, and a visible flow then starts a ticking agent counter. Leaving the name
 * step loads agent candidates; a request generation lets only the latest response apply, and a
 * pending revision triggers a reload when a newer revision arrives. Completion sends the nickname
 * and selected agents through the actor, wrapped in an action-execution contract when one is
 * given. Every committed change advances a state revision and is reported to the transition
 * observer, and close() cancels all work and turns later dispatches and state writes into no-ops.
 */
package com.elroren.feature.onboarding

import com.elroren.domain.onboarding.FinishOnboardingInput
import com.elroren.domain.onboarding.InitialOnboardingContent
import com.elroren.domain.onboarding.OnboardingAgentCandidate
import com.elroren.domain.onboarding.OnboardingAgentCandidates
import com.elroren.domain.onboarding.OnboardingCompletionNetworkException
import com.elroren.domain.onboarding.OnboardingRepository
import com.elroren.domain.onboarding.OnboardingUserType
import com.elroren.ui.architecture.FeatureStore
import com.elroren.ui.architecture.diagnostics.ActionExecutionContract
import com.elroren.ui.architecture.diagnostics.NoOpTransitionObserver
import com.elroren.ui.architecture.diagnostics.TransitionDescriptor
import com.elroren.ui.architecture.diagnostics.TransitionObserver
import com.elroren.ui.architecture.diagnostics.TransitionOutcome
import java.util.concurrent.CancellationException
import kotlin.math.max
import kotlin.random.Random
import kotlin.ranges.coerceIn
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.CoroutineStart
import kotlinx.coroutines.Job
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.currentCoroutineContext
import kotlinx.coroutines.delay
import kotlinx.coroutines.ensureActive
import kotlinx.coroutines.launch
import kotlinx.coroutines.withTimeoutOrNull
import kotlinx.coroutines.channels.Channel
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.receiveAsFlow

/**
 * Primary constructor takes a ready-built actor and injectable counter timing. countDelay defaults
 * to a real delay, and countIncrement defaults to a random step of 10 to 30 inclusive; both can be
 * replaced to make the counter deterministic.
 */
class OnboardingFeatureStore(
    scope: CoroutineScope,
    private val mode: OnboardingMode,
    private val actor: OnboardingActor,
    private val tracker: OnboardingTracker = NoopOnboardingTracker,
    private val nameTechnicalReporter: OnboardingNameTechnicalReporter = NoopOnboardingNameTechnicalReporter,
    private val loadContent: suspend () -> Result<InitialOnboardingContent> = { Result.success(InitialOnboardingContent.default) },
    private val contentDiagnosticReporter: OnboardingContentDiagnosticReporter = NoopOnboardingContentDiagnosticReporter,
    private val actionExecution: ActionExecutionContract? = null,
    private val transitionObserver: TransitionObserver = NoOpTransitionObserver,
    private val countDelay: suspend (Long) -> Unit = { delay(it) },
    private val countIncrement: () -> Int = { Random.nextInt(10, 31) },
) : FeatureStore<OnboardingUiState, OnboardingIntent, OnboardingEffect> {
    // Secondary constructor wraps a repository in an OnboardingActor and keeps the default counter
    // timing; every other argument is passed through unchanged.
    constructor(
        scope: CoroutineScope,
        mode: OnboardingMode,
        repository: OnboardingRepository,
        tracker: OnboardingTracker = NoopOnboardingTracker,
        nameTechnicalReporter: OnboardingNameTechnicalReporter = NoopOnboardingNameTechnicalReporter,
        loadContent: suspend () -> Result<InitialOnboardingContent> = { Result.success(InitialOnboardingContent.default) },
        contentDiagnosticReporter: OnboardingContentDiagnosticReporter = NoopOnboardingContentDiagnosticReporter,
        actionExecution: ActionExecutionContract? = null,
        transitionObserver: TransitionObserver = NoOpTransitionObserver,
    ) : this(
        scope = scope,
        mode = mode,
        actor = OnboardingActor(repository),
        tracker = tracker,
        nameTechnicalReporter = nameTechnicalReporter,
        loadContent = loadContent,
        contentDiagnosticReporter = contentDiagnosticReporter,
        actionExecution = actionExecution,
        transitionObserver = transitionObserver,
    )

    // This is a supervisor job that is a child of the caller's job. Cancelling the caller's scope
    // stops the store's work, one failed child coroutine does not cancel its siblings, and close()
    // can cancel this job without cancelling the caller's scope.
    private val storeJob = SupervisorJob(scope.coroutineContext[Job])
    // Uses the caller's context with storeJob as parent, so every coroutine launched below belongs
    // to the store.
    private val storeScope = CoroutineScope(scope.coroutineContext + storeJob)
    // Holds the current UI state. Writes go through setState or commitState, and both ignore
    // writes after close.
    private val mutableState = MutableStateFlow(initialState(mode))
    // trySend results are never checked. Once the buffer is full or the channel is closed, an
    // effect is dropped silently. receiveAsFlow delivers each effect to only one collector.
    private val effectChannel = Channel<OnboardingEffect>(Channel.BUFFERED)
    // Buttons whose Show event has already been tracked in this store instance.
    private val trackedExposures = mutableSetOf<OnboardingTrackedButton>()

    override val state: StateFlow<OnboardingUiState> = mutableState.asStateFlow()
    override val effects: Flow<OnboardingEffect> = effectChannel.receiveAsFlow()

    // Handles to the store's coroutines. Each launcher checks its own handle's isActive so it does
    // not start a duplicate, and close() cancels them all.
    private var statusJob: Job? = null
    private var contentJob: Job? = null
    private var countJob: Job? = null
    private var candidateJob: Job? = null
    private var completionJob: Job? = null
    // Advanced for every candidate request. A response is applied only while its captured
    // generation still equals this value, so stale responses are discarded.
    private var candidateRequestGeneration = 0L
    // Highest candidate revision announced so far, whether or not it has been loaded. Comparing it
    // with state.candidateRevision decides whether another load is due.
    private var pendingCandidateRevision = 0L
    // Diagnostic counter that every commitState and recordCurrent call advances and reports with
    // the transition.
    private var stateRevision = 0L
    // Set once by close(). It is checked before state writes and effect sends, so results that
    // arrive late do nothing.
    private var closed = false

    // Content loading must start first, so that resolveStatus finds contentJob already set and can
    // join or cancel it. Both launches are UNDISPATCHED, so each runs inside the constructor until
    // its first suspension.
    init {
        loadPresentationContent()
        resolveStatus(mode)
    }

    // Ignored after close. Branches re-read mutableState.value after each step because earlier
    // calls in the same branch may have replaced it.
    override fun dispatch(intent: OnboardingIntent) {
        if (closed) return
        when (intent) {
            is OnboardingIntent.NicknameChanged ->
                setState(OnboardingReducer.nicknameChanged(mutableState.value, intent.value))

            OnboardingIntent.ContinueWithNickname -> {
                trackClick(OnboardingTrackedButton.NameContinue)
                // The stage is captured before the reducer runs. Candidates load, and the name
                // event is reported, only on a real move from Name to AgentPicker. If the reducer
                // keeps the stage, for example on a repeated tap, nothing more happens.
                val previousStage = mutableState.value.stage
                apply(OnboardingReducer.continueWithNickname(mutableState.value), "nickname_continue")
                if (
                    previousStage == OnboardingStage.Name &&
                    mutableState.value.stage == OnboardingStage.AgentPicker
                ) {
                    // Reports only a length bucket, never the nickname itself. A null or blank
                    // nickname reports null, and "Alex" falls in 2_4.
                    reportNameTechnical(
                        OnboardingNameTechnicalEvent(
                            mutableState.value.nickname?.takeIf(String::isNotBlank)
                                ?.onboardingNicknameLengthBucket(),
                        ),
                    )
                    // Requests the larger of the loaded and the announced revision, so a revision
                    // that arrived during the name step is loaded now.
                    loadCandidates(
                        revision = max(
                            mutableState.value.candidateRevision,
                            pendingCandidateRevision,
                        ),
                    )
                }
            }

            // Follows the same path as continuing with a nickname, except that no name event is
            // reported.
            OnboardingIntent.SkipNickname -> {
                trackClick(OnboardingTrackedButton.NameSkip)
                val previousStage = mutableState.value.stage
                apply(OnboardingReducer.skipNickname(mutableState.value), "nickname_skip")
                if (
                    previousStage == OnboardingStage.Name &&
                    mutableState.value.stage == OnboardingStage.AgentPicker
                ) {
                    loadCandidates(
                        revision = max(
                            mutableState.value.candidateRevision,
                            pendingCandidateRevision,
                        ),
                    )
                }
            }

            OnboardingIntent.RetryCandidates -> {
                // Retry works only from Failure; in Loading or Content the tap does nothing.
                // loadCandidates also refuses to start while a request is running.
                if (mutableState.value.candidateState == OnboardingCandidateState.Failure) {
                    loadCandidates(mutableState.value.candidateRevision)
                }
            }

            OnboardingIntent.DeferCandidates -> deferCandidates()
            is OnboardingIntent.CandidateRevisionChanged ->
                refreshCandidatesForRevision(intent.revision)
            is OnboardingIntent.ButtonExposed -> trackExposure(intent.button)
            is OnboardingIntent.ToggleAgent ->
                apply(OnboardingReducer.toggleAgent(mutableState.value, intent.id), "agent_toggled")
            // Sent directly with no state change and no tracking.
            OnboardingIntent.OpenUpgrade -> effectChannel.trySend(OnboardingEffect.OpenUpgrade)
            OnboardingIntent.Complete -> {
                // The click is attributed by the stage at tap time. Other stages track nothing but
                // still attempt completion.
                when (mutableState.value.stage) {
                    OnboardingStage.AgentPicker -> trackClick(OnboardingTrackedButton.AgentComplete)
                    OnboardingStage.OldUpgrade -> trackClick(OnboardingTrackedButton.IntroComplete)
                    else -> Unit
                }
                complete()
            }
        }
    }

    // Teardown runs once. It cancels each child job and then the supervisor, and then closes the
    // channel so effect collectors finish and later trySend calls fail.
    override fun close() {
        if (closed) return
        closed = true
        statusJob?.cancel()
        contentJob?.cancel()
        countJob?.cancel()
        candidateJob?.cancel()
        completionJob?.cancel()
        storeJob.cancel()
        effectChannel.close()
    }

    // Runs only while no status job is active. Any getStatus exception other than cancellation
    // becomes a failure result. Both a hidden status and a failure end in the Hidden stage with a
    // ResolvedHidden effect.
    private fun resolveStatus(mode: OnboardingMode) {
        if (statusJob?.isActive == true) return
        statusJob = storeScope.launch(start = CoroutineStart.UNDISPATCHED) {
            recordCurrent("status_started")
            val result = try {
                actor.getStatus()
            } catch (error: CancellationException) {
                throw error
            } catch (error: Throwable) {
                Result.failure(error)
            }
            val status = result.getOrNull()
            // Content is only needed when onboarding is shown; wait for it then, otherwise drop it.
            if (status?.shouldShow == true) {
                // Joining sets the stage only after the content job has committed or failed. That
                // wait is bounded by the content job's three-second timeout.
                contentJob?.join()
            } else {
                contentJob?.cancel()
            }
            if (!closed) {
                result
                    .onSuccess { status ->
                        val stage = when {
                            // shouldShow false wins over the user type. A shown status with a user
                            // type other than New or Old also maps to Hidden.
                            !status.shouldShow -> OnboardingStage.Hidden
                            status.userType == OnboardingUserType.New -> OnboardingStage.Name
                            status.userType == OnboardingUserType.Old -> OnboardingStage.OldUpgrade
                            else -> OnboardingStage.Hidden
                        }
                        commitState(mutableState.value.copy(stage = stage), "status_resolved")
                        if (stage == OnboardingStage.Hidden) {
                            effectChannel.trySend(OnboardingEffect.ResolvedHidden(mode))
                        } else {
                            // The counter starts only for a visible flow.
                            startAgentCount()
                        }
                    }
                    .onFailure { error ->
                        if (error is kotlinx.coroutines.CancellationException) throw error
                        commitState(
                            mutableState.value.copy(stage = OnboardingStage.Hidden),
                            "status_failed",
                        )
                        effectChannel.trySend(OnboardingEffect.ResolvedHidden(mode))
                    }
            }
        }
    }

    // A content failure is not fatal. The state keeps its initial content, and the failure is
    // recorded and then reported in a separate coroutine.
    private fun loadPresentationContent() {
        if (contentJob?.isActive == true) return
        contentJob = storeScope.launch(start = CoroutineStart.UNDISPATCHED) {
            recordCurrent("content_started")
            val result = try {
                // withTimeoutOrNull returns null after 3000 ms, and that null is turned into a
                // failure. A Result.failure returned by loadContent passes through as it is.
                withTimeoutOrNull(3_000L) { loadContent() }
                    ?: Result.failure(IllegalStateException("Onboarding content load timed out"))
            } catch (error: CancellationException) {
                throw error
            } catch (error: Throwable) {
                Result.failure(error)
            }
            if (!closed) {
                result
                    .onSuccess { content ->
                        commitState(mutableState.value.copy(content = content), "content_succeeded")
                    }
                    .onFailure { error ->
                        if (error is kotlinx.coroutines.CancellationException) throw error
                        recordCurrent("content_failed")
                        reportContentFailure(error)
                    }
            }
        }
    }

    private fun reportContentFailure(error: Throwable) {
        // Launched as a separate store coroutine, so a slow reporter never holds up the content
        // job or the resolveStatus join on it. Every non-cancellation reporter exception is
        // swallowed.
        storeScope.launch {
            try {
                contentDiagnosticReporter.reportFailure(error)
            } catch (cancellation: CancellationException) {
                // Rethrow only if this coroutine itself was cancelled.
                currentCoroutineContext().ensureActive()
            } catch (ignored: Throwable) {
            }
        }
    }

    // Loads the real count first. After one second it adds a step every second until close or
    // cancellation. If the first load failed, agentCount stays null and the loop keeps ticking
    // without changing anything.
    private fun startAgentCount() {
        if (countJob?.isActive == true) return
        countJob = storeScope.launch(start = CoroutineStart.UNDISPATCHED) {
            actor.getAgentCount()
                .onSuccess { count ->
                    if (!closed) {
                        // setState skips the observer and stateRevision, so counter ticks are
                        // never reported as transitions.
                        setState(mutableState.value.copy(agentCount = count))
                    }
                }
                .onFailure { error ->
                    if (error is kotlinx.coroutines.CancellationException) throw error
                    recordCurrent("agent_count_failed")
                }
            if (closed) return@launch
            countDelay(1_000L)
            while (true) {
                val current = mutableState.value.agentCount
                if (current != null) {
                    // coerceIn keeps an injected increment inside 10..30. A stub returning 50 adds
                    // 30 and one returning 0 adds 10, so from 1200 one tick gives between 1210 and
                    // 1230.
                    val increment = countIncrement().coerceIn(10, 30)
                    setState(mutableState.value.copy(agentCount = current + increment))
                }
                if (closed) return@launch
                countDelay(1_000L)
            }
        }
    }

    private fun refreshCandidatesForRevision(revision: Long) {
        val current = mutableState.value
        // Ignores a revision that is not newer than both the loaded and the pending one, which
        // covers duplicates and out-of-order values. For example, with loaded 3 and pending 3,
        // revision 5 is kept; a later revision 4 is then dropped.
        if (revision <= max(current.candidateRevision, pendingCandidateRevision)) return
        pendingCandidateRevision = max(pendingCandidateRevision, revision)
        recordCurrent("candidate_revision_changed", requestGeneration = revision)
        // The newer revision is always remembered. It loads now only on the picker with no request
        // running. Otherwise the end of the running request, or the move to the picker, picks it
        // up.
        if (current.stage != OnboardingStage.AgentPicker) return
        if (candidateJob?.isActive == true) return
        loadCandidates(pendingCandidateRevision)
    }

    private fun deferCandidates() {
        val current = mutableState.value
        // Allowed only while the picker shows a candidate failure. It hides the flow for now
        // without calling finish.
        if (
            current.stage != OnboardingStage.AgentPicker ||
            current.candidateState != OnboardingCandidateState.Failure
        ) return
        trackClick(OnboardingTrackedButton.AgentTemporarySkip)
        commitState(
            current.copy(stage = OnboardingStage.Hidden),
            "candidates_deferred",
        )
        effectChannel.trySend(OnboardingEffect.ResolvedHidden(mode))
    }

    // Starts at most one request at a time, and only on the picker. Candidates already shown stay
    // visible with candidateRefreshing set; otherwise the state switches to Loading.
    private fun loadCandidates(revision: Long = mutableState.value.candidateRevision) {
        val current = mutableState.value
        if (current.stage != OnboardingStage.AgentPicker) return
        if (candidateJob?.isActive == true) return
        val preservingContent = current.candidateState is OnboardingCandidateState.Content
        // The generation is taken before launching and captured by this request, to be compared
        // with the field when the response returns.
        val generation = nextCandidateRequestGeneration()
        // Raises the pending revision to cover this request, so the follow-up check after the
        // response compares against at least this value.
        pendingCandidateRevision = max(pendingCandidateRevision, revision)
        commitState(
            current.copy(
                candidateState = if (preservingContent) {
                    current.candidateState
                } else {
                    OnboardingCandidateState.Loading
                },
                candidateRefreshing = preservingContent,
            ),
            "candidates_started",
            requestGeneration = generation,
        )
        // Default start: the actor call runs after this function returns, with the Loading or
        // refreshing state already committed.
        candidateJob = storeScope.launch {
            val result = try {
                actor.listAgentCandidates()
            } catch (error: CancellationException) {
                throw error
            } catch (error: Throwable) {
                Result.failure(error)
            }
            result
                .onSuccess { candidates ->
                    if (generation == candidateRequestGeneration) {
                        applyCandidates(candidates, revision)
                    }
                }
                .onFailure { error ->
                    if (error is kotlinx.coroutines.CancellationException) throw error
                    // On failure, candidates already shown are kept. The revision still advances
                    // to the requested one, so the follow-up check below does not reload the same
                    // revision in a loop. A first load ends in Failure, which makes Retry and
                    // Defer effective.
                    if (!closed && generation == candidateRequestGeneration) {
                        commitState(
                            mutableState.value.copy(
                                candidateState = if (preservingContent) {
                                    mutableState.value.candidateState
                                } else {
                                    OnboardingCandidateState.Failure
                                },
                                candidateRevision = max(mutableState.value.candidateRevision, revision),
                                candidateRefreshing = false,
                            ),
                            "candidates_failed",
                            requestGeneration = generation,
                        )
                        effectChannel.trySend(
                            OnboardingEffect.ShowMessage(
                                OnboardingMessageKind.Error,
                                "Agent 列表加载失败",
                            ),
                        )
                    }
                }
            // A newer revision may have arrived while this request was running.
            if (!closed && generation == candidateRequestGeneration) {
                // Cleared first because this job is still active. Otherwise the nested
                // loadCandidates call would be refused by its isActive guard.
                candidateJob = null
                val newerRevision = pendingCandidateRevision
                // For example, if a request for revision 3 ran while revision 5 arrived, the state
                // now holds 3 and pending holds 5, so one more load for 5 starts.
                if (
                    mutableState.value.stage == OnboardingStage.AgentPicker &&
                    newerRevision > mutableState.value.candidateRevision
                ) {
                    loadCandidates(newerRevision)
                }
            }
        }
    }

    // Required agents are always selected. On a refresh, earlier selections that are still in the
    // new list are kept. On a first load, default-selected agents are added in list order until
    // the selection reaches the larger of maxSelected and the required count.
    private fun applyCandidates(candidates: OnboardingAgentCandidates, revision: Long) {
        if (closed) return
        // LinkedHashSet keeps the required ids in candidate list order.
        val requiredAgentIds = candidates.agents.filter(OnboardingAgentCandidate::required).mapTo(LinkedHashSet()) { it.id }
        val candidateIds = candidates.agents.mapTo(HashSet()) { it.id }
        val current = mutableState.value
        val preservingContent = current.candidateState is OnboardingCandidateState.Content
        val selected = mutableSetOf<String>().apply {
            addAll(requiredAgentIds)
            if (preservingContent) {
                addAll(current.selectedAgentIds.filter(candidateIds::contains))
            } else {
                // With maxSelected 3 and one required agent, the limit is 3, so at most two
                // defaults join. With four required agents and maxSelected 3, the limit is 4 and
                // no default fits.
                val defaultLimit = max(candidates.maxSelected, requiredAgentIds.size)
                candidates.agents.forEach { candidate ->
                    if (size < defaultLimit && candidate.defaultSelected) add(candidate.id)
                }
            }
        }
        commitState(
            mutableState.value.copy(
                candidateState = OnboardingCandidateState.Content(candidates.agents),
                selectedAgentIds = selected,
                requiredAgentIds = requiredAgentIds,
                maxSelected = candidates.maxSelected,
                candidateRevision = max(current.candidateRevision, revision),
                candidateRefreshing = false,
            ),
            "candidates_succeeded",
            requestGeneration = candidateRequestGeneration,
        )
    }

    private fun complete() {
        // Refused while a completion is running. The reducer decides whether completion may start,
        // and nothing launches unless it set completing.
        if (completionJob?.isActive == true) return
        apply(OnboardingReducer.requestCompletion(mutableState.value), "completion_requested")
        if (!mutableState.value.completing) return
        // Input is built from the state before launching, so later nickname or selection changes
        // do not alter this request.
        val input = finishInput(mutableState.value)
        completionJob = storeScope.launch(start = CoroutineStart.UNDISPATCHED) {
            // Filled from the action token, so failure diagnostics carry the same action id as the
            // start event.
            var committedActionId: String? = null
            runCatching {
                if (actionExecution == null) {
                    recordCurrent("completion_started")
                    finishAndCommit(input, null)
                } else {
                    // With a contract present, the finish runs inside execute, which supplies the
                    // token.
                    actionExecution.execute(OnboardingFinishAction) { token ->
                        committedActionId = token.actionId
                        recordCurrent("completion_started", actionId = token.actionId)
                        finishAndCommit(input, token.actionId)
                    }
                }
            }.onFailure { error ->
                if (error is kotlinx.coroutines.CancellationException) throw error
                if (closed) return@launch
                // A network failure hides the flow with a message rather than leaving the user on
                // the step. Any other failure keeps the stage and clears completing so the user
                // can retry, and it shows the error's message or a fallback text.
                if (error is OnboardingCompletionNetworkException) {
                    commitState(
                        mutableState.value.copy(stage = OnboardingStage.Hidden, completing = false),
                        "completion_deferred_network",
                        actionId = committedActionId,
                    )
                    effectChannel.trySend(
                        OnboardingEffect.ShowMessage(
                            OnboardingMessageKind.Text,
                            "网络异常，已暂时跳过新手引导",
                        ),
                    )
                    effectChannel.trySend(OnboardingEffect.ResolvedHidden(mode))
                } else {
                    commitState(
                        mutableState.value.copy(completing = false),
                        "completion_failed",
                        actionId = committedActionId,
                    )
                    effectChannel.trySend(
                        OnboardingEffect.ShowMessage(
                            OnboardingMessageKind.Error,
                            error.message?.takeIf(String::isNotBlank) ?: "Onboarding 完成失败，请重试",
                        ),
                    )
                }
            }
        }
    }

    private suspend fun finishAndCommit(input: FinishOnboardingInput, actionId: String?) {
        // getOrThrow turns a failed result into an exception. That exception propagates out of
        // this block to the runCatching in complete, and the state is left unchanged.
        actor.finish(input).getOrThrow()
        if (closed) return
        commitState(
            mutableState.value.copy(stage = OnboardingStage.Completed, completing = false),
            "completion_succeeded",
            actionId = actionId,
        )
        effectChannel.trySend(OnboardingEffect.Finished(mode))
    }

    // The upgrade path finishes with a no-argument input. Other paths send the nickname and a list
    // copy of the selected ids.
    private fun finishInput(state: OnboardingUiState): FinishOnboardingInput =
        if (state.stage == OnboardingStage.OldUpgrade) {
            FinishOnboardingInput()
        } else {
            FinishOnboardingInput(
                state.nickname,
                state.selectedAgentIds.toList(),
            )
        }

    private fun apply(transition: OnboardingTransition, event: String) {
        // The state is committed before the reducer's effects are sent, so a collector reacting to
        // an effect already sees the new state.
        commitState(transition.state, event)
        transition.effects.forEach(effectChannel::trySend)
    }

    // Plain write: no revision bump and no observer record.
    private fun setState(state: OnboardingUiState) {
        if (!closed) mutableState.value = state
    }

    private fun commitState(
        state: OnboardingUiState,
        event: String,
        outcome: TransitionOutcome = TransitionOutcome.APPLIED,
        requestGeneration: Long? = null,
        actionId: String? = null,
    ) {
        // Every write is dropped after close. The previous and next state are recorded under a
        // freshly advanced revision.
        if (closed) return
        val previous = mutableState.value
        mutableState.value = state
        stateRevision = nextGeneration(stateRevision)
        recordTransition(previous, state, event, outcome, requestGeneration, actionId)
    }

    // Records an event, such as a start or a failure, without changing state; the revision still
    // advances.
    private fun recordCurrent(
        event: String,
        outcome: TransitionOutcome = TransitionOutcome.APPLIED,
        requestGeneration: Long? = null,
        actionId: String? = null,
    ) {
        val current = mutableState.value
        stateRevision = nextGeneration(stateRevision)
        recordTransition(current, current, event, outcome, requestGeneration, actionId)
    }

    private fun recordTransition(
        previous: OnboardingUiState,
        next: OnboardingUiState,
        event: String,
        outcome: TransitionOutcome,
        requestGeneration: Long?,
        actionId: String?,
    ) {
        // Wrapped in runCatching, so an observer exception never interrupts a state change.
        runCatching {
            transitionObserver.record(
                TransitionDescriptor(
                    "global_onboarding",
                    5,
                    actionId,
                    OnboardingDiagnosticEncoder.stateName(previous),
                    event,
                    OnboardingDiagnosticEncoder.stateName(next),
                    outcome,
                    stateRevision,
                    requestGeneration,
                    mode.generation,
                    OnboardingDiagnosticEncoder.flags(next),
                ),
            )
        }
    }

    private fun nextCandidateRequestGeneration(): Long {
        // Wraps from Long.MAX_VALUE back to 1, so generations stay positive and never repeat 0.
        candidateRequestGeneration =
            if (candidateRequestGeneration == Long.MAX_VALUE) 1L else candidateRequestGeneration + 1L
        return candidateRequestGeneration
    }


    private fun trackExposure(button: OnboardingTrackedButton) {
        // add returns false on a repeat, so each button's Show is tracked only once.
        if (trackedExposures.add(button)) {
            track(OnboardingTrackingEvent(OnboardingTrackingAction.Show, button))
        }
    }

    private fun trackClick(button: OnboardingTrackedButton) {
        val state = mutableState.value
        // Selected ids are resolved against the candidates currently shown, and ids not in that
        // list are dropped. Names and ids are attached only for AgentComplete.
        val candidates = (state.candidateState as? OnboardingCandidateState.Content)
            ?.agents
            .orEmpty()
            .associateBy(OnboardingAgentCandidate::id)
        val selected = state.selectedAgentIds.mapNotNull(candidates::get)
        track(
            OnboardingTrackingEvent(
                OnboardingTrackingAction.Click,
                button,
                if (button == OnboardingTrackedButton.AgentComplete) {
                    selected.map(OnboardingAgentCandidate::name)
                } else {
                    emptyList()
                },
                if (button == OnboardingTrackedButton.AgentComplete) {
                    selected.map(OnboardingAgentCandidate::id)
                } else {
                    emptyList()
                },
            ),
        )
    }

    private fun track(event: OnboardingTrackingEvent) {
        // Tracker exceptions are swallowed, so tracking cannot affect the flow.
        runCatching { tracker.track(event) }
    }

    private fun reportNameTechnical(event: OnboardingNameTechnicalEvent) {
        // Reporter exceptions are swallowed here as well.
        runCatching { nameTechnicalReporter.report(event) }
    }

    // A 6-character name gives 5_8. Length 0 would fall into 9_plus, but the caller passes only
    // non-blank nicknames.
    private fun String.onboardingNicknameLengthBucket(): String =
        when (length) {
            1 -> "1"
            in 2..4 -> "2_4"
            in 5..8 -> "5_8"
            else -> "9_plus"
        }
}
