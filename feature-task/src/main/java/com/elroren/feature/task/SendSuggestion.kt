/*
 * Sends a tapped suggestion as a new task message through submitHistoryMessageInternal, which
 * sendExplainQuestion also uses. A suggestion send is reported to tracking with the suggestion
 * source, and any failure becomes an error toast.
 */
package com.elroren.feature.task

import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State
import com.elroren.domain.task.TaskHistoryFile
import com.elroren.domain.task.TaskHistoryRepository
import com.elroren.inputarea.HistoryTaskSubmitPayload

internal suspend fun sendSuggestion(
    taskState: TaskDetailUiState,
    suggestion: String,
    currentState: TaskDetailUiState,
    historyRepository: TaskHistoryRepository,
    isSendingMessage: MutableState<Boolean>,
    store: TaskDetailStore,
    productTrackingReporter: State<PlanMatterProductTrackingReporter?>,
) {
    runCatching {
        submitHistoryMessageInternal(
            taskState = currentState,
            historyRepository = historyRepository,
            isSendingMessage = isSendingMessage,
            store = store,
            productTrackingReporter = productTrackingReporter,
            payload = HistoryTaskSubmitPayload(
                taskId = (taskState as TaskDetailUiState.Loaded).task.taskId,
                query = suggestion,
                files = emptyList(),
                referenceItemIds = emptyList(),
            ),
            fromSuggestion = true,
        )
    }.onFailure {
        TaskToastManager.showError(it.message ?: "任务对话发送失败")
    }
}

/**
 * Sends the payload as a new message of the loaded task, one send at a time: isSendingMessage is
 * held while the send runs. A sent message refreshes the detail quietly and reports the query
 * (from a suggestion or typed); a failure is thrown on to the caller's toast.
 */
internal suspend fun submitHistoryMessageInternal(
    taskState: TaskDetailUiState,
    historyRepository: TaskHistoryRepository,
    isSendingMessage: MutableState<Boolean>,
    store: TaskDetailStore,
    productTrackingReporter: State<PlanMatterProductTrackingReporter?>,
    payload: HistoryTaskSubmitPayload,
    fromSuggestion: Boolean,
) {
    // A state that is not Loaded, or a send still in progress, returns without a toast or
    // tracking.
    if (taskState !is TaskDetailUiState.Loaded || isSendingMessage.value) return
    // The flag is set before the first suspension, so a second call during the send hits the guard
    // above and returns.
    isSendingMessage.value = true
    try {
        val result = historyRepository.sendTaskMessage(
            taskId = payload.taskId,
            content = payload.query,
            files = payload.files.map { file -> TaskHistoryFile(file.name, file.uri, file.url) },
            referenceContent = payload.referenceContent,
            referenceItemIds = payload.referenceItemIds,
        ).getOrThrow()
        // Refreshes without a loading indicator, so the new message appears without a full-screen
        // reload.
        store.dispatch(TaskDetailIntent.Refresh(showLoading = false))
        productTrackingReporter.value?.reportSafely(
            taskQuerySubmitTrackingEvent(
                queryId = result.messages.firstOrNull()?.id.orEmpty(),
                fromTypes = if (fromSuggestion) listOf("suggestion") else emptyList(),
                fromVoice = payload.fromVoice,
            ),
        )
    } finally {
        isSendingMessage.value = false
    }
}
