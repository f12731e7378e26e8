/*
 * Turns each user intent and each load report of the schedule screen into a
 * ScheduleScreenTransition: the next state, commands for loads to start, and one-shot effects such
 * as messages, navigation or detail screens. reduceIntent handles user input. reduceAction handles
 * the Started, Succeeded and Failed reports of each load: a Started stores its request in a slot
 * of the state, and the matching Succeeded or Failed clears that slot. Tab loads are held back in
 * tabLoads until targets are loaded, so targets load first and their success then starts the tab
 * load. Changing the filter through scopeChanged advances scopeGeneration and empties the scoped
 * request slots. Identities in deletedEventIdentities are removed from every management, calendar
 * and timeline result before it is stored.
 */
package com.elroren.feature.schedule

import com.elroren.domain.schedule.ScheduleStatus
import com.elroren.domain.schedule.ScheduleTarget
import com.elroren.domain.schedule.ScheduleTimelineOccurrence
import com.elroren.domain.schedule.scheduleEventIdentity
import com.elroren.ui.architecture.diagnostics.TransitionOutcome

/**
 * Pure reducer of the schedule screen. Intents change the state and name the loads to run; each
 * load result is applied only while its request is still the one the state holds (or, for a start,
 * while its scope generation is current). Anything else leaves the state unchanged as IGNORED_STALE.
 */
