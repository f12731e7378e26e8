/*
 * Reduces the schedule detail screen: `reduceIntent` turns user intents into commands such as
 * Load, Mutate, Trigger, LoadExecutions and PollExecutions, and `reduceAction` folds the results
 * of those commands back into a new `ScheduleDetailUiState`. Each result carries the generation
 * and request it was issued for. The matching Started action must first store that request in
 * state (`loadRequestId`, `mutationRequest`, `triggerRequest`, `executionRequest`). Succeeded and
 * Failed actions are accepted only if they match it, and anything else comes back unchanged and
 * tagged IGNORED_STALE. External invalidation bumps the generation and clears every stored
 * request, so results that are still in flight can no longer match. Trigger results start polling,
 * which `pollTriggerRequestId` ties to one trigger until the new run appears, the attempts run
 * out, or polling is finished.
 */
package com.elroren.feature.schedule

import com.elroren.domain.schedule.ScheduleStatus
import com.elroren.ui.architecture.diagnostics.TransitionOutcome

/**
 * Holds no state of its own; every function builds its result from the passed state with copy and
 * returns it inside a transition together with commands, effects and an optional diagnostic
 * outcome.
 */
object ScheduleDetailReducer {
    /**
     * Applies command results; each branch first proves the action belongs to the request now
     * stored in state, otherwise it returns the state untouched via stale.
     */
    fun reduceAction(
        state: ScheduleDetailUiState,
        action: ScheduleDetailAction,
    ): ScheduleDetailTransition = when (action) {
        is ScheduleDetailAction.LoadStarted -> {
            // No load id is stored before this point, so only the generation is checked; the
            // requestId recorded here is what isCurrentLoad later compares LoadSucceeded and
            // LoadFailed against.
            if (action.generation != state.generation) {
                stale(state)
            } else {
                ScheduleDetailTransition(
                    state = state.copy(
                        loading = true,
                        errorMessage = null,
                        loadRequestId = action.requestId,
                    ),
                )
            }
        }

        is ScheduleDetailAction.LoadSucceeded -> {
            // Both generation and request id must match, e.g. if a Retry started load 8 after load
            // 7, a late success for 7 finds loadRequestId 8 and is dropped.
            if (!isCurrentLoad(state, action.requestId, action.generation)) {
                stale(state)
            } else {
                // A new detail resets all execution paging and error state so records from an
                // earlier detail or target cannot mix in; executionAttempted false lets
                // ScreenVisible start the initial execution load if none is issued here.
                val nextState = state.copy(
                    loading = false,
                    loadRequestId = null,
                    detail = action.detail,
                    commandTarget = action.commandTarget,
                    errorMessage = null,
                    executionRecords = emptyList(),
                    executionTotalCount = "-1",
                    executionNextCursor = null,
                    executionAttempted = false,
                    executionErrorMessage = null,
                    requestedExecutionCursors = emptySet(),
                )
                ScheduleDetailTransition(
                    state = nextState,
                    commands = action.commandTarget?.let {
                        listOf(executionLoadCommand(nextState, ScheduleExecutionLoadKind.Initial))
                    }.orEmpty(),
                )
            }
        }

        is ScheduleDetailAction.LoadFailed -> {
            // Failure clears detail and command target, so mutation, trigger and execution intents
            // are rejected through missingCommandTarget until a later load succeeds.
            if (!isCurrentLoad(state, action.requestId, action.generation)) {
                stale(state)
            } else {
                ScheduleDetailTransition(
                    state = state.copy(
                        detail = null,
                        commandTarget = null,
                        loading = false,
                        errorMessage = action.message,
                        loadRequestId = null,
                    ),
                )
            }
        }

        is ScheduleDetailAction.MutationStarted -> {
            // Accepted only while the generation and the target's event identity still equal those
            // the request was issued with, so a request from before an external invalidation or
            // for another event is dropped.
            if (
                !isCurrentCommand(
                    state = state,
                    generation = action.request.generation,
                    identity = action.request.commandIdentity,
                )
            ) {
                stale(state)
            } else {
                // The whole request is stored so that MutationSucceeded and MutationFailed can be
                // matched by equality with it.
                ScheduleDetailTransition(
                    state = state.copy(
                        actionInProgress = true,
                        activeMutation = action.request.mutation,
                        mutationRequest = action.request,
                    ),
                )
            }
        }

        is ScheduleDetailAction.MutationSucceeded -> {
            // Matched by equality with the stored request; a second completion finds
            // mutationRequest already null and is treated as stale.
            if (state.mutationRequest != action.request) {
                stale(state)
            } else {
                val mutation = action.request.mutation
                // Pause and Resume update the status locally without reloading; Delete leaves the
                // detail as is because the screen navigates away.
                val updated = when (mutation) {
                    ScheduleDetailMutation.Pause -> state.detail?.copy(status = ScheduleStatus.Paused)
                    ScheduleDetailMutation.Resume -> state.detail?.copy(status = ScheduleStatus.Running)
                    ScheduleDetailMutation.Delete -> state.detail
                }
                // hasStatusMutation latches to true after any successful pause or resume; nothing
                // in this reducer sets it back to false.
                val nextState = state.copy(
                    detail = updated,
                    hasStatusMutation = state.hasStatusMutation || mutation != ScheduleDetailMutation.Delete,
                    actionInProgress = false,
                    activeMutation = null,
                    mutationRequest = null,
                )
                // Effects are emitted in this order: change notice, success message, tracking, and
                // for Delete the deletion notice before NavigateBack.
                val effects = buildList {
                    add(ScheduleDetailEffect.ScheduleChanged)
                    add(ScheduleDetailEffect.ShowMessage(mutation.successMessage()))
                    add(ScheduleDetailEffect.ProductTracking(mutation.toProductTrackingAction()))
                    if (mutation == ScheduleDetailMutation.Delete) {
                        add(ScheduleDetailEffect.ScheduleDeleted(action.request.commandIdentity))
                        add(ScheduleDetailEffect.NavigateBack)
                    }
                }
                ScheduleDetailTransition(state = nextState, effects = effects)
            }
        }

        is ScheduleDetailAction.MutationFailed -> {
            if (state.mutationRequest != action.request) {
                stale(state)
            } else {
                // Only the busy flags are cleared, so the detail keeps its previous status and the
                // user can try again.
                ScheduleDetailTransition(
                    state = state.copy(
                        actionInProgress = false,
                        activeMutation = null,
                        mutationRequest = null,
                    ),
                    effects = listOf(ScheduleDetailEffect.ShowMessage(action.message)),
                )
            }
        }

        is ScheduleDetailAction.TriggerStarted -> {
            // Same acceptance rule as MutationStarted: matching generation and event identity of
            // the current command target.
            if (
                !isCurrentCommand(
                    state = state,
                    generation = action.request.generation,
                    identity = action.request.commandIdentity,
                )
            ) {
                stale(state)
            } else {
                // triggerInProgress is already true from the trigger intent; this step adds the
                // request that the completion actions are later compared with.
                ScheduleDetailTransition(
                    state = state.copy(
                        triggerInProgress = true,
                        triggerRequest = action.request,
                    ),
                )
            }
        }

        is ScheduleDetailAction.TriggerSucceeded -> finishTrigger(
            state = state,
            request = action.request,
            unknown = false,
        )

        is ScheduleDetailAction.TriggerOutcomeUnknown -> finishTrigger(
            state = state,
            request = action.request,
            unknown = true,
        )

        is ScheduleDetailAction.TriggerSuppressed -> {
            // A suppressed trigger only clears the busy state, with no message and no polling,
            // unlike finishTrigger.
            if (state.triggerRequest != action.request) {
                stale(state)
            } else {
                ScheduleDetailTransition(
                    state = state.copy(
                        triggerInProgress = false,
                        triggerRequest = null,
                    ),
                )
            }
        }

        is ScheduleDetailAction.TriggerFailed -> {
            // Failure clears the trigger state and shows the carried message; no polling starts.
            if (state.triggerRequest != action.request) {
                stale(state)
            } else {
                ScheduleDetailTransition(
                    state = state.copy(
                        triggerInProgress = false,
                        triggerRequest = null,
                    ),
                    effects = listOf(ScheduleDetailEffect.ShowMessage(action.message)),
                )
            }
        }

        is ScheduleDetailAction.ExecutionsStarted -> {
            // A start is accepted only for the current generation, event identity and date range;
            // a Poll start must also belong to the trigger now being polled, so a poll from an
            // earlier trigger is dropped.
            if (
                !isCurrentExecutionContext(state, action.request) ||
                (
                    action.request.kind == ScheduleExecutionLoadKind.Poll &&
                        state.pollTriggerRequestId != action.request.triggerRequestId
                    )
            ) {
                stale(state)
            } else {
                // Initial and Retry set the full loading flag and More sets loadingMore; Poll sets
                // neither, so a running poll does not block loadExecutions.
                ScheduleDetailTransition(
                    state = state.copy(
                        executionsLoading = action.request.kind in setOf(
                            ScheduleExecutionLoadKind.Initial,
                            ScheduleExecutionLoadKind.Retry,
                        ),
                        executionsLoadingMore = action.request.kind == ScheduleExecutionLoadKind.More,
                        executionAttempted = true,
                        executionErrorMessage = if (action.request.kind == ScheduleExecutionLoadKind.More) {
                            // A More load keeps the error already shown; every other kind clears
                            // it.
                            state.executionErrorMessage
                        } else {
                            null
                        },
                        requestedExecutionCursors = action.request.cursor?.let {
                            // A request with a cursor adds it to the set, e.g. {a} plus More with
                            // b gives {a, b}; without a cursor, Poll keeps the set and Initial or
                            // Retry start over with an empty one.
                            state.requestedExecutionCursors + it
                        } ?: if (action.request.kind == ScheduleExecutionLoadKind.Poll) {
                            state.requestedExecutionCursors
                        } else {
                            emptySet()
                        },
                        pollAttempt = if (action.request.kind == ScheduleExecutionLoadKind.Poll) {
                            // Only Poll requests carry the attempt number that is stored here;
                            // other kinds keep the previous value.
                            action.request.pollAttempt
                        } else {
                            state.pollAttempt
                        },
                        executionRequest = action.request,
                    ),
                )
            }
        }

        is ScheduleDetailAction.ExecutionsSucceeded -> {
            // Accepted only if the request equals the one recorded by ExecutionsStarted, and for
            // Poll only if it still belongs to the current trigger.
            if (
                state.executionRequest != action.request ||
                (
                    action.request.kind == ScheduleExecutionLoadKind.Poll &&
                        state.pollTriggerRequestId != action.request.triggerRequestId
                    )
            ) {
                stale(state)
            } else {
                val nextCursor = action.page.nextCursor
                // A next cursor that was already requested would page in a loop, so it is dropped
                // to null below, which disables load more and triggers the message.
                val duplicateCursor = nextCursor != null && nextCursor in state.requestedExecutionCursors
                val records = when (action.request.kind) {
                    // More merges the new page into the current list via merge; every other kind
                    // replaces the list with the page.
                    ScheduleExecutionLoadKind.More -> ScheduleExecutionPresentation.merge(
                        current = state.executionRecords,
                        incoming = action.page.records,
                    )

                    ScheduleExecutionLoadKind.Initial,
                    ScheduleExecutionLoadKind.Retry,
                    ScheduleExecutionLoadKind.Poll,
                    -> ScheduleExecutionPresentation.records(action.page.records)
                }
                // Polling ends once the triggered run shows up or the poll attempts are used up.
                val triggered = action.triggeredSessionId != null || (
                    action.request.kind == ScheduleExecutionLoadKind.Poll && action.request.pollAttempt >= 6
                    )
                // When triggered is true the poll fields are cleared and polling stops; otherwise
                // they are kept so a further poll can still match, e.g. a Poll at attempt 6 with
                // no session ends polling, but attempt 5 does not.
                val nextState = state.copy(
                    executionsLoading = false,
                    executionsLoadingMore = false,
                    executionAttempted = true,
                    executionErrorMessage = null,
                    executionRecords = records,
                    executionTotalCount = action.page.totalCount,
                    executionNextCursor = if (duplicateCursor) null else action.page.nextCursor,
                    executionRequest = null,
                    pollTriggerRequestId = if (triggered) null else state.pollTriggerRequestId,
                    pollRequestedAtMillis = if (triggered) null else state.pollRequestedAtMillis,
                    pollBaselineRecordKeys = if (triggered) emptySet() else state.pollBaselineRecordKeys,
                )
                // The duplicate-cursor message is added here; no RunReady follows unless a
                // triggered session was reported.
                val effects = buildList {
                    if (duplicateCursor) {
                        add(ScheduleDetailEffect.ShowMessage("执行记录分页游标重复，请刷新后重试"))
                    }
                    // RunReady is emitted only if the reported session is found in the records
                    // just built; if it is missing, polling still ends but no effect is sent.
                    if (action.triggeredSessionId != null) {
                        val record = records.firstOrNull { it.sessionId == action.triggeredSessionId }
                        if (record != null) {
                            add(
                                ScheduleDetailEffect.RunReady(
                                    record = record,
                                    commandClawId = record.commandTarget?.commandClawId ?: state.commandTarget?.commandClawId,
                                ),
                            )
                        }
                    }
                }
                ScheduleDetailTransition(state = nextState, effects = effects)
            }
        }

        is ScheduleDetailAction.ExecutionsFailed -> {
            // Failures are matched the same way as successes: equal stored request, and for Poll
            // the current trigger id.
            if (
                state.executionRequest != action.request ||
                (
                    action.request.kind == ScheduleExecutionLoadKind.Poll &&
                        state.pollTriggerRequestId != action.request.triggerRequestId
                    )
            ) {
                stale(state)
            } else {
                val pollFailure = action.request.kind == ScheduleExecutionLoadKind.Poll
                // The failed request's cursor is removed from requestedExecutionCursors so the
                // same page can be requested again by a later load more.
                ScheduleDetailTransition(
                    state = state.copy(
                        executionsLoading = false,
                        executionsLoadingMore = false,
                        executionAttempted = true,
                        executionRecords = if (
                            pollFailure ||
                            action.request.kind == ScheduleExecutionLoadKind.More
                        ) {
                            // Poll and More failures keep the list already shown; an Initial or
                            // Retry failure empties it.
                            state.executionRecords
                        } else {
                            emptyList()
                        },
                        executionNextCursor = if (
                            pollFailure ||
                            action.request.kind == ScheduleExecutionLoadKind.More
                        ) {
                            // The next cursor survives Poll and More failures so paging can
                            // resume, and is cleared with the list otherwise.
                            state.executionNextCursor
                        } else {
                            null
                        },
                        executionErrorMessage = if (
                            action.request.kind == ScheduleExecutionLoadKind.More ||
                            (pollFailure && !action.terminal)
                        ) {
                            // More failures are shown as a message instead, and non-terminal poll
                            // failures stay silent; only Initial, Retry and terminal poll failures
                            // put the error into state.
                            null
                        } else {
                            action.message
                        },
                        requestedExecutionCursors = action.request.cursor
                            ?.let { state.requestedExecutionCursors - it }
                            ?: state.requestedExecutionCursors,
                        executionRequest = null,
                        pollTriggerRequestId = if (pollFailure && action.terminal) null else state.pollTriggerRequestId,
                        pollRequestedAtMillis = if (pollFailure && action.terminal) null else state.pollRequestedAtMillis,
                        pollBaselineRecordKeys = if (pollFailure && action.terminal) {
                            // A terminal poll failure ends polling; a non-terminal one keeps the
                            // poll fields so a later poll for the same trigger still matches.
                            emptySet()
                        } else {
                            state.pollBaselineRecordKeys
                        },
                    ),
                    effects = if (
                        action.request.kind == ScheduleExecutionLoadKind.More ||
                        (pollFailure && action.terminal)
                    ) {
                        // A message is shown only for More failures and terminal poll failures.
                        listOf(ScheduleDetailEffect.ShowMessage(action.message))
                    } else {
                        emptyList()
                    },
                )
            }
        }

        is ScheduleDetailAction.PollingFinished -> {
            // Requires an active poll: a null pollTriggerRequestId, another trigger id or another
            // generation makes the action stale.
            if (
                action.generation != state.generation ||
                state.pollTriggerRequestId == null ||
                state.pollTriggerRequestId != action.triggerRequestId
            ) {
                stale(state)
            } else {
                // executionRequest is cleared as well, so a poll result that arrives afterwards
                // fails the equality check and is ignored.
                ScheduleDetailTransition(
                    state = state.copy(
                        executionRequest = null,
                        pollTriggerRequestId = null,
                        pollRequestedAtMillis = null,
                        pollBaselineRecordKeys = emptySet(),
                    ),
                )
            }
        }
    }

