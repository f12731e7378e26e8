/*
 * Builds a deferred suspend action that sends a follow-up message about the referenced content.
 * The payload pairs a fixed query with the given content and goes to submitHistoryMessageInternal,
 * marked as not coming from a suggestion. Any exception is caught and shown as an error toast,
 * including a failed cast when current is not Loaded.
 */
package com.elroren.feature.task

import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State

import com.elroren.domain.task.TaskHistoryRepository
import com.elroren.inputarea.HistoryTaskSubmitPayload

import kotlinx.coroutines.CoroutineScope

private fun CoroutineScope.submitHistoryMessageAction(
    current: TaskDetailUiState,
    content: String,
    state: TaskDetailUiState,
    repository: TaskHistoryRepository,
    sending: MutableState<Boolean>,
    store: TaskDetailStore,
    currentProductTrackingReporter: State<PlanMatterProductTrackingReporter>,
): suspend CoroutineScope.() -> Unit = {
    runCatching {
        // The task id comes from current, while state is passed separately as taskState; no files
        // are attached.
        val payload = HistoryTaskSubmitPayload(
            taskId = (current as TaskDetailUiState.Loaded).task.taskId,
            query = "解释一下",
            files = emptyList(),
            referenceContent = content,
        )
        submitHistoryMessageInternal(
            taskState = state,
            historyRepository = repository,
            isSendingMessage = sending,
            store = store,
            productTrackingReporter = currentProductTrackingReporter,
            payload = payload,
            fromSuggestion = false,
        )
    }.onFailure {
        // Falls back to a fixed message when the exception carries none.
        TaskToastManager.showError(it.message ?: "任务对话发送失败")
    }
}
