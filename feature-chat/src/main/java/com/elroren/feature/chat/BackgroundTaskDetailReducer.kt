/*
 * Pure reducer for the background task detail screen. Intents only decide whether to emit Load or
 * Stop commands. Actions from those commands and from realtime pushes produce new states,
 * diagnostic outcomes and effects. Load and stop requests are tracked by request ids, so late
 * results from superseded requests are ignored as stale. Realtime task and message updates that
 * arrive during a load are buffered and applied over the fetched data when LoadFinished arrives.
 */
package com.elroren.feature.chat

import com.elroren.domain.process.BackgroundProcessStatus
import com.elroren.ui.architecture.diagnostics.TransitionOutcome

object BackgroundTaskDetailReducer {
    /**
     * Never changes state: it returns the same state with either commands or a REJECTED_INVALID
     * outcome.
     */
    fun reduceIntent(
        state: BackgroundTaskDetailUiState,
        intent: BackgroundTaskDetailIntent,
    ): BackgroundTaskDetailTransition =
        when (intent) {
            BackgroundTaskDetailIntent.ScreenVisible -> {
                BackgroundTaskDetailTransition(
                    state = state,
                    commands = if (state.loadRequestId == null && state.task == null) {
                        listOf(BackgroundTaskDetailCommand.Load)
                    } else {
                        emptyList()
                    },
                )
            }

            BackgroundTaskDetailIntent.Retry -> {
                BackgroundTaskDetailTransition(
                    state = state,
                    commands = if (state.loadRequestId == null) {
                        listOf(BackgroundTaskDetailCommand.Load)
                    } else {
                        emptyList()
                    },
                )
            }

            BackgroundTaskDetailIntent.Stop -> {
                val task = state.task
                // Rejected when there is no task, when a stop is already running, or when the task
                // reports it cannot be stopped. The stopping flag itself is set later by
                // StopStarted, not here.
                if (task == null || state.stopping || !task.canStopBackgroundTask()) {
                    BackgroundTaskDetailTransition(
                        state = state,
                        outcome = TransitionOutcome.REJECTED_INVALID,
                    )
                } else {
                    BackgroundTaskDetailTransition(
                        state = state,
                        commands = listOf(
                            BackgroundTaskDetailCommand.Stop(task),
                        ),
                    )
                }
            }
        }