internal object ScheduleScreenReducer {
    /**
     * Intents that cannot apply go through rejected, which keeps the state and marks the outcome
     * REJECTED_INVALID. No-op intents, such as selecting the tab that is already active, return
     * the state with the default outcome.
     */
    fun reduceIntent(
        state: ScheduleScreenUiState,
        intent: ScheduleScreenIntent,
    ): ScheduleScreenTransition = when (intent) {
        is ScheduleScreenIntent.ScreenVisible -> ScheduleScreenTransition(
            state = state,
            commands = buildList {
                // The agent is always requested unforced, even on a forced refresh; forceRefresh
                // only reaches the target and tab loads.
                add(ScheduleScreenCommand.LoadAgent(force = false))
                // A locked selection never reloads targets. Otherwise targets load when they are
                // not yet Loaded, or when forced. For example, Loaded with forceRefresh false adds
                // no LoadTargets.
                if (!state.targetSelectionLocked &&
                    (intent.forceRefresh || state.targetLoadPhase != ScheduleTargetLoadPhase.Loaded)
                ) {
                    add(ScheduleScreenCommand.LoadTargets(intent.forceRefresh))
                }
                // tabLoads yields nothing until targets are Loaded, so a first visit asks only for
                // the agent and the targets; the tab load follows from TargetsSucceeded.
                addAll(tabLoads(state, intent.forceRefresh))
            },
        )

        is ScheduleScreenIntent.TabSelected ->
            if (intent.tab == state.activeTab) {
                ScheduleScreenTransition(state)
            } else {
                val next = state.copy(activeTab = intent.tab)
                // The loads are computed from next, so they belong to the newly chosen tab and not
                // the old one.
                ScheduleScreenTransition(next, commands = tabLoads(next, force = false))
            }

        is ScheduleScreenIntent.OpenCreate -> openCreate(state, intent.initialContent)

        // The legacy entry: with only an agent and no targets, creation is handed to the host.
        ScheduleScreenIntent.CreateSchedule -> {
            val agent = state.agent
            // Handing creation to the host needs all three: an agent, a finished target load and
            // an empty target list. While targets are still loading or have failed, the in-screen
            // form opens with an empty draft.
            if (agent != null && state.targets.isEmpty() &&
                state.targetLoadPhase == ScheduleTargetLoadPhase.Loaded
            ) {
                ScheduleScreenTransition(state, effects = listOf(ScheduleScreenEffect.CreateSchedule(agent.clawId)))
            } else {
                openCreate(state, "")
            }
        }

        is ScheduleScreenIntent.CreateContentChanged ->
            ScheduleScreenTransition(state.copy(createContent = intent.content.take(SCHEDULE_CREATE_CONTENT_MAX_LENGTH)))

        ScheduleScreenIntent.RetryCreateExecutors -> {
            // Only a project has executors to retry; an agent target or no target at all is
            // rejected.
            val project = state.selectedCreateTarget as? ScheduleTarget.Project
            if (project == null) {
                rejected(state)
            } else {
                ScheduleScreenTransition(state, commands = listOf(ScheduleScreenCommand.LoadExecutors(project)))
            }
        }

        is ScheduleScreenIntent.CreateTargetSelected -> {
            // The key must belong to a loaded target, so the form can never select an unknown
            // source.
            if (state.targets.none { it.key == intent.key }) {
                rejected(state)
            } else {
                // All executor state is reset for the new target. Clearing executorRequest makes a
                // late ExecutorsSucceeded for the previous project fail the equality check and
                // count as stale. The empty list with no request lets executorLoads ask for the
                // new project's executors.
                val next = state.copy(
                    createSelectedTargetKey = intent.key,
                    createExecutors = emptyList(),
                    createSelectedExecutorKey = null,
                    createExecutorsLoading = false,
                    createExecutorsError = null,
                    executorRequest = null,
                )
                ScheduleScreenTransition(next, commands = executorLoads(next))
            }
        }

        is ScheduleScreenIntent.CreateExecutorSelected ->
            if (state.createExecutors.none { it.key == intent.key }) {
                rejected(state)
            } else {
                // As with targets, only a key present in createExecutors can be selected.
                ScheduleScreenTransition(state.copy(createSelectedExecutorKey = intent.key))
            }

        // Resetting createSubmitting here keeps submitCreate from rejecting the next open.
        // createContent is left as is, but openCreate overwrites it anyway.
        ScheduleScreenIntent.CloseCreate ->
            ScheduleScreenTransition(state.copy(createVisible = false, createSubmitting = false))

        ScheduleScreenIntent.SubmitCreate -> submitCreate(state)

        is ScheduleScreenIntent.CreateSubmissionFinished -> {
            // On success the form closes and the draft is emptied. On failure the form and draft
            // stay so the user can resend. Any message is shown in both cases.
            val next = if (intent.success) {
                state.copy(createSubmitting = false, createVisible = false, createContent = "")
            } else {
                state.copy(createSubmitting = false)
            }
            ScheduleScreenTransition(
                state = next,
                effects = listOfNotNull(intent.message?.let(ScheduleScreenEffect::ShowMessage)),
            )
        }

        // Only one of the two sheets is open at a time: opening the filter hides the create form.
        ScheduleScreenIntent.OpenFilter ->
            ScheduleScreenTransition(
                state = state.copy(filterVisible = true, createVisible = false),
                commands = if (state.targetSelectionLocked) {
                    emptyList()
                } else {
                    listOf(ScheduleScreenCommand.LoadTargets(force = false))
                },
            )

        ScheduleScreenIntent.CloseFilter -> ScheduleScreenTransition(state.copy(filterVisible = false))

        is ScheduleScreenIntent.ToggleTarget ->
            if (state.targetSelectionLocked || state.targets.none { it.key == intent.key }) {
                rejected(state)
            } else {
                // The target must exist and selection must be unlocked; any accepted change goes
                // through scopeChanged and so starts a new generation.
                scopeChanged(state, state.selectedTargetKeys.toggle(intent.key))
            }

        // Clearing an already empty selection is a no-op, so no generation is spent and no reload
        // runs.
        ScheduleScreenIntent.ClearTargets ->
            if (state.targetSelectionLocked || state.selectedTargetKeys.isEmpty()) {
                ScheduleScreenTransition(state)
            } else {
                scopeChanged(state, emptySet())
            }

        is ScheduleScreenIntent.RequestManagementToggle -> {
            val item = intent.item
            when {
                // Only one mutation may run at a time: while mutationRequest is set, every toggle
                // is rejected.
                state.mutationRequest != null || !item.canToggle() -> rejected(state)
                // Resuming runs at once; pausing waits for the user's confirmation.
                item.paused || item.status == ScheduleStatus.Paused -> ScheduleScreenTransition(
                    state = state,
                    commands = listOf(ScheduleScreenCommand.SetManagementEnabled(item, enabled = true)),
                )
                else -> ScheduleScreenTransition(state.copy(pauseConfirmationIdentity = item.managementIdentity()))
            }
        }

        ScheduleScreenIntent.ConfirmPause -> {
            val identity = state.pauseConfirmationIdentity
            // The item is looked up again in the current managementItems, since the list may have
            // reloaded while the dialog was open. If it is gone, the dialog closes and the intent
            // is rejected.
            val item = identity?.let { key -> state.managementItems.firstOrNull { it.managementIdentity() == key } }
            if (item == null) {
                rejected(state.copy(pauseConfirmationIdentity = null))
            } else {
                ScheduleScreenTransition(
                    state = state.copy(pauseConfirmationIdentity = null),
                    commands = listOf(ScheduleScreenCommand.SetManagementEnabled(item, enabled = false)),
                )
            }
        }

        ScheduleScreenIntent.CancelPause -> ScheduleScreenTransition(state.copy(pauseConfirmationIdentity = null))

        is ScheduleScreenIntent.DateSelected -> {
            // The calendar reload is not gated by tabLoads, and the host learns of the new date
            // through SelectedDateChanged.
            val next = state.copy(selectedDate = intent.date)
            ScheduleScreenTransition(
                state = next,
                commands = listOf(ScheduleScreenCommand.LoadCalendar(force = false)),
                effects = listOf(ScheduleScreenEffect.SelectedDateChanged(intent.date.toScheduleDate())),
            )
        }

        ScheduleScreenIntent.RefreshCalendar ->
            ScheduleScreenTransition(state, commands = listOf(ScheduleScreenCommand.LoadTimeline(force = true)))

        ScheduleScreenIntent.RefreshManagement ->
            ScheduleScreenTransition(state, commands = listOf(ScheduleScreenCommand.LoadScopedManagement(force = true)))

        // A null cursor means the earliest page is reached; the loading flag allows only one page
        // request per direction at a time.
        ScheduleScreenIntent.LoadPreviousTimeline ->
            if (state.timelinePreviousCursor == null || state.timelinePreviousLoading) {
                ScheduleScreenTransition(state)
            } else {
                ScheduleScreenTransition(
                    state,
                    commands = listOf(ScheduleScreenCommand.LoadTimelinePage(ScheduleTimelineLoadDirection.Previous)),
                )
            }

        ScheduleScreenIntent.LoadNextTimeline ->
            if (state.timelineNextCursor == null || state.timelineNextLoading) {
                ScheduleScreenTransition(state)
            } else {
                ScheduleScreenTransition(
                    state,
                    commands = listOf(ScheduleScreenCommand.LoadTimelinePage(ScheduleTimelineLoadDirection.Next)),
                )
            }

        // Only the position of the bootstrap still pending is taken; a token of an older
        // bootstrap is stale.
        is ScheduleScreenIntent.TimelineBootstrapPositionApplied ->
            if (intent.token != state.pendingTimelineBootstrapPosition) {
                stale(state)
            } else {
                // The token moves from pending to applied, so the same position is not applied
                // twice.
                ScheduleScreenTransition(
                    state.copy(pendingTimelineBootstrapPosition = null, appliedTimelineBootstrapPosition = intent.token),
                )
            }

        // A new revision value lets the view scroll to today again, even when it already scrolled
        // there once.
        ScheduleScreenIntent.ReturnToToday ->
            ScheduleScreenTransition(state.copy(todayScrollRevision = nextGeneration(state.todayScrollRevision)))

        is ScheduleScreenIntent.ToggleTimelineGroup ->
            ScheduleScreenTransition(state.copy(expandedTimelineGroups = state.expandedTimelineGroups.toggle(intent.identity)))

        is ScheduleScreenIntent.ToggleManagementGroup ->
            ScheduleScreenTransition(
                state.copy(collapsedManagementGroups = state.collapsedManagementGroups.toggle(intent.key)),
            )

        is ScheduleScreenIntent.ExpandManagementGroup ->
            ScheduleScreenTransition(state.copy(expandedManagementGroups = state.expandedManagementGroups + intent.key))

        ScheduleScreenIntent.LoadMoreProjects ->
            ScheduleScreenTransition(state, commands = listOf(ScheduleScreenCommand.LoadProjectPage(force = false)))

        // Back closes the topmost overlay first and leaves the screen only when none is open.
        ScheduleScreenIntent.Back -> when {
            // The checks run in order: create form, then filter, then pause dialog. With more than
            // one open, only the first is closed per Back.
            state.createVisible -> ScheduleScreenTransition(state.copy(createVisible = false, createSubmitting = false))
            state.filterVisible -> ScheduleScreenTransition(state.copy(filterVisible = false))
            state.pauseConfirmationIdentity != null -> ScheduleScreenTransition(state.copy(pauseConfirmationIdentity = null))
            else -> ScheduleScreenTransition(state, effects = listOf(ScheduleScreenEffect.NavigateBack))
        }

        // Another surface changed schedules: the loaded snapshots go stale and the open tab reloads.
        ScheduleScreenIntent.InvalidateLists -> {
            // The open tab is reloaded with force true once the state has passed through
            // afterDetailMutation.
            val next = state.afterDetailMutation()
            ScheduleScreenTransition(next, commands = tabLoads(next, force = true))
        }

        is ScheduleScreenIntent.OpenTimelineDetail ->
            openDetail(state, intent.occurrence.toDetailRequest())

        is ScheduleScreenIntent.OpenManagementItemDetail -> openDetail(state, intent.item.toDetailRequest())

        is ScheduleScreenIntent.OpenManagementDetail -> openDetail(
            state,
            state.managementItems.firstOrNull { it.id == intent.scheduleId }?.toDetailRequest()
                ?: ScheduleDetailRequest(
                    scheduleId = intent.scheduleId,
                    source = ScheduleDetailSource.Management,
                    commandTarget = null,
                ),
        )

        is ScheduleScreenIntent.OpenCalendarDetail -> openDetail(
            state,
            ScheduleDetailRequest(
                scheduleId = intent.scheduleId,
                source = ScheduleDetailSource.Timeline,
                commandTarget = state.calendarItems.firstOrNull { it.id == intent.scheduleId }?.commandTarget,
                statusOverride = intent.status,
                instanceEndMillis = intent.instanceEnd?.toLongOrNull(),
                instanceActualStartMillis = intent.instanceRealStart?.toLongOrNull(),
            ),
        )
    }

