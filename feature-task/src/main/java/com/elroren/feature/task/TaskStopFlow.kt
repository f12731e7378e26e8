/*
 * Stops a loaded task through the stop coordinator. Success refreshes the store's task detail, and
 * failure shows an error toast. The stopping flag is cleared in every case.
 */
package com.elroren.feature.task

import androidx.compose.runtime.MutableState

import com.elroren.domain.task.TaskDetail

internal suspend fun stopTask(
    stopCoordinator: TaskStopCoordinator,
    loadedTask: TaskDetail,
    store: TaskDetailStore,
    stopping: MutableState<Boolean>,
) {
    try {
        executeTaskStop(
            stopCoordinator,
            loadedTask.taskId,
            { refreshTaskDetail(store) },
            taskErrorToast,
        )
    } finally {
        // Because this is in a finally block, the flag resets even if the stop, the refresh or the
        // error display throws.
        stopping.value = false
    }
}

/**
 * Stops the task through the coordinator, refreshing the detail after a stop and showing the
 * error otherwise.
 */
internal suspend fun executeTaskStop(
    stopCoordinator: TaskStopCoordinator,
    taskId: String,
    refresh: suspend () -> Unit,
    showError: (String) -> Unit,
) {
    // The refresh runs only on success. A failure with no message shows the default stop-failed
    // text.
    stopCoordinator.stop(taskId)
        .onSuccess { refresh() }
        .onFailure { throwable -> showError(throwable.message ?: "任务停止失败") }
}