    /**
     * LoadFinished, StopSucceeded and StopFailed must carry the currently stored request id;
     * otherwise they return IGNORED_STALE and leave the state unchanged.
     */
    fun reduceAction(
        state: BackgroundTaskDetailUiState,
        action: BackgroundTaskDetailAction,
    ): BackgroundTaskDetailTransition =
        when (action) {
            is BackgroundTaskDetailAction.LoadStarted -> {
                // Starting a load drops earlier realtime buffers, clears the error flags and
                // advances requestGeneration. The current task and messages stay in place while
                // loading.
                BackgroundTaskDetailTransition(
                    state = state.copy(
                        realtimeTaskDuringLoad = null,
                        realtimeMessagesDuringLoad = emptyList(),
                        loading = true,
                        detailError = null,
                        taskMissing = false,
                        messagesError = false,
                        requestGeneration = nextBackgroundTaskGeneration(state.requestGeneration),
                        loadRequestId = action.requestId,
                    ),
                )
            }

            is BackgroundTaskDetailAction.LoadFinished -> {
                // Only the latest started load is applied. For example, after LoadStarted(1) and
                // then LoadStarted(2), loadRequestId is 2, so LoadFinished(1) is ignored.
                if (state.loadRequestId != action.requestId) {
                    BackgroundTaskDetailTransition(
                        state = state,
                        outcome = TransitionOutcome.IGNORED_STALE,
                    )
                } else {
                    val task = action.result.task.getOrNull()
                    val taskError = action.result.task.exceptionOrNull()
                    // A task pushed in realtime during the load takes precedence over the fetched
                    // one before being merged into the current task.
                    val mergedTask = mergeBackgroundTaskSnapshots(
                        state.task,
                        state.realtimeTaskDuringLoad ?: task,
                    )
                    // If the message fetch fails, the existing messages are kept and only
                    // messagesError is set, so the list is not cleared.
                    val nextMessages = action.result.messages.fold(
                        onSuccess = { loaded ->
                            mergeBackgroundTaskMessageSnapshotLists(loaded, state.realtimeMessagesDuringLoad)
                        },
                        onFailure = { state.messages },
                    )
                    // detailError needs a task fetch failure and no task after merging, while
                    // taskMissing needs a successful fetch with no task, so the two are never both
                    // set.
                    BackgroundTaskDetailTransition(
                        state = state.copy(
                            task = mergedTask,
                            messages = nextMessages,
                            realtimeTaskDuringLoad = null,
                            realtimeMessagesDuringLoad = emptyList(),
                            loading = false,
                            detailError = taskError
                                ?.takeIf { mergedTask == null }
                                ?.userMessage("任务详情加载失败"),
                            taskMissing = mergedTask == null && taskError == null,
                            messagesError = action.result.messages.isFailure,
                            loadRequestId = null,
                        ),
                    )
                }
            }

            is BackgroundTaskDetailAction.TaskUpdated -> {
                // Once a task is loaded, updates for a different id are rejected. Before any task
                // is known, the first update is accepted and becomes the task.
                if (state.task != null && state.task.id != action.task.id) {
                    BackgroundTaskDetailTransition(
                        state = state,
                        outcome = TransitionOutcome.REJECTED_INVALID,
                    )
                } else {
                    // While a load is in flight, the merged task is also buffered so LoadFinished
                    // reapplies it. Any accepted update clears the error and missing flags.
                    val mergedTask = mergeBackgroundTaskSnapshots(state.task, action.task)
                    BackgroundTaskDetailTransition(
                        state = state.copy(
                            task = mergedTask,
                            realtimeTaskDuringLoad = if (state.loadRequestId != null) {
                                mergedTask
                            } else {
                                null
                            },
                            detailError = null,
                            taskMissing = false,
                        ),
                    )
                }
            }

            is BackgroundTaskDetailAction.MessageUpdated -> {
                // Messages are merged into the visible list at once. During a load they are also
                // buffered so LoadFinished can merge them into the freshly fetched list.
                BackgroundTaskDetailTransition(
                    state = state.copy(
                        messages = mergeBackgroundTaskMessageSnapshots(state.messages, action.update.message),
                        realtimeMessagesDuringLoad = if (state.loadRequestId == null) {
                            state.realtimeMessagesDuringLoad
                        } else {
                            mergeBackgroundTaskMessageSnapshots(state.realtimeMessagesDuringLoad, action.update.message)
                        },
                        messagesError = false,
                    ),
                )
            }

            is BackgroundTaskDetailAction.StopStarted -> {
                // Overwrites stopRequestId, so only the result of the most recent stop request is
                // accepted.
                BackgroundTaskDetailTransition(
                    state = state.copy(
                        stopping = true,
                        stopRequestId = action.requestId,
                    ),
                )
            }

            is BackgroundTaskDetailAction.StopSucceeded -> {
                if (state.stopRequestId != action.requestId) {
                    BackgroundTaskDetailTransition(
                        state = state,
                        outcome = TransitionOutcome.IGNORED_STALE,
                    )
                } else {
                    // On success the local task is marked canceled with operate and terminate
                    // disabled, and no reload command is issued. A null task stays null, and a
                    // ShowMessage effect is emitted either way.
                    BackgroundTaskDetailTransition(
                        state = state.copy(
                            task = state.task?.copy(
                                status = BackgroundProcessStatus.Canceled,
                                statusText = "已取消",
                                canOperate = false,
                                canTerminate = false,
                            ),
                            stopping = false,
                            stopRequestId = null,
                        ),
                        effects = listOf(BackgroundTaskDetailEffect.ShowMessage("已取消")),
                    )
                }
            }

            is BackgroundTaskDetailAction.StopFailed -> {
                if (state.stopRequestId != action.requestId) {
                    BackgroundTaskDetailTransition(
                        state = state,
                        outcome = TransitionOutcome.IGNORED_STALE,
                    )
                } else {
                    // On failure only the stop tracking resets; the task keeps its previous
                    // status, and the failure text is shown exactly as given.
                    BackgroundTaskDetailTransition(
                        state = state.copy(
                            stopping = false,
                            stopRequestId = null,
                        ),
                        effects = listOf(BackgroundTaskDetailEffect.ShowMessage(action.message)),
                    )
                }
            }
        }
}