    /**
     * timezone is passed only to timelineSucceeded, where it feeds deduplicatedTimeline.
     */
    fun reduceAction(
        state: ScheduleScreenUiState,
        action: ScheduleScreenAction,
        timezone: String,
    ): ScheduleScreenTransition = when (action) {
        is ScheduleScreenAction.ScopeRejected ->
            if (action.generation != state.scopeGeneration) {
                // A rejection of an earlier scope is dropped. Otherwise the error goes to
                // whichever tab is active, and that tab's request slot is cleared.
                stale(state)
            } else if (state.activeTab == ScheduleTab.Management) {
                ScheduleScreenTransition(
                    state.copy(managementLoading = false, managementError = action.message, scopedManagementRequest = null),
                )
            } else {
                ScheduleScreenTransition(
                    state.copy(
                        timelineLoadPhase = ScheduleTimelineLoadPhase.Failed,
                        timelineError = action.message,
                        timelineBootstrapRequest = null,
                    ),
                )
            }

        is ScheduleScreenAction.TargetsStarted ->
            if (action.request.scopeGeneration != state.scopeGeneration) {
                // A Started report is checked against the generation, because its request has no
                // slot to compare with yet. Its Succeeded or Failed is later compared with the
                // stored request as a whole.
                stale(state)
            } else {
                ScheduleScreenTransition(
                    state.copy(
                        targetLoadPhase = ScheduleTargetLoadPhase.Loading,
                        targetLoadError = null,
                        targetsRequest = action.request,
                    ),
                )
            }

        is ScheduleScreenAction.TargetsSucceeded ->
            if (action.request != state.targetsRequest) {
                stale(state)
            } else {
                // Agents come first, followed by the first page of projects.
                val targets: List<ScheduleTarget> = action.agents + action.projects.items
                val keys = targets.mapTo(mutableSetOf()) { it.key }
                // Project paging restarts from this first page: visited offsets are emptied, and
                // the next offset is kept only while hasMore. For example, hasMore false with
                // nextOffset 20 stores null.
                val next = state.copy(
                    targets = targets,
                    // Keys of targets that are gone are dropped, so the filter never names one.
                    selectedTargetKeys = state.selectedTargetKeys.filterTo(mutableSetOf()) { it in keys },
                    targetLoadPhase = ScheduleTargetLoadPhase.Loaded,
                    targetLoadError = null,
                    targetsRequest = null,
                    projectNextOffset = action.projects.nextOffset.takeIf { action.projects.hasMore },
                    projectHasMore = action.projects.hasMore,
                    projectPageLoading = false,
                    projectPageError = null,
                    projectPageRequest = null,
                    projectVisitedOffsets = emptySet(),
                )
                // The tab load that tabLoads held back while targets were missing is issued now.
                // An open create form also gets its executor load, since its selected project may
                // only now resolve.
                ScheduleScreenTransition(
                    state = next,
                    commands = tabLoads(next, force = false) + if (next.createVisible) executorLoads(next) else emptyList(),
                )
            }

        is ScheduleScreenAction.TargetsFailed ->
            if (action.request != state.targetsRequest) {
                stale(state)
            } else {
                ScheduleScreenTransition(
                    state.copy(
                        targetLoadPhase = ScheduleTargetLoadPhase.Failed,
                        targetLoadError = action.message,
                        targetsRequest = null,
                    ),
                )
            }

        is ScheduleScreenAction.ProjectPageStarted ->
            if (action.request.scopeGeneration != state.scopeGeneration) {
                stale(state)
            } else {
                ScheduleScreenTransition(
                    state.copy(projectPageLoading = true, projectPageError = null, projectPageRequest = action.request),
                )
            }

        is ScheduleScreenAction.ProjectPageSucceeded ->
            if (action.request != state.projectPageRequest) {
                stale(state)
            } else {
                // The offset just loaded joins the visited set before the loop check below.
                val visited = state.projectVisitedOffsets + action.request.offset
                val nextOffset = action.page.nextOffset.takeIf { action.page.hasMore }
                val known = state.targets.mapTo(mutableSetOf()) { it.key }
                // Projects are deduplicated by key, so a page that overlaps what is already loaded
                // appends only the new ones.
                val base = state.copy(
                    targets = state.targets + action.page.items.filter { it.key !in known },
                    projectPageLoading = false,
                    projectPageRequest = null,
                    projectVisitedOffsets = visited,
                )
                // An offset that was already asked for would page in a circle: paging stops there.
                if (nextOffset != null && nextOffset in visited) {
                    // For example, with visited {0, 20}, a page loaded from offset 20 that reports
                    // hasMore with nextOffset 0 stops paging and shows the loop message.
                    ScheduleScreenTransition(
                        base.copy(projectNextOffset = null, projectHasMore = false, projectPageError = PROJECT_PAGINATION_LOOP_MESSAGE),
                    )
                } else {
                    // projectHasMore follows nextOffset, so a page reporting hasMore without a
                    // usable offset also ends paging.
                    ScheduleScreenTransition(
                        base.copy(projectNextOffset = nextOffset, projectHasMore = nextOffset != null, projectPageError = null),
                    )
                }
            }

        is ScheduleScreenAction.ProjectPageFailed ->
            if (action.request != state.projectPageRequest) {
                stale(state)
            } else {
                ScheduleScreenTransition(
                    state.copy(projectPageLoading = false, projectPageError = action.message, projectPageRequest = null),
                )
            }

        is ScheduleScreenAction.ExecutorsStarted ->
            if (action.request.scopeGeneration != state.scopeGeneration) {
                stale(state)
            } else {
                ScheduleScreenTransition(
                    state.copy(createExecutorsLoading = true, createExecutorsError = null, executorRequest = action.request),
                )
            }

        is ScheduleScreenAction.ExecutorsSucceeded ->
            if (action.request != state.executorRequest) {
                stale(state)
            } else {
                // The previous executor choice survives only if the new list still holds its key.
                // For example, choice "a" with new items "b" and "c" becomes null.
                ScheduleScreenTransition(
                    state.copy(
                        createExecutors = action.items,
                        createSelectedExecutorKey = state.createSelectedExecutorKey
                            ?.takeIf { key -> action.items.any { it.key == key } },
                        createExecutorsLoading = false,
                        createExecutorsError = null,
                        executorRequest = null,
                    ),
                )
            }

        is ScheduleScreenAction.ExecutorsFailed ->
            if (action.request != state.executorRequest) {
                stale(state)
            } else {
                ScheduleScreenTransition(
                    state.copy(createExecutorsLoading = false, createExecutorsError = action.message, executorRequest = null),
                )
            }

        is ScheduleScreenAction.ManagementStarted ->
            ScheduleScreenTransition(
                state.copy(managementLoading = true, managementError = null, managementRequest = action.request),
            )

        is ScheduleScreenAction.ManagementSucceeded ->
            if (action.request != state.managementRequest) {
                stale(state)
            } else {
                // Both success and failure set managementAttempted, so the view can tell "never
                // loaded" apart from "loaded or failed".
                ScheduleScreenTransition(
                    state.copy(
                        managementItems = action.items.withoutDeletedManagementEvents(state.deletedEventIdentities),
                        managementLoading = false,
                        managementError = null,
                        managementAttempted = true,
                        managementRequest = null,
                    ),
                )
            }

        is ScheduleScreenAction.ManagementFailed ->
            if (action.request != state.managementRequest) {
                stale(state)
            } else {
                ScheduleScreenTransition(
                    state.copy(
                        managementLoading = false,
                        managementError = action.message,
                        managementAttempted = true,
                        managementRequest = null,
                    ),
                )
            }

        is ScheduleScreenAction.TimelineStarted -> timelineStarted(state, action.request)

        is ScheduleScreenAction.TimelineSucceeded -> timelineSucceeded(state, action.request, action.page, timezone)

        is ScheduleScreenAction.TimelineFailed -> {
            val request = action.request
            // A null direction marks the bootstrap. Each direction has its own request slot, so a
            // failure affects only its own part of the timeline.
            when (request.direction) {
                null -> if (request != state.timelineBootstrapRequest) {
                    stale(state)
                } else {
                    ScheduleScreenTransition(
                        state.copy(
                            timelineLoadPhase = ScheduleTimelineLoadPhase.Failed,
                            timelineError = action.message,
                            timelineBootstrapRequest = null,
                        ),
                    )
                }
                ScheduleTimelineLoadDirection.Previous -> if (request != state.timelinePreviousRequest) {
                    stale(state)
                } else {
                    ScheduleScreenTransition(
                        state.copy(
                            timelinePreviousLoading = false,
                            timelinePreviousError = action.message,
                            timelinePreviousRequest = null,
                        ),
                    )
                }
                ScheduleTimelineLoadDirection.Next -> if (request != state.timelineNextRequest) {
                    stale(state)
                } else {
                    ScheduleScreenTransition(
                        state.copy(
                            timelineNextLoading = false,
                            timelineNextError = action.message,
                            timelineNextRequest = null,
                        ),
                    )
                }
            }
        }

        is ScheduleScreenAction.CalendarStarted ->
            ScheduleScreenTransition(state.copy(calendarLoading = true, calendarRequest = action.request))

        is ScheduleScreenAction.CalendarSucceeded ->
            if (action.request != state.calendarRequest) {
                stale(state)
            } else {
                // calendarWeek is taken from the request, so the stored items are tied to the week
                // that was asked for.
                ScheduleScreenTransition(
                    state.copy(
                        calendarItems = action.items.withoutDeletedCalendarEvents(state.deletedEventIdentities),
                        calendarWeek = action.request.week,
                        calendarLoading = false,
                        calendarError = null,
                        calendarErrorWeek = null,
                        calendarRequest = null,
                    ),
                )
            }

        is ScheduleScreenAction.CalendarFailed ->
            if (action.request != state.calendarRequest) {
                stale(state)
            } else {
                // calendarErrorWeek records which week failed, keeping an error separate from the
                // week that is currently shown.
                ScheduleScreenTransition(
                    state.copy(
                        calendarLoading = false,
                        calendarError = action.message,
                        calendarErrorWeek = action.request.week,
                        calendarRequest = null,
                    ),
                )
            }

        is ScheduleScreenAction.ScopedManagementStarted ->
            if (action.request.scopeGeneration != state.scopeGeneration) {
                stale(state)
            } else {
                ScheduleScreenTransition(
                    state.copy(managementLoading = true, managementError = null, scopedManagementRequest = action.request),
                )
            }

        is ScheduleScreenAction.ScopedManagementSucceeded ->
            if (action.request != state.scopedManagementRequest) {
                stale(state)
            } else {
                // managementScopeKey records which scope the list reflects. The failure branch
                // sets it too, so the error is tied to that scope.
                ScheduleScreenTransition(
                    state.copy(
                        managementItems = action.items.withoutDeletedManagementEvents(state.deletedEventIdentities),
                        managementScopeKey = action.request.scopeKey,
                        managementAttempted = true,
                        managementLoading = false,
                        managementError = null,
                        scopedManagementRequest = null,
                    ),
                )
            }

        is ScheduleScreenAction.ScopedManagementFailed ->
            if (action.request != state.scopedManagementRequest) {
                stale(state)
            } else {
                ScheduleScreenTransition(
                    state.copy(
                        managementScopeKey = action.request.scopeKey,
                        managementAttempted = true,
                        managementLoading = false,
                        managementError = action.message,
                        scopedManagementRequest = null,
                    ),
                )
            }

        is ScheduleScreenAction.AgentStarted ->
            ScheduleScreenTransition(state.copy(agentLoading = true, agentError = null, agentRequestId = action.requestId))

        // The request id stays set, so only a forced load asks for the agent again.
        is ScheduleScreenAction.AgentSucceeded ->
            if (action.requestId != state.agentRequestId) {
                stale(state)
            } else {
                // A loaded agent starts the calendar load together with the tab loads that
                // tabLoads allows.
                val next = state.copy(agent = action.agent, agentLoading = false, agentError = null)
                ScheduleScreenTransition(
                    state = next,
                    commands = listOf(ScheduleScreenCommand.LoadCalendar(force = false)) + tabLoads(next, force = false),
                )
            }

        is ScheduleScreenAction.AgentFailed ->
            if (action.requestId != state.agentRequestId) {
                stale(state)
            } else {
                ScheduleScreenTransition(state.copy(agentLoading = false, agentError = action.message))
            }

        is ScheduleScreenAction.MutationStarted ->
            if (action.request.scopeGeneration != state.scopeGeneration || state.mutationRequest != null) {
                // A start is refused as stale when the filter changed since it was issued, or when
                // another mutation already holds the slot.
                stale(state)
            } else {
                ScheduleScreenTransition(state.copy(mutationRequest = action.request))
            }

        // The toggled item shows its new state at once; the loaded snapshots are then refreshed.
        is ScheduleScreenAction.MutationSucceeded ->
            if (action.request != state.mutationRequest) {
                stale(state)
            } else {
                val enabled = action.request.enabled
                // The toggled item is updated right away: enabling sets Pending and unpaused, and
                // disabling sets Paused. Every other item stays as it was until the forced tab
                // reload replaces the list.
                val next = state.afterDetailMutation().copy(
                    mutationRequest = null,
                    managementItems = state.managementItems.map { item ->
                        if (item.managementIdentity() != action.request.itemIdentity) {
                            item
                        } else {
                            item.copy(
                                paused = !enabled,
                                status = if (enabled) ScheduleStatus.Pending else ScheduleStatus.Paused,
                            )
                        }
                    },
                )
                // The message shown is picked by enabled, one for resume and one for pause.
                ScheduleScreenTransition(
                    state = next,
                    commands = tabLoads(next, force = true),
                    effects = listOf(ScheduleScreenEffect.ShowMessage(if (enabled) "已恢复" else "已暂停")),
                )
            }

        is ScheduleScreenAction.MutationFailed ->
            if (action.request != state.mutationRequest) {
                stale(state)
            } else {
                // A failed mutation only frees the slot and shows the error; the item keeps the
                // state it had before.
                ScheduleScreenTransition(
                    state = state.copy(mutationRequest = null),
                    effects = listOf(ScheduleScreenEffect.ShowMessage(action.message)),
                )
            }
    }