    /**
     * Handles user intents; most branches validate the state and return commands, while the actual
     * flag changes for requests arrive later as actions.
     */
    fun reduceIntent(
        state: ScheduleDetailUiState,
        intent: ScheduleDetailIntent,
    ): ScheduleDetailTransition = when (intent) {
        // Repeated visibility is idempotent: it loads the detail only when there is none and no
        // load is in flight, and starts executions only when they were never attempted and none
        // are in flight.
        ScheduleDetailIntent.ScreenVisible -> when {
            state.detail == null && state.loadRequestId == null -> ScheduleDetailTransition(
                state = state,
                commands = listOf(ScheduleDetailCommand.Load),
            )

            state.detail != null &&
                state.commandTarget != null &&
                !state.executionAttempted &&
                state.executionRequest == null -> {
                ScheduleDetailTransition(
                    state = state,
                    commands = listOf(
                        executionLoadCommand(
                            state = state,
                            kind = ScheduleExecutionLoadKind.Initial,
                        ),
                    ),
                )
            }

            else -> ScheduleDetailTransition(state = state)
        }

        is ScheduleDetailIntent.ExternalInvalidated -> externalInvalidation(
            state = state,
            deleted = intent.deleted,
        )

        // Retry issues Load even while another load runs; the id stored by the next LoadStarted
        // replaces the older one, whose result then becomes stale.
        ScheduleDetailIntent.Retry -> ScheduleDetailTransition(
            state = state,
            commands = listOf(ScheduleDetailCommand.Load),
        )

        // All three mutations share the checks in mutation and differ only in which presentation
        // flag must allow them.
        ScheduleDetailIntent.Pause -> mutation(state, ScheduleDetailMutation.Pause)
        ScheduleDetailIntent.Resume -> mutation(state, ScheduleDetailMutation.Resume)
        ScheduleDetailIntent.Delete -> mutation(state, ScheduleDetailMutation.Delete)
        ScheduleDetailIntent.Trigger -> trigger(state)
        // Goes through the same busy check as any execution load but is not blocked by polling.
        ScheduleDetailIntent.RetryExecutions -> loadExecutions(
            state = state,
            kind = ScheduleExecutionLoadKind.Retry,
        )

        ScheduleDetailIntent.LoadMoreExecutions -> loadMoreExecutions(state)

        is ScheduleDetailIntent.ExecutionDateChanged -> {
            // Changing the range drops all execution, polling and trigger state; a pending trigger
            // then finds triggerRequest null and is stale, and pending execution results fail the
            // range or equality checks.
            val nextState = state.copy(
                triggerInProgress = false,
                executionsLoading = false,
                executionsLoadingMore = false,
                executionRecords = emptyList(),
                executionTotalCount = "-1",
                executionNextCursor = null,
                executionDateRange = intent.range,
                executionAttempted = false,
                executionErrorMessage = null,
                requestedExecutionCursors = emptySet(),
                pollRequestedAtMillis = null,
                pollBaselineRecordKeys = emptySet(),
                pollTriggerRequestId = null,
                pollAttempt = 0,
                triggerRequest = null,
                executionRequest = null,
            )
            ScheduleDetailTransition(
                state = nextState,
                commands = buildList {
                    // The cancel comes before the new load so a refresh for the old range is
                    // stopped first; a load is added only when a command target exists, as
                    // executionLoadCommand requires one.
                    add(ScheduleDetailCommand.CancelExecutionRefresh)
                    if (nextState.commandTarget != null) {
                        add(
                            executionLoadCommand(
                                state = nextState,
                                kind = ScheduleExecutionLoadKind.Initial,
                            ),
                        )
                    }
                },
            )
        }

        is ScheduleDetailIntent.ViewConversation -> {
            // Only a record that is still in the current list, compared by equality, may open a
            // conversation; any other record is rejected without an effect.
            val record = state.executionRecords.firstOrNull { it == intent.record }
            if (record == null) {
                ScheduleDetailTransition(
                    state = state,
                    diagnosticOutcome = TransitionOutcome.REJECTED_INVALID,
                )
            } else {
                ScheduleDetailTransition(
                    state = state,
                    effects = listOf(
                        ScheduleDetailEffect.ViewConversation(
                            record = record,
                            commandClawId = record.commandTarget?.commandClawId
                                ?: state.commandTarget?.commandClawId,
                        ),
                    ),
                )
            }
        }
    }

