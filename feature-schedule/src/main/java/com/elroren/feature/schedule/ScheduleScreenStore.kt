/*
 * Runs the schedule screen as a state machine with one writer. Intents and async results go into
 * an unbounded event channel, and one coroutine drains it by asking ScheduleScreenReducer for a
 * transition; command handlers also apply "started" actions directly. Each applied transition
 * replaces the state flow value, notifies onStateChanged, records a diagnostic, forwards effects
 * and then runs its commands. Load commands stamp a request with an id from a shared counter plus
 * the current scope generation, launch actor work in a supervised scope, and post the success or
 * failure action back through the channel. After close, dispatch and transitions are ignored and
 * in-flight work is cancelled.
 */
package com.elroren.feature.schedule

import com.elroren.domain.schedule.ScheduleManagementItem
import com.elroren.domain.schedule.ScheduleQueryScope
import com.elroren.domain.schedule.ScheduleTarget
import com.elroren.ui.architecture.FeatureStore
import com.elroren.ui.architecture.diagnostics.ActionDescriptor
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
import kotlinx.coroutines.channels.Channel
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.receiveAsFlow
import kotlinx.coroutines.launch
import kotlinx.datetime.TimeZone

/**
 * initialClawId goes to actor.loadAgent. timezone defaults to the system zone id and is passed to
 * reduceAction and to timeline loads. A non-null createDestinationSessionId is written into every
 * SubmitCreate effect. Without actionExecution, pause and resume run straight on the actor.
 * accountGenerationProvider is read fresh for each diagnostic record.
 */