    private fun timelineStarted(state: ScheduleScreenUiState, request: ScheduleTimelineRequest): ScheduleScreenTransition {
        // Same generation check as the other starts: a timeline request from an earlier filter is
        // never stored.
        if (request.scopeGeneration != state.scopeGeneration) return stale(state)
        return ScheduleScreenTransition(
            when (request.direction) {
                // A bootstrap replaces both cursors, so page requests in flight are dropped with it.
                null -> state.copy(
                    timelineLoadPhase = ScheduleTimelineLoadPhase.Loading,
                    timelineError = null,
                    timelineBootstrapRequest = request,
                    timelinePreviousRequest = null,
                    timelineNextRequest = null,
                    timelinePreviousLoading = false,
                    timelineNextLoading = false,
                )
                // A page start touches only its own direction, leaving the bootstrap and the other
                // direction's request as they are.
                ScheduleTimelineLoadDirection.Previous -> state.copy(
                    timelinePreviousLoading = true,
                    timelinePreviousError = null,
                    timelinePreviousRequest = request,
                )
                ScheduleTimelineLoadDirection.Next -> state.copy(
                    timelineNextLoading = true,
                    timelineNextError = null,
                    timelineNextRequest = request,
                )
            },
        )
    }

    private fun timelineSucceeded(
        state: ScheduleScreenUiState,
        request: ScheduleTimelineRequest,
        page: com.elroren.domain.schedule.ScheduleTimelinePage,
        timezone: String,
    ): ScheduleScreenTransition = when (request.direction) {
        null -> if (request != state.timelineBootstrapRequest) {
            stale(state)
        } else {
            // A bootstrap replaces the whole list rather than merging. Deleted events are removed
            // before deduplication by timezone.
            val items = page.occurrences.withoutDeletedOccurrences(state.deletedEventIdentities).deduplicatedTimeline(timezone)
            // Besides the items, the bootstrap records their identities, both cursors, and empties
            // the seen-cursor sets, because a new chain of pages starts here.
            ScheduleScreenTransition(
                state.copy(
                    timelineItems = items,
                    timelineScopeKey = request.scopeKey,
                    timelineLoadPhase = ScheduleTimelineLoadPhase.Loaded,
                    timelineError = null,
                    timelineBootstrapIdentities = items.mapTo(mutableSetOf()) { it.stableIdentity },
                    timelinePreviousCursor = page.previousCursor,
                    timelineNextCursor = page.nextCursor,
                    timelinePreviousError = null,
                    timelineNextError = null,
                    timelineSeenPreviousCursors = emptySet(),
                    timelineSeenNextCursors = emptySet(),
                    timelineBootstrapRequest = null,
                    // The list scrolls to the bootstrap's position once; the token names this load.
                    pendingTimelineBootstrapPosition = ScheduleTimelineBootstrapPositionToken(
                        requestId = request.requestId,
                        scopeGeneration = request.scopeGeneration,
                        scopeKey = request.scopeKey,
                    ),
                ),
            )
        }
        ScheduleTimelineLoadDirection.Previous -> if (request != state.timelinePreviousRequest) {
            stale(state)
        } else {
            // The cursor just followed joins the seen set; a null cursor adds nothing. For
            // example, with seen {c1}, following c2 and getting previousCursor c1 back finds c1 in
            // {c1, c2}, so the cursor becomes null and paging stops.
            val seen = state.timelineSeenPreviousCursors + listOfNotNull(request.cursor)
            ScheduleScreenTransition(
                state.copy(
                    timelineItems = mergedTimeline(state, page, timezone),
                    // A cursor already followed would load the same pages again: the end is reached.
                    timelinePreviousCursor = page.previousCursor?.takeIf { it !in seen },
                    timelineSeenPreviousCursors = seen,
                    timelinePreviousLoading = false,
                    timelinePreviousError = null,
                    timelinePreviousRequest = null,
                ),
            )
        }
        ScheduleTimelineLoadDirection.Next -> if (request != state.timelineNextRequest) {
            stale(state)
        } else {
            // Same loop guard as the Previous branch, applied to the seen forward cursors.
            val seen = state.timelineSeenNextCursors + listOfNotNull(request.cursor)
            ScheduleScreenTransition(
                state.copy(
                    timelineItems = mergedTimeline(state, page, timezone),
                    timelineNextCursor = page.nextCursor?.takeIf { it !in seen },
                    timelineSeenNextCursors = seen,
                    timelineNextLoading = false,
                    timelineNextError = null,
                    timelineNextRequest = null,
                ),
            )
        }
    }

