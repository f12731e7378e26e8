/*
 * Saves the drafted task title through the coordinator. On success it patches the loaded task in
 * the store with the returned title, dismisses the settings overlay and shows a toast; on failure
 * it shows the error. The save gate and the submitting flag are released in finally.
 */
package com.elroren.feature.task

import androidx.compose.runtime.MutableState
import com.elroren.domain.task.TaskDetail

internal suspend fun saveTaskTitle(
    titleUpdateCoordinator: TaskTitleUpdateCoordinator,
    loadedTask: TaskDetail,
    titleSaveGate: TaskTitleSaveGate,
    taskNameDraft: MutableState<String>,
    state: TaskDetailUiState,
    store: TaskDetailStore,
    settingsOverlay: MutableState<TaskSettingsOverlayState>,
    taskNameSubmitting: MutableState<Boolean>
) {
    try {
        titleUpdateCoordinator.update(loadedTask.taskId, taskNameDraft.value)
            .onSuccess { title ->
                (state as? TaskDetailUiState.Loaded)?.task?.let { currentTask ->
                    store.dispatch(TaskDetailIntent.ReplaceTask(currentTask.copy(title = title)))
                }
                settingsOverlay.value = settingsOverlay.value.dismissSettings()
                TaskToastManager.showText("保存成功")
            }
            .onFailure { throwable ->
                TaskToastManager.showError(throwable.message ?: "任务名称保存失败")
            }
    } finally {
        // The gate is released even when update throws, so later saves are not blocked.
        titleSaveGate.finish()
        taskNameSubmitting.value = false
    }
}

/**
 * Lets one title save run at a time: saving is set while a save is in flight and finish() releases
 * it.
 */
internal class TaskTitleSaveGate {
    var saving: Boolean = false

    fun finish() {
        saving = false
    }
}