public class ScheduleScreenStore(
    scope: CoroutineScope,
    initialState: ScheduleScreenUiState,
    private val initialClawId: String?,
    private val actor: ScheduleScreenActor,
    private val onStateChanged: (ScheduleScreenUiState) -> Unit = {},
    private val timezone: String = TimeZone.currentSystemDefault().id,
    private val createDestinationSessionId: String? = null,
    private val actionExecution: ActionExecutionContract? = null,
    private val transitionObserver: TransitionObserver = NoOpTransitionObserver,
    private val accountGenerationProvider: () -> Long = { 0L },
) : FeatureStore<ScheduleScreenUiState, ScheduleScreenIntent, ScheduleScreenEffect> {
    // The caller's Job is the parent, so cancelling the caller's scope also stops the store.
    // Because this is a supervisor, one failing child does not cancel its siblings.
    private val job = SupervisorJob(scope.coroutineContext[Job])
    // Everything launched here ends together when close cancels job: the event loop and all
    // in-flight loads and mutations.
    private val storeScope = CoroutineScope(scope.coroutineContext + job)
    // With unlimited capacity, send never suspends, and trySend fails only once the channel is
    // closed.
    private val events = Channel<Event>(Channel.UNLIMITED)
    // Holds initialState after withoutInFlightRequests has been applied; init reports this value,
    // not initialState itself.
    private val mutableState = MutableStateFlow(initialState.withoutInFlightRequests())
    // Effects buffer without limit until collected; receiveAsFlow delivers each effect to only one
    // collector.
    private val effectChannel = Channel<ScheduleScreenEffect>(Channel.UNLIMITED)
    // One counter is shared by every request kind, so ids never repeat across targets, timeline,
    // calendar, executors and mutations.
    private var nextRequestId = 0L
    // Each job field below keeps the latest launch of its kind, so a newer request can cancel it
    // first.
    private var agentJob: Job? = null
    private var calendarJob: Job? = null
    private var managementJob: Job? = null
    private var targetsJob: Job? = null
    private var projectPageJob: Job? = null
    private var scopedManagementJob: Job? = null
    private var timelineBootstrapJob: Job? = null
    private var timelinePreviousJob: Job? = null
    private var timelineNextJob: Job? = null
    private var executorJob: Job? = null
    // While this job is active, further toggle commands are rejected.
    private var mutationJob: Job? = null
    // Checked by dispatch and applyTransition; only close sets it.
    private var closed = false
    // Advanced on each applied transition and each rejected command, and carried in every
    // diagnostic; the init record reports its starting value of 0.
    private var stateRevision = 0L

    override val state: StateFlow<ScheduleScreenUiState> = mutableState.asStateFlow()
    override val effects: Flow<ScheduleScreenEffect> = effectChannel.receiveAsFlow()

    // Publishes the initial state once and records an "initialized" diagnostic, with identical
    // before and after, before the event loop starts.
    init {
        onStateChanged(mutableState.value)
        recordTransition(
            before = mutableState.value,
            after = mutableState.value,
            event = "initialized",
            outcome = TransitionOutcome.APPLIED,
            generation = mutableState.value.scopeGeneration,
            actionId = null,
        )
        // UNDISPATCHED starts the loop on the constructor's thread, so it reaches its first
        // receive before init returns instead of waiting for the dispatcher.
        storeScope.launch(start = CoroutineStart.UNDISPATCHED) {
            // Events are handled one at a time in send order. The loop ends when close closes the
            // channel or cancels the job.
            for (event in events) {
                // Each transition is computed from the state current at that moment, so a late
                // result is judged against everything applied before it.
                val transition = when (event) {
                    is Event.IntentReceived -> ScheduleScreenReducer.reduceIntent(mutableState.value, event.intent)
                    is Event.ActionReceived -> ScheduleScreenReducer.reduceAction(mutableState.value, event.action, timezone)
                }
                applyTransition(event, transition)
            }
        }
    }

    override fun dispatch(intent: ScheduleScreenIntent) {
        // The closed check drops intents that arrive after close.
        if (!closed) events.trySend(Event.IntentReceived(intent))
    }

    // A second call returns at once. Closing events stops new input, and cancelling job stops the
    // loop and in-flight work so their results are never sent. Closing effectChannel then
    // completes the effects flow for its collector.
    override fun close() {
        if (closed) return
        closed = true
        events.close()
        job.cancel()
        effectChannel.close()
    }

    // Called both by the event loop and by command handlers through applyAction and loadCalendar,
    // so a "started" action takes effect before its job is launched. The order is state, then
    // diagnostic, then effects, then commands, so commands read the new state from
    // mutableState.value.
    private fun applyTransition(event: Event, transition: ScheduleScreenTransition) {
        if (closed) return
        val before = mutableState.value
        mutableState.value = transition.state
        onStateChanged(transition.state)
        // The revision advances before recording, so the diagnostic carries the revision of the
        // new state.
        stateRevision = nextGeneration(stateRevision)
        // The recorded generation is the event's request generation when it has one; otherwise it
        // is the new state's scope generation.
        recordTransition(
            before = before,
            after = transition.state,
            event = event.stableName(),
            outcome = transition.outcome,
            generation = event.requestGeneration() ?: transition.state.scopeGeneration,
            actionId = event.actionId(),
        )
        transition.effects.forEach { effect ->
            val bound = if (effect is ScheduleScreenEffect.SubmitCreate && createDestinationSessionId != null) {
                effect.copy(
                    submission = effect.submission.copy(destinationSessionId = createDestinationSessionId),
                )
            } else {
                effect
            }
            effectChannel.trySend(bound)
        }
        // A command can apply further transitions on the spot, such as a "started" action. Those
        // re-enter applyTransition and run their own commands before the remaining ones here.
        transition.commands.forEach(::execute)
    }

    private fun execute(command: ScheduleScreenCommand) {
        when (command) {
            is ScheduleScreenCommand.LoadTargets -> loadTargets(command.force)
            is ScheduleScreenCommand.LoadProjectPage -> loadProjectPage(command.force)
            is ScheduleScreenCommand.LoadTimeline -> loadTimeline(command.force)
            is ScheduleScreenCommand.LoadTimelinePage -> loadTimelinePage(command.direction)
            is ScheduleScreenCommand.LoadScopedManagement -> loadScopedManagement(command.force)
            is ScheduleScreenCommand.LoadExecutors -> loadExecutors(command.project)
            is ScheduleScreenCommand.SetManagementEnabled ->
                setManagementEnabled(command.item, command.enabled)
            is ScheduleScreenCommand.LoadAgent -> loadAgent(command.force)
            is ScheduleScreenCommand.LoadCalendar -> loadCalendar(command.force)
            is ScheduleScreenCommand.LoadManagement -> loadManagement(command.force)
        }
    }

    // Unless forced, this is skipped while targets are Loading or already Loaded, and the skip
    // records nothing. For example, with phase Loaded, loadTargets(false) just returns, while
    // loadTargets(true) cancels any earlier load and issues a new request.
    private fun loadTargets(force: Boolean) {
        val state = mutableState.value
        if (
            !force &&
            (state.targetLoadPhase == ScheduleTargetLoadPhase.Loading ||
                state.targetLoadPhase == ScheduleTargetLoadPhase.Loaded)
        ) {
            return
        }
        targetsJob?.cancel()
        // The request is tagged with the scope generation in force when it was issued.
        val request = ScheduleTargetsRequest(nextRequestId(), state.scopeGeneration)
        applyAction(ScheduleScreenAction.TargetsStarted(request))
        targetsJob = launchAction(
            block = { actor.loadTargets() },
            success = { targets ->
                ScheduleScreenAction.TargetsSucceeded(
                    request = request,
                    agents = targets.agents,
                    projects = targets.projects,
                )
            },
            failure = { error ->
                ScheduleScreenAction.TargetsFailed(
                    request = request,
                    message = error.message ?: "获取日程来源失败，请稍后重试",
                )
            },
        )
    }

    // A next offset is required: when projectNextOffset is null, the command is rejected even if
    // forced. Without force, it is also rejected while a page is loading or when projectHasMore is
    // false. Unlike loadTargets, the skip is recorded as project_page_rejected.
    private fun loadProjectPage(force: Boolean) {
        val state = mutableState.value
        val offset = state.projectNextOffset
        if (offset == null || (!force && (state.projectPageLoading || !state.projectHasMore))) {
            rejectCommand("project_page_rejected")
            return
        }
        projectPageJob?.cancel()
        val request = ScheduleProjectPageRequest(nextRequestId(), state.scopeGeneration, offset)
        applyAction(ScheduleScreenAction.ProjectPageStarted(request))
        // The block captures the offset read at call time, so later state changes do not alter
        // which page is fetched.
        projectPageJob = launchAction(
            block = { actor.loadProjectPage(offset) },
            success = { page -> ScheduleScreenAction.ProjectPageSucceeded(request, page) },
            failure = { error ->
                ScheduleScreenAction.ProjectPageFailed(
                    request = request,
                    message = error.message ?: "获取项目列表失败，请稍后重试",
                )
            },
        )
    }

    // Bootstrap load of the timeline for the current scope. If validatedScopes returns null, it
    // has already applied ScopeRejected and the call ends. Unless forced, nothing happens while a
    // bootstrap is in flight or when the timeline is already Loaded for the same scope key.
    private fun loadTimeline(force: Boolean) {
        val state = mutableState.value
        val scopes = validatedScopes(state) ?: return
        val scopeKey = state.scopeKey()
        if (
            !force &&
            (
                state.timelineBootstrapRequest != null ||
                    (
                        state.timelineScopeKey == scopeKey &&
                            state.timelineLoadPhase == ScheduleTimelineLoadPhase.Loaded
                        )
            )
        ) {
            return
        }
        // A new bootstrap also cancels both paging directions, so pages fetched with cursors from
        // the older timeline are never delivered.
        timelineBootstrapJob?.cancel()
        timelinePreviousJob?.cancel()
        timelineNextJob?.cancel()
        val request = ScheduleTimelineRequest(
            requestId = nextRequestId(),
            scopeGeneration = state.scopeGeneration,
            scopeKey = scopeKey,
        )
        applyAction(ScheduleScreenAction.TimelineStarted(request))
        // A bootstrap passes a null direction and cursor and forwards force to the actor;
        // accountScopeKey comes from the state read at the start of the call.
        timelineBootstrapJob = launchAction(
            block = {
                actor.loadTimeline(
                    scopes = scopes,
                    timezone = timezone,
                    direction = null,
                    cursor = null,
                    accountScopeKey = state.accountScopeKey,
                    force = force,
                )
            },
            success = { page -> ScheduleScreenAction.TimelineSucceeded(request, page) },
            failure = { error ->
                ScheduleScreenAction.TimelineFailed(
                    request = request,
                    message = error.message ?: "日程获取失败，请稍后重试",
                )
            },
        )
    }

    // Loads one page in the given direction using the matching cursor. It is rejected as
    // timeline_page_rejected when that cursor is null or while a bootstrap is in flight. For
    // example, with timelineNextCursor null and timelinePreviousCursor set, Next is rejected but
    // Previous proceeds.
    private fun loadTimelinePage(direction: ScheduleTimelineLoadDirection) {
        val state = mutableState.value
        val scopes = validatedScopes(state) ?: return
        val cursor = if (direction == ScheduleTimelineLoadDirection.Previous) {
            state.timelinePreviousCursor
        } else {
            state.timelineNextCursor
        }
        if (cursor == null || state.timelineBootstrapRequest != null) {
            rejectCommand("timeline_page_rejected")
            return
        }
        val request = ScheduleTimelineRequest(
            requestId = nextRequestId(),
            scopeGeneration = state.scopeGeneration,
            scopeKey = state.scopeKey(),
            direction = direction,
            cursor = cursor,
        )
        applyAction(ScheduleScreenAction.TimelineStarted(request))
        // Paging never forces the actor, and its failure text falls back to
        // direction.failureMessage().
        val pageJob = launchAction(
            block = {
                actor.loadTimeline(
                    scopes = scopes,
                    timezone = timezone,
                    direction = direction,
                    cursor = cursor,
                    accountScopeKey = state.accountScopeKey,
                    force = false,
                )
            },
            success = { page -> ScheduleScreenAction.TimelineSucceeded(request, page) },
            failure = { error ->
                ScheduleScreenAction.TimelineFailed(
                    request = request,
                    message = error.message ?: direction.failureMessage(),
                )
            },
        )
        // The job is stored under its direction so that a later bootstrap can cancel it.
        if (direction == ScheduleTimelineLoadDirection.Previous) {
            timelinePreviousJob = pageJob
        } else {
            timelineNextJob = pageJob
        }
    }

    // Uses the same scope validation as the timeline. Unless forced, it skips while a scoped
    // request is in flight or when management was already attempted for the same scope key; a
    // changed scope key therefore triggers a fresh load.
    private fun loadScopedManagement(force: Boolean) {
        val state = mutableState.value
        val scopes = validatedScopes(state) ?: return
        val scopeKey = state.scopeKey()
        if (
            !force &&
            (
                state.scopedManagementRequest != null ||
                    (state.managementScopeKey == scopeKey && state.managementAttempted)
                )
        ) {
            return
        }
        scopedManagementJob?.cancel()
        val request = ScheduleScopedManagementRequest(
            requestId = nextRequestId(),
            scopeGeneration = state.scopeGeneration,
            scopeKey = scopeKey,
        )
        applyAction(ScheduleScreenAction.ScopedManagementStarted(request))
        scopedManagementJob = launchAction(
            block = { actor.loadScopedManagement(scopes) },
            success = { items -> ScheduleScreenAction.ScopedManagementSucceeded(request, items) },
            failure = { error ->
                ScheduleScreenAction.ScopedManagementFailed(
                    request = request,
                    message = error.message ?: "全部日程加载失败",
                )
            },
        )
    }

    // There is no skip check here: every call cancels the previous executor load and issues a
    // request keyed by the project's key.
    private fun loadExecutors(project: ScheduleTarget.Project) {
        executorJob?.cancel()
        val state = mutableState.value
        val request = ScheduleExecutorRequest(
            requestId = nextRequestId(),
            scopeGeneration = state.scopeGeneration,
            projectKey = project.key,
        )
        applyAction(ScheduleScreenAction.ExecutorsStarted(request))
        executorJob = launchAction(
            block = { actor.loadProjectExecutors(project) },
            success = { items -> ScheduleScreenAction.ExecutorsSucceeded(request, items) },
            failure = { error ->
                ScheduleScreenAction.ExecutorsFailed(
                    request = request,
                    message = error.message ?: "项目执行 Agent 加载失败",
                )
            },
        )
    }

    // Toggles a management item between paused and resumed. An item without commandTarget gets a
    // ShowMessage effect and a rejection. A toggle while the previous mutation job is still active
    // is also rejected, so only one mutation runs at a time.
    private fun setManagementEnabled(item: ScheduleManagementItem, enabled: Boolean) {
        val target = item.commandTarget
        if (target == null) {
            effectChannel.trySend(
                ScheduleScreenEffect.ShowMessage(
                    "当前接口未返回可验证的日程操作身份，暂不支持该操作",
                ),
            )
            rejectCommand("management_toggle_rejected")
            return
        }
        if (mutationJob?.isActive == true) {
            rejectCommand("management_toggle_rejected")
            return
        }
        // Snapshots the scope generation and the item's management identity at the moment of the
        // toggle.
        val request = ScheduleListMutationRequest(
            requestId = nextRequestId(),
            scopeGeneration = mutableState.value.scopeGeneration,
            itemIdentity = item.managementIdentity(),
            enabled = enabled,
        )
        // Unlike the loads, this coroutine applies MutationStarted itself and then posts the final
        // success or failure action through the event channel.
        mutationJob = storeScope.launch {
            // Filled from the execution token so the outcome action can carry it. It stays null on
            // the direct path, or when execute fails before calling its block.
            var actionId: String? = null
            try {
                val execution = actionExecution
                if (execution == null) {
                    applyAction(ScheduleScreenAction.MutationStarted(request = request, actionId = null))
                    actor.setManagementEnabled(target, enabled)
                } else {
                    // enabled true selects the resume descriptor; false selects the pause
                    // descriptor.
                    execution.execute(
                        if (enabled) ResumeScheduleAction else PauseScheduleAction,
                    ) { token ->
                        actionId = token.actionId
                        try {
                            // Exceptions from attaching are swallowed, so the actor call still
                            // runs.
                            execution.attachOperation(token, target.eventIdentity)
                        } catch (ignored: Exception) {
                            // Attaching the operation is best effort and must not block the mutation.
                        }
                        applyAction(ScheduleScreenAction.MutationStarted(request = request, actionId = actionId))
                        actor.setManagementEnabled(target, enabled)
                    }
                }
                // Sent only after the actor call returns normally and, when an execution contract
                // is used, after execute itself returns.
                events.send(Event.ActionReceived(ScheduleScreenAction.MutationSucceeded(request, actionId)))
            } catch (cancellation: CancellationException) {
                // On the JVM, kotlinx.coroutines cancellation uses this exception type. Rethrowing
                // it keeps a cancelled mutation from being reported as failed.
                throw cancellation
            } catch (error: Exception) {
                // Any other exception becomes MutationFailed, including one thrown while applying
                // MutationStarted or by execute itself; the fallback text depends on enabled.
                events.send(
                    Event.ActionReceived(
                        ScheduleScreenAction.MutationFailed(
                            request = request,
                            message = error.message ?: if (enabled) "恢复失败" else "暂停失败",
                            actionId = actionId,
                        ),
                    ),
                )
            }
        }
    }

    // Returns the query scopes, or null. error() turns an empty list into an exception so it
    // shares the catch path with a throwing queryScopes(). Either way, ScopeRejected is applied
    // with the state's scope generation and the caller stops.
    private fun validatedScopes(state: ScheduleScreenUiState): List<ScheduleQueryScope>? {
        return try {
            state.queryScopes().takeIf(List<ScheduleQueryScope>::isNotEmpty)
                ?: error("请在筛选器中选择 Agent")
        } catch (error: Exception) {
            applyAction(
                ScheduleScreenAction.ScopeRejected(
                    generation = state.scopeGeneration,
                    message = error.message ?: "日程查询范围不可用",
                ),
            )
            null
        }
    }

    // Runs block in storeScope and maps its result or exception to an action. The action goes to
    // the event loop, so results are reduced in order alongside intents. A cancelled job rethrows
    // and sends nothing.
    private fun <T> launchAction(
        block: suspend () -> T,
        success: (T) -> ScheduleScreenAction,
        failure: (Exception) -> ScheduleScreenAction,
    ): Job = storeScope.launch {
        val action = try {
            success(block())
        } catch (cancellation: CancellationException) {
            throw cancellation
        } catch (error: Exception) {
            failure(error)
        }
        events.send(Event.ActionReceived(action))
    }

    // Applies an action at once against the current state, bypassing the channel.
    private fun applyAction(action: ScheduleScreenAction) {
        applyTransition(
            event = Event.ActionReceived(action),
            transition = ScheduleScreenReducer.reduceAction(mutableState.value, action, timezone),
        )
    }

    // Records a REJECTED_INVALID diagnostic without touching state, effects or onStateChanged. The
    // revision still advances, so rejections are numbered alongside transitions.
    private fun rejectCommand(event: String) {
        val current = mutableState.value
        stateRevision = nextGeneration(stateRevision)
        recordTransition(
            before = current,
            after = current,
            event = event,
            outcome = TransitionOutcome.REJECTED_INVALID,
            generation = current.scopeGeneration,
            actionId = null,
        )
    }

    // Skipped while agentRequestId is set, unless forced. The new request id also serves as the
    // generation for AgentStarted, AgentSucceeded and AgentFailed.
    private fun loadAgent(force: Boolean) {
        val state = mutableState.value
        if (state.agentRequestId != null && !force) return
        agentJob?.cancel()
        val generation = nextRequestId()
        applyAction(ScheduleScreenAction.AgentStarted(generation))
        agentJob = launchAction(
            block = { actor.loadAgent(initialClawId) },
            success = { agent -> ScheduleScreenAction.AgentSucceeded(generation, agent) },
            failure = { error ->
                ScheduleScreenAction.AgentFailed(generation, error.message ?: "Agent 信息加载失败")
            },
        )
    }

    // Loads the calendar for the week that contains selectedDate, and returns silently when no
    // agent is loaded. Unless forced, a request already in flight for that week is kept.
    private fun loadCalendar(force: Boolean) {
        val state = mutableState.value
        val agent = state.agent ?: return
        val week = state.selectedDate.scheduleWeekKey()
        if (!force && state.calendarRequest?.week == week) return
        // An unforced call for a week already loaded or already failed starts nothing. If
        // calendarLoading is still true, a transition labelled with the current calendarRequest
        // clears it. When calendarRequest is null, the ?: return leaves the method and the flag
        // stays set.
        if (!force && (state.calendarWeek == week || state.calendarErrorWeek == week)) {
            if (state.calendarLoading) {
                applyTransition(
                    event = Event.ActionReceived(ScheduleScreenAction.CalendarStarted(state.calendarRequest ?: return)),
                    transition = ScheduleScreenTransition(state.copy(calendarLoading = false)),
                )
            }
            return
        }
        // Any earlier calendar job is cancelled before the new request is issued.
        calendarJob?.cancel()
        // The block reads clawId and date from this request, not from later state.
        val request = ScheduleCalendarRequest(
            clawId = agent.clawId,
            selectedDate = state.selectedDate.toScheduleDate(),
            week = week,
            requestId = nextRequestId(),
        )
        applyAction(ScheduleScreenAction.CalendarStarted(request))
        calendarJob = launchAction(
            block = { actor.loadCalendar(request.clawId, request.selectedDate) },
            success = { items -> ScheduleScreenAction.CalendarSucceeded(request, items) },
            failure = { error ->
                ScheduleScreenAction.CalendarFailed(request, error.message ?: "日程加载失败")
            },
        )
    }

    // Needs a loaded agent. Unless forced, it skips when a management request is in flight or an
    // attempt was already made.
    private fun loadManagement(force: Boolean) {
        val state = mutableState.value
        val agent = state.agent ?: return
        if (!force && (state.managementRequest != null || state.managementAttempted)) return
        managementJob?.cancel()
        val request = ScheduleManagementRequest(agent.clawId, nextRequestId())
        applyAction(ScheduleScreenAction.ManagementStarted(request))
        managementJob = launchAction(
            block = { actor.loadManagement(request.clawId) },
            success = { items -> ScheduleScreenAction.ManagementSucceeded(request, items) },
            failure = { error ->
                ScheduleScreenAction.ManagementFailed(request, error.message ?: "循环日程加载失败")
            },
        )
    }

    // Advances the shared counter through nextGeneration and returns the new value.
    private fun nextRequestId(): Long {
        nextRequestId = nextGeneration(nextRequestId)
        return nextRequestId
    }

    // Sends one descriptor to the observer, with before and after reduced to diagnosticStateName
    // and flags taken from the new state. Any exception, from the observer or from building the
    // descriptor, is swallowed.
    private fun recordTransition(
        before: ScheduleScreenUiState,
        after: ScheduleScreenUiState,
        event: String,
        outcome: TransitionOutcome,
        generation: Long,
        actionId: String?,
    ) {
        try {
            // machineId and machineVersion are fixed for this store. stateRevision is read at
            // record time, so callers advance it before calling.
            transitionObserver.record(
                TransitionDescriptor(
                    machineId = "schedule_main",
                    machineVersion = 6,
                    actionId = actionId,
                    fromState = before.diagnosticStateName(),
                    event = event,
                    toState = after.diagnosticStateName(),
                    outcome = outcome,
                    stateRevision = stateRevision,
                    requestGeneration = generation,
                    accountGeneration = accountGenerationProvider(),
                    flags = after.diagnosticFlags(),
                ),
            )
        } catch (ignored: Exception) {
            // Diagnostics must never break the store.
        }
    }

    // Input to the event loop: intents from dispatch, and actions from completed loads and
    // mutations.
    internal sealed interface Event {
        data class IntentReceived(val intent: ScheduleScreenIntent) : Event

        data class ActionReceived(val action: ScheduleScreenAction) : Event
    }

    // Descriptors for the action execution contract; the two differ only in their pause or resume
    // argument.
    private companion object {
        val PauseScheduleAction = ActionDescriptor(
            "schedule",
            "schedule_management",
            "pause",
            "schedule_management_toggle",
        )
        val ResumeScheduleAction = ActionDescriptor(
            "schedule",
            "schedule_management",
            "resume",
            "schedule_management_toggle",
        )
    }
}