    /**
     * The new page is appended to the current items, then deleted events are removed and the whole
     * list is deduplicated again, so overlapping pages do not repeat items.
     */
    private fun mergedTimeline(
        state: ScheduleScreenUiState,
        page: com.elroren.domain.schedule.ScheduleTimelinePage,
        timezone: String,
    ): List<ScheduleTimelineOccurrence> =
        (state.timelineItems + page.occurrences)
            .withoutDeletedOccurrences(state.deletedEventIdentities)
            .deduplicatedTimeline(timezone)

    private fun List<ScheduleTimelineOccurrence>.withoutDeletedOccurrences(
        deletedEventIdentities: Set<String>,
    ): List<ScheduleTimelineOccurrence> =
        if (deletedEventIdentities.isEmpty()) {
            // With nothing deleted, the list is returned without being filtered.
            this
        } else {
            // An occurrence counts as deleted when the identity built from its commandTarget, uid
            // and target is in the set.
            filterNot { scheduleEventIdentity(it.commandTarget, it.uid, it.target) in deletedEventIdentities }
        }

    private fun openCreate(state: ScheduleScreenUiState, initialContent: String): ScheduleScreenTransition {
        // Opening the form closes the filter, clears any stuck submitting flag and replaces the
        // draft with the normalized initial content.
        val next = state.copy(
            createVisible = true,
            filterVisible = false,
            createSubmitting = false,
            createContent = normalizeScheduleCreateDraft(initialContent),
        )
        return ScheduleScreenTransition(
            state = next,
            commands = buildList {
                // Targets are requested only when missing, since the form needs them to pick a
                // source.
                if (!state.targetSelectionLocked && state.targetLoadPhase != ScheduleTargetLoadPhase.Loaded) {
                    add(ScheduleScreenCommand.LoadTargets(force = false))
                }
                addAll(executorLoads(next))
            },
        )
    }

