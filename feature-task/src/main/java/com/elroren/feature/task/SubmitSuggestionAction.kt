/*
 * Builds a deferred suspend action that sends a suggestion as the query of a new history message,
 * with no files and no reference content, flagged fromSuggestion = true. It follows the same flow
 * as submitHistoryMessageAction: a failure in the cast or the submit is caught and shown as an
 * error toast.
 */
package com.elroren.feature.task

import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State

import com.elroren.domain.task.TaskHistoryRepository
import com.elroren.inputarea.HistoryTaskSubmitPayload

import kotlinx.coroutines.CoroutineScope

private fun CoroutineScope.submitSuggestionAction(
    current: TaskDetailUiState,
    suggestion: String,
    state: TaskDetailUiState,
    repository: TaskHistoryRepository,
    sending: MutableState<Boolean>,
    store: TaskDetailStore,
    currentProductTrackingReporter: State<PlanMatterProductTrackingReporter>,
): suspend CoroutineScope.() -> Unit = {
    runCatching {
        val payload = HistoryTaskSubmitPayload(
            taskId = (current as TaskDetailUiState.Loaded).task.taskId,
            query = suggestion,
            files = emptyList(),
        )
        // The fromSuggestion flag is the only submit argument that differs from the
        // reference-message path.
        submitHistoryMessageInternal(
            taskState = state,
            historyRepository = repository,
            isSendingMessage = sending,
            store = store,
            productTrackingReporter = currentProductTrackingReporter,
            payload = payload,
            fromSuggestion = true,
        )
    }.onFailure {
        TaskToastManager.showError(it.message ?: "任务对话发送失败")
    }
}
