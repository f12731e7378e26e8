/*
 * Acts as a pure state machine for the task detail screen. reduceIntent turns screen and lifecycle
 * intents into a next state plus commands, and reduceAction folds the results of those commands
 * back into state. Nothing here does I/O: loads, read reports and long-lived work are returned as
 * TaskDetailCommand values for the caller to run, and one-shot UI reactions are returned as
 * effects. Stale results are filtered by two values kept in state. The first is generation, bumped
 * on each real lifecycle change. The second is loadRequestId, set when a load starts and cleared
 * when it ends.
 */
package com.elroren.feature.task

import com.elroren.ui.architecture.diagnostics.TransitionOutcome

internal object TaskDetailReducer {
    fun reduceIntent(
        state: TaskDetailStoreState,
        intent: TaskDetailIntent,
        isTaskReady: Boolean,
    ): TaskDetailTransition = when (intent) {
        // Without a ready task no load or read report is issued, and only the content is swapped
        // for an Empty placeholder.
        TaskDetailIntent.ScreenVisible -> {
            if (!isTaskReady) {
                TaskDetailTransition(
                    nextState = state.copy(content = TaskDetailUiState.Empty("正在同步任务上下文和消息记录")),
                )
            } else {
                TaskDetailTransition(
                    nextState = state,
                    commands = listOf(
                        TaskDetailCommand.Load(showLoading = true),
                        TaskDetailCommand.ReportInitialRead,
                    ),
                )
            }
        }

        is TaskDetailIntent.LifecycleChanged -> {
            // A repeated lifecycle value only asks the caller to re-check long-lived work, and the
            // generation is kept so that in-flight loads stay valid.
            if (intent.lifecycle == state.lifecycle) {
                TaskDetailTransition(
                    nextState = state,
                    commands = listOf(TaskDetailCommand.ReconcileLongLivedWork),
                )
            } else {
                // deferred and shouldLoad test canRunLongLivedWork with opposite signs, so they
                // are never both true. For example, moving to a lifecycle that cannot run work
                // sets refreshOnActivation to true. A later move to a runnable lifecycle with a
                // ready task then loads and clears the flag.
                val deferred = !intent.lifecycle.canRunLongLivedWork
                // A load is owed on activation when a refresh was deferred earlier or the content
                // is anything other than Loaded.
                val shouldLoad = intent.lifecycle.canRunLongLivedWork &&
                    isTaskReady &&
                    (state.refreshOnActivation || state.content !is TaskDetailUiState.Loaded)
                // Bumping generation and clearing loadRequestId makes every load, status and
                // realtime action that carries the old generation come back as IGNORED_STALE.
                val nextState = state.copy(
                    lifecycle = intent.lifecycle,
                    refreshOnActivation = when {
                        shouldLoad -> false
                        deferred -> true
                        else -> state.refreshOnActivation
                    },
                    generation = nextGeneration(state.generation),
                    loadRequestId = null,
                )
                val commands = buildList {
                    add(TaskDetailCommand.ReconcileLongLivedWork)
                    if (shouldLoad) {
                        // A spinner is shown only when nothing is loaded yet, and an already
                        // loaded task is refreshed in place.
                        add(TaskDetailCommand.Load(showLoading = state.content !is TaskDetailUiState.Loaded))
                    }
                }
                TaskDetailTransition(nextState = nextState, commands = commands)
            }
        }

        is TaskDetailIntent.Refresh -> TaskDetailTransition(
            nextState = state,
            commands = listOf(TaskDetailCommand.Load(showLoading = intent.showLoading)),
        )

        is TaskDetailIntent.ReplaceTask -> TaskDetailTransition(
            nextState = state.copy(content = TaskDetailUiState.Loaded(intent.task)),
            commands = listOf(TaskDetailCommand.ReconcileLongLivedWork),
        )
    }

