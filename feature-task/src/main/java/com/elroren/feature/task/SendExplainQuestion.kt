/*
 * Sends a fixed explain query for the loaded task, with the chosen message as reference content,
 * and turns any failure into an error toast.
 */
package com.elroren.feature.task

import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State
import com.elroren.domain.task.TaskHistoryRepository
import com.elroren.inputarea.HistoryTaskSubmitPayload

internal suspend fun sendExplainQuestion(
    taskState: TaskDetailUiState,
    message: String,
    currentState: TaskDetailUiState,
    historyRepository: TaskHistoryRepository,
    isSendingMessage: MutableState<Boolean>,
    store: TaskDetailStore,
    productTrackingReporter: State<PlanMatterProductTrackingReporter?>,
) {
    // runCatching also catches the failure that submitHistoryMessageInternal rethrows through
    // getOrThrow.
    runCatching {
        submitHistoryMessageInternal(
            taskState = currentState,
            historyRepository = historyRepository,
            isSendingMessage = isSendingMessage,
            store = store,
            productTrackingReporter = productTrackingReporter,
            payload = HistoryTaskSubmitPayload(
                taskId = (taskState as TaskDetailUiState.Loaded).task.taskId,
                query = "解释一下",
                files = emptyList(),
                referenceItemIds = emptyList(),
                referenceContent = message,
            ),
            fromSuggestion = false,
        )
    }.onFailure {
        TaskToastManager.showError(it.message ?: "任务对话发送失败")
    }
}