    /**
     * Bumps the generation so every in-flight result issued under the old one fails its check, and
     * clears all stored requests; the detail and records stay, and loading is shown only when no
     * detail exists and the schedule was not deleted.
     */
    private fun externalInvalidation(
        state: ScheduleDetailUiState,
        deleted: Boolean,
    ): ScheduleDetailTransition {
        val nextState = state.copy(
            generation = nextScheduleDetailGeneration(state.generation),
            loading = !deleted && state.detail == null,
            errorMessage = null,
            actionInProgress = false,
            activeMutation = null,
            triggerInProgress = false,
            executionsLoading = false,
            executionsLoadingMore = false,
            executionErrorMessage = null,
            requestedExecutionCursors = emptySet(),
            pollRequestedAtMillis = null,
            pollBaselineRecordKeys = emptySet(),
            pollTriggerRequestId = null,
            pollAttempt = 0,
            loadRequestId = null,
            mutationRequest = null,
            triggerRequest = null,
            executionRequest = null,
        )
        return ScheduleDetailTransition(
            state = nextState,
            commands = buildList {
                // The cancel is always issued; a reload follows only when the schedule still
                // exists, while a deletion shows a message and navigates back instead.
                add(ScheduleDetailCommand.CancelExecutionRefresh)
                if (!deleted) {
                    add(ScheduleDetailCommand.Load)
                }
            },
            effects = if (deleted) {
                listOf(
                    ScheduleDetailEffect.ShowMessage("日程已删除"),
                    ScheduleDetailEffect.NavigateBack,
                )
            } else {
                emptyList()
            },
        )
    }

