/*
 * Builds a deferred suspend action that resumes a loaded task through executeTaskResume. It passes
 * a store refresh as the task update and the shared toast function as the error handler. Tracking
 * is reported only for browser-skip resumes.
 */
package com.elroren.feature.task

import androidx.compose.runtime.State

import com.elroren.domain.task.TaskResumeRequest

import kotlinx.coroutines.CoroutineScope

private fun CoroutineScope.taskResumeAction(
    coordinator: TaskResumeCoordinator,
    current: TaskDetailUiState,
    request: TaskResumeRequest,
    onComplete: (Boolean) -> Unit,
    store: TaskDetailStore,
    currentProductTrackingReporter: State<PlanMatterProductTrackingReporter>,
): suspend CoroutineScope.() -> Unit = {
    executeTaskResume(
        coordinator = coordinator,
        taskId = (current as TaskDetailUiState.Loaded).task.taskId,
        request = request,
        updateTask = taskDetailRefreshAction(store),
        showError = taskToastShowError,
        onComplete = onComplete,
        onSuccess = { result ->
            if (request is TaskResumeRequest.BrowserSkip) {
                // Reports a query-submit event keyed by the result's query id, reading the
                // reporter State when the resume succeeds.
                currentProductTrackingReporter.value.reportSafely(
                    taskQuerySubmitTrackingEvent(result.queryId),
                )
            }
        },
    )
}
