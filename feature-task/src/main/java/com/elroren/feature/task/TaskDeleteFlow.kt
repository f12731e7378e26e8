/*
 * Deletes a loaded task through the coordinator. On success it closes the delete overlay, shows a
 * toast and navigates back. On failure it shows the error message or a default text.
 */
package com.elroren.feature.task

import androidx.compose.runtime.MutableState

import com.elroren.domain.task.TaskDetail

internal suspend fun deleteTaskAndGoBack(
    coordinator: TaskDeletionCoordinator,
    loadedTask: TaskDetail,
    onBack: () -> Unit,
    settingsOverlay: MutableState<TaskSettingsOverlayState>,
    deleteSubmitting: MutableState<Boolean>,
) {
    val result = coordinator.delete(loadedTask.taskId)
    result.onSuccess {
        settingsOverlay.value = settingsOverlay.value.dismissDelete()
        TaskToastManager.showText("任务已删除")
        onBack()
    }.onFailure { error ->
        TaskToastManager.showError(error.message ?: "任务删除失败")
    }
    // Clears the submitting flag once either result callback has run.
    deleteSubmitting.value = false
}