    // A project runs its schedule through one of its agents, which are loaded once it is chosen.
    private fun executorLoads(state: ScheduleScreenUiState): List<ScheduleScreenCommand> {
        // Only a project needs executors; an agent target or no target loads nothing.
        val project = state.selectedCreateTarget as? ScheduleTarget.Project ?: return emptyList()
        // No load is started if executors are already present or a request for this same project
        // is in flight, so repeated opens do not send duplicates.
        if (state.createExecutors.isNotEmpty() || state.executorRequest?.projectKey == project.key) return emptyList()
        return listOf(ScheduleScreenCommand.LoadExecutors(project))
    }

    private fun submitCreate(state: ScheduleScreenUiState): ScheduleScreenTransition {
        // A second submit while one is running is rejected, so only one SubmitCreate effect is
        // sent at a time.
        if (state.createSubmitting) return rejected(state)
        // Validation runs on the normalized draft, and the normalized text is also what gets sent.
        val content = normalizeScheduleCreateDraft(state.createContent)
        val target = state.selectedCreateTarget
        val executor = state.selectedCreateExecutor
        // The first failing check decides the message, in this order: content, then target, then
        // executor for a project.
        val message = when {
            content.isBlank() -> "请输入日程内容"
            target == null -> "请选择日程来源"
            target is ScheduleTarget.Project && executor == null -> "请选择执行 Agent"
            else -> null
        }
        // The target null check lets the compiler treat target as non-null below. A null target
        // always has a message already, so the fallback text is never the one shown.
        if (message != null || target == null) {
            return rejected(state, listOf(ScheduleScreenEffect.ShowMessage(message ?: "请选择日程来源")))
        }
        // The executor is sent only for a project target, and submitting stays true until
        // CreateSubmissionFinished or a close.
        return ScheduleScreenTransition(
            state = state.copy(createSubmitting = true),
            effects = listOf(
                ScheduleScreenEffect.SubmitCreate(
                    ScheduleCreateSubmission(
                        target = target,
                        content = content,
                        executor = executor.takeIf { target is ScheduleTarget.Project },
                    ),
                ),
            ),
        )
    }