    /**
     * Requires a command target whose uid equals the detail id, no running mutation or trigger,
     * and a presentation that allows the mutation; setting actionInProgress here blocks a second
     * tap before MutationStarted arrives.
     */
    private fun mutation(
        state: ScheduleDetailUiState,
        mutation: ScheduleDetailMutation,
    ): ScheduleDetailTransition {
        val target = state.commandTarget
        val detail = state.detail
        if (target == null || detail == null || target.uid != detail.id) {
            return missingCommandTarget(state)
        }
        if (state.actionInProgress || state.triggerInProgress) {
            return ScheduleDetailTransition(
                state = state,
                diagnosticOutcome = TransitionOutcome.REJECTED_INVALID,
            )
        }
        // The target is attached to the detail so the permission flags are computed for the target
        // that the command will actually use.
        val presentation = ScheduleActionPresentation.from(detail.copy(commandTarget = target))
        val allowed = when (mutation) {
            // Pause needs a toggleable schedule that is not paused, and Resume one that is paused,
            // so a repeated tap in the same direction is rejected.
            ScheduleDetailMutation.Pause -> presentation.canToggle && !presentation.isPaused
            ScheduleDetailMutation.Resume -> presentation.canToggle && presentation.isPaused
            ScheduleDetailMutation.Delete -> presentation.canDelete
        }
        if (!allowed) {
            return ScheduleDetailTransition(
                state = state,
                diagnosticOutcome = TransitionOutcome.REJECTED_INVALID,
            )
        }
        // mutationRequest is not set here; it comes from MutationStarted, which echoes the
        // generation passed in this command.
        return ScheduleDetailTransition(
            state = state.copy(
                actionInProgress = true,
                activeMutation = mutation,
            ),
            commands = listOf(
                ScheduleDetailCommand.Mutate(
                    mutation = mutation,
                    target = target,
                    generation = state.generation,
                ),
            ),
        )
    }