    fun reduceAction(
        state: TaskDetailStoreState,
        action: TaskDetailAction,
    ): TaskDetailTransition = when (action) {
        is TaskDetailAction.LoadStarted -> {
            // LoadStarted is checked against generation only, because this action is what sets
            // loadRequestId. A newer start overwrites the id, so the older load's result later
            // fails isCurrent.
            if (action.generation != state.generation) {
                TaskDetailTransition(nextState = state, outcome = TransitionOutcome.IGNORED_STALE)
            } else {
                TaskDetailTransition(
                    nextState = state.copy(
                        content = if (action.showLoading) TaskDetailUiState.Loading else state.content,
                        loadRequestId = action.requestId,
                    ),
                )
            }
        }

        is TaskDetailAction.LoadSucceeded -> {
            // A result counts only if both its request id and its generation still match the
            // active load.
            if (!state.isCurrent(action.requestId, action.generation)) {
                TaskDetailTransition(nextState = state, outcome = TransitionOutcome.IGNORED_STALE)
            } else {
                val currentTask = (state.content as? TaskDetailUiState.Loaded)?.task
                // A spinner load, a first load or a switch to a different task id replaces the
                // task outright. A silent reload of the same task keeps the existing
                // previousCursor when it is non-null and merges the two message lists.
                val nextTask = if (
                    currentTask == null ||
                    action.showLoading ||
                    currentTask.taskId != action.task.taskId
                ) {
                    action.task
                } else {
                    action.task.copy(
                        previousCursor = currentTask.previousCursor ?: action.task.previousCursor,
                        messages = mergeLegacyTaskMessageUpdates(
                            currentTask.messages,
                            action.task.messages,
                        ),
                    )
                }
                TaskDetailTransition(
                    nextState = state.copy(
                        content = TaskDetailUiState.Loaded(nextTask),
                        loadRequestId = null,
                    ),
                    commands = listOf(TaskDetailCommand.ReconcileLongLivedWork),
                )
            }
        }

        is TaskDetailAction.LoadFailed -> {
            // Failures follow the same request id and generation check as successes.
            if (!state.isCurrent(action.requestId, action.generation)) {
                TaskDetailTransition(nextState = state, outcome = TransitionOutcome.IGNORED_STALE)
            } else {
                // A failed silent reload keeps the current content, and only a spinner load turns
                // the content into Error.
                TaskDetailTransition(
                    nextState = state.copy(
                        content = if (action.showLoading) TaskDetailUiState.Error(action.message) else state.content,
                        loadRequestId = null,
                    ),
                )
            }
        }

        is TaskDetailAction.RealtimeChanged -> {
            // Realtime changes are matched by the loaded task's id rather than by request id, so
            // they still apply between loads. The reaction is a silent reload instead of patching
            // state directly.
            if (!state.isCurrent(action.taskId, action.generation)) {
                TaskDetailTransition(nextState = state, outcome = TransitionOutcome.IGNORED_STALE)
            } else {
                TaskDetailTransition(
                    nextState = state,
                    commands = listOf(TaskDetailCommand.Load(showLoading = false)),
                )
            }
        }

        is TaskDetailAction.StatusReceived -> reduceStatus(state, action)
    }

    /**
     * Checks run in order: generation, then loaded content, then task id. Missing Loaded content
     * yields REJECTED_INVALID, while a generation or task mismatch yields IGNORED_STALE.
     */
    private fun reduceStatus(
        state: TaskDetailStoreState,
        action: TaskDetailAction.StatusReceived,
    ): TaskDetailTransition {
        if (action.generation != state.generation) {
            return TaskDetailTransition(nextState = state, outcome = TransitionOutcome.IGNORED_STALE)
        }

        val currentTask = (state.content as? TaskDetailUiState.Loaded)?.task
            ?: return TaskDetailTransition(nextState = state, outcome = TransitionOutcome.REJECTED_INVALID)

        if (currentTask.taskId != action.taskId) {
            return TaskDetailTransition(nextState = state, outcome = TransitionOutcome.IGNORED_STALE)
        }

        val snapshot = action.snapshot
        return when {
            // Deletion is checked before any status comparison. It patches the status fields,
            // reconciles work, shows a text and navigates back, even when the status itself did
            // not change.
            snapshot.isDeletedTask() -> {
                TaskDetailTransition(
                    nextState = state.copy(
                        content = TaskDetailUiState.Loaded(
                            currentTask.copy(
                                status = snapshot.status,
                                statusCode = snapshot.statusCode,
                                nextKey = currentTask.nextKey,
                            ),
                        ),
                    ),
                    commands = listOf(TaskDetailCommand.ReconcileLongLivedWork),
                    effects = listOf(TaskDetailEffect.ShowText("任务已删除"), TaskDetailEffect.NavigateBack),
                )
            }

            // A status change that may affect messages triggers a silent reload instead of a field
            // patch. For example, Running to Stop reloads because Stop is listed. A current
            // nextKey of "pause" or blank reloads on any change.
            snapshot.status != currentTask.status &&
                currentTask.requiresMessageRefreshForStatus(snapshot.status) -> {
                TaskDetailTransition(
                    nextState = state,
                    commands = listOf(TaskDetailCommand.Load(showLoading = false)),
                )
            }

            // Other status changes patch status and statusCode in place without a reload.
            snapshot.status != currentTask.status -> {
                TaskDetailTransition(
                    nextState = state.copy(
                        content = TaskDetailUiState.Loaded(
                            currentTask.copy(
                                status = snapshot.status,
                                statusCode = snapshot.statusCode,
                                nextKey = currentTask.nextKey,
                            ),
                        ),
                    ),
                )
            }

            // An unchanged Running or Init status keeps triggering silent reloads, while any other
            // unchanged status leaves everything as it is.
            currentTask.status.isRefreshableTaskStatus() -> TaskDetailTransition(
                nextState = state,
                commands = listOf(TaskDetailCommand.Load(showLoading = false)),
            )

            else -> TaskDetailTransition(nextState = state)
        }
    }

    /**
     * A null loadRequestId never equals a Long, so results that arrive when no load is active are
     * always stale.
     */
    private fun TaskDetailStoreState.isCurrent(requestId: Long, generation: Long): Boolean =
        loadRequestId == requestId && this.generation == generation

    /**
     * This variant fails whenever the content is not Loaded, because the safe call then yields
     * null.
     */
    private fun TaskDetailStoreState.isCurrent(taskId: String, generation: Long): Boolean =
        this.generation == generation &&
            (content as? TaskDetailUiState.Loaded)?.task?.taskId == taskId
}
