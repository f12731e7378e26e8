package com.elroren.feature.task

import androidx.compose.runtime.State
import com.elroren.domain.task.TaskResumeRequest

internal suspend fun resumeTask(
    coordinator: TaskResumeCoordinator,
    current: TaskDetailUiState.Loaded,
    request: TaskResumeRequest,
    onComplete: (Boolean) -> Unit,
    store: TaskDetailStore,
    productTrackingReporter: State<PlanMatterProductTrackingReporter>,
) {
    val taskId = current.task.taskId
    // After a resume the task reloads without a loading indicator, so the loaded detail stays on
    // screen. Errors go to the shared task toast.
    executeTaskResume(
        coordinator = coordinator,
        taskId = taskId,
        request = request,
        updateTask = { store.dispatch(TaskDetailIntent.Refresh(showLoading = false)) },
        showError = TaskToastManager::showError,
        onComplete = onComplete,
        onSuccess = { result ->
            // Only a skipped browser step submits a new query worth tracking
            if (request is TaskResumeRequest.BrowserSkip) {
                // The reporter is read from its State when the resume succeeds, so the latest
                // value is used.
                reportSafely(
                    productTrackingReporter.value,
                    taskQuerySubmitTrackingEvent(result.queryId),
                )
            }
        },
    )
}