    /**
     * Applies the same target check as mutation and also refuses while polling, so a second
     * trigger cannot start before the first one's run is found.
     */
    private fun trigger(state: ScheduleDetailUiState): ScheduleDetailTransition {
        val target = state.commandTarget
        val detail = state.detail
        if (target == null || detail == null || target.uid != detail.id) {
            return missingCommandTarget(state)
        }
        val presentation = ScheduleActionPresentation.from(detail.copy(commandTarget = target))
        if (
            !presentation.canTrigger ||
            state.actionInProgress ||
            state.triggerInProgress ||
            state.pollingExecutions
        ) {
            return ScheduleDetailTransition(
                state = state,
                diagnosticOutcome = TransitionOutcome.REJECTED_INVALID,
            )
        }
        // The keys of the records shown now travel with the command as the baseline that polling
        // later compares new records against.
        return ScheduleDetailTransition(
            state = state.copy(
                triggerInProgress = true,
            ),
            commands = listOf(
                ScheduleDetailCommand.Trigger(
                    target = target,
                    generation = state.generation,
                    baselineRecordKeys = ScheduleTriggerPoll.baselineKeys(state.executionRecords),
                ),
            ),
        )
    }

    /**
     * Refuses while an initial or more load is running; an active poll does not block this path.
     */
    private fun loadExecutions(
        state: ScheduleDetailUiState,
        kind: ScheduleExecutionLoadKind,
    ): ScheduleDetailTransition {
        if (
            state.executionsLoading ||
            state.executionsLoadingMore
        ) {
            return ScheduleDetailTransition(
                state = state,
                diagnosticOutcome = TransitionOutcome.REJECTED_INVALID,
            )
        }
        val target = state.commandTarget ?: return missingCommandTarget(state)
        return ScheduleDetailTransition(
            state = state,
            commands = listOf(
                ScheduleDetailCommand.LoadExecutions(
                    kind = kind,
                    target = target,
                    range = state.executionDateRange,
                    generation = state.generation,
                ),
            ),
        )
    }