    // A new filter starts a new scope generation: requests of the old scope no longer match and
    // their results are ignored; the open tab loads for the new scope.
    private fun scopeChanged(state: ScheduleScreenUiState, keys: Set<String>): ScheduleScreenTransition {
        // The selection and the new generation are set together. Timeline and scoped management
        // slots are emptied, so their results fail the equality check and count as stale. The
        // pending scroll token is dropped because it named the old scope.
        val next = state.copy(
            selectedTargetKeys = keys,
            scopeGeneration = nextGeneration(state.scopeGeneration),
            timelineBootstrapRequest = null,
            timelinePreviousRequest = null,
            timelineNextRequest = null,
            timelinePreviousLoading = false,
            timelineNextLoading = false,
            scopedManagementRequest = null,
            pendingTimelineBootstrapPosition = null,
        )
        return ScheduleScreenTransition(next, commands = tabLoads(next, force = false))
    }

    // Scoped loads wait until targets are there (or were handed in locked).
    private fun tabLoads(state: ScheduleScreenUiState, force: Boolean): List<ScheduleScreenCommand> =
        if (!state.targetSelectionLocked && state.targetLoadPhase != ScheduleTargetLoadPhase.Loaded) {
            // For example, an unlocked selection with targets still Loading gets an empty list.
            emptyList()
        } else if (state.activeTab == ScheduleTab.Management) {
            listOf(ScheduleScreenCommand.LoadScopedManagement(force))
        } else {
            listOf(ScheduleScreenCommand.LoadTimeline(force))
        }

    /**
     * Opening a detail screen leaves the state untouched and only emits the effect.
     */
    private fun openDetail(state: ScheduleScreenUiState, request: ScheduleDetailRequest): ScheduleScreenTransition =
        ScheduleScreenTransition(state, effects = listOf(ScheduleScreenEffect.OpenDetail(request)))

    /**
     * stale and rejected both keep the state unchanged; they differ only in the outcome they
     * record.
     */
    private fun stale(state: ScheduleScreenUiState): ScheduleScreenTransition =
        ScheduleScreenTransition(state, outcome = TransitionOutcome.IGNORED_STALE)

    private fun rejected(
        state: ScheduleScreenUiState,
        effects: List<ScheduleScreenEffect> = emptyList(),
    ): ScheduleScreenTransition =
        ScheduleScreenTransition(state, effects = effects, outcome = TransitionOutcome.REJECTED_INVALID)
}
