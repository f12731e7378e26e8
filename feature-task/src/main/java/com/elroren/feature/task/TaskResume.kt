package com.elroren.feature.task

import com.elroren.domain.task.TaskResumeResult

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
                productTrackingReporter.value.reportSafely(
                    taskQuerySubmitTrackingEvent(result.queryId),
                )
            }
        },
    )
}

/**
 * Runs the resume through the coordinator. On success the task is updated before onSuccess and
 * onComplete(true); on failure the error is shown and onComplete(false) follows.
 */
internal suspend fun executeTaskResume(
    coordinator: TaskResumeCoordinator,
    taskId: String,
    request: TaskResumeRequest,
    updateTask: suspend () -> Unit,
    showError: (String) -> Unit,
    onComplete: (Boolean) -> Unit,
    onSuccess: (TaskResumeResult) -> Unit,
) {
    coordinator.resume(taskId, request)
        .onSuccess { result ->
            updateTask()
            onSuccess(result)
            onComplete(true)
        }
        .onFailure { throwable ->
            showError(throwable.message ?: "任务恢复失败")
            onComplete(false)
        }
}