    /**
     * Also refuses while polling, and needs a next cursor; a cursor already requested is cleared
     * with a message so the list cannot page in a loop.
     */
    private fun loadMoreExecutions(
        state: ScheduleDetailUiState,
    ): ScheduleDetailTransition {
        if (
            state.executionsLoading ||
            state.executionsLoadingMore ||
            state.pollingExecutions
        ) {
            return ScheduleDetailTransition(
                state = state,
                diagnosticOutcome = TransitionOutcome.REJECTED_INVALID,
            )
        }
        val target = state.commandTarget ?: return missingCommandTarget(state)
        // With no next cursor there is no further page, so the request is rejected without a
        // message.
        val cursor = state.executionNextCursor ?: return ScheduleDetailTransition(
            state = state,
            diagnosticOutcome = TransitionOutcome.REJECTED_INVALID,
        )
        if (cursor in state.requestedExecutionCursors) {
            return ScheduleDetailTransition(
                state = state.copy(
                    executionNextCursor = null,
                ),
                effects = listOf(ScheduleDetailEffect.ShowMessage("执行记录分页游标重复，请刷新后重试")),
                diagnosticOutcome = TransitionOutcome.REJECTED_INVALID,
            )
        }

        // The cursor is not added to requestedExecutionCursors here; ExecutionsStarted does that
        // once the load actually begins.
        return ScheduleDetailTransition(
            state = state,
            commands = listOf(
                ScheduleDetailCommand.LoadExecutions(
                    kind = ScheduleExecutionLoadKind.More,
                    target = target,
                    range = state.executionDateRange,
                    cursor = cursor,
                    generation = state.generation,
                ),
            ),
        )
    }

    /**
     * Shared by the success and unknown-outcome actions: it checks the stored request and the
     * target's event identity, then switches to the request's date range and starts polling with
     * attempt 0 and the request's baseline keys.
     */
    private fun finishTrigger(
        state: ScheduleDetailUiState,
        request: ScheduleTriggerRequest,
        unknown: Boolean,
    ): ScheduleDetailTransition {
        if (state.triggerRequest != request) {
            return stale(state)
        }
        val target = state.commandTarget
        if (target == null || target.eventIdentity != request.commandIdentity) {
            return stale(state)
        }
        // Records are kept while paging is reset, so the list stays visible until the first poll
        // result replaces it.
        val nextState = state.copy(
            triggerInProgress = false,
            triggerRequest = null,
            executionNextCursor = null,
            executionDateRange = request.dateRange,
            executionsLoading = false,
            executionsLoadingMore = false,
            requestedExecutionCursors = emptySet(),
            pollTriggerRequestId = request.requestId,
            pollRequestedAtMillis = request.requestedAtMillis,
            pollAttempt = 0,
            pollBaselineRecordKeys = request.baselineRecordKeys,
            executionRequest = null,
        )
        return ScheduleDetailTransition(
            state = nextState,
            commands = listOf(
                ScheduleDetailCommand.PollExecutions(
                    target = target,
                    range = request.dateRange,
                    generation = state.generation,
                    triggerRequestId = request.requestId,
                    requestedAtMillis = request.requestedAtMillis,
                    baselineRecordKeys = request.baselineRecordKeys,
                ),
            ),
            effects = buildList {
                // Only the unknown outcome adds a warning message; polling starts in both cases.
                if (unknown) {
                    add(ScheduleDetailEffect.ShowMessage("试运行结果未知，勿重复触发，请稍后查看执行记录"))
                }
            },
        )
    }

    /**
     * Returns the state unchanged and marks the input as IGNORED_STALE for diagnostics.
     */
    private fun stale(state: ScheduleDetailUiState): ScheduleDetailTransition =
        ScheduleDetailTransition(
            state = state,
            diagnosticOutcome = TransitionOutcome.IGNORED_STALE,
        )

    /**
     * requireNotNull throws when there is no command target, so each caller checks for a target
     * before calling it.
     */
    private fun executionLoadCommand(
        state: ScheduleDetailUiState,
        kind: ScheduleExecutionLoadKind,
    ): ScheduleDetailCommand.LoadExecutions = ScheduleDetailCommand.LoadExecutions(
        kind = kind,
        target = requireNotNull(state.commandTarget),
        range = state.executionDateRange,
        generation = state.generation,
    )

    /**
     * Used whenever an action needs a verified command target that is missing or does not match;
     * it shows a fixed message and rejects the intent.
     */
    private fun missingCommandTarget(
        state: ScheduleDetailUiState,
    ): ScheduleDetailTransition = ScheduleDetailTransition(
        state = state,
        effects = listOf(ScheduleDetailEffect.ShowMessage("当前接口未返回可验证的日程操作身份")),
        diagnosticOutcome = TransitionOutcome.REJECTED_INVALID,
    )

    /**
     * A load result counts only if both its generation and its request id equal those stored in
     * state.
     */
    private fun isCurrentLoad(
        state: ScheduleDetailUiState,
        requestId: Long,
        generation: Long,
    ): Boolean = state.generation == generation && state.loadRequestId == requestId

    /**
     * Compares against the target's event identity; with no command target the check fails for any
     * identity.
     */
    private fun isCurrentCommand(
        state: ScheduleDetailUiState,
        generation: Long,
        identity: String,
    ): Boolean = state.generation == generation && state.commandTarget?.eventIdentity == identity

    /**
     * Checks generation, event identity and date range, so a load for another range is stale even
     * within the same generation.
     */
    private fun isCurrentExecutionContext(
        state: ScheduleDetailUiState,
        request: ScheduleExecutionRequest,
    ): Boolean = state.generation == request.generation &&
        state.commandTarget?.eventIdentity == request.commandIdentity &&
        state.executionDateRange == request.range
}
