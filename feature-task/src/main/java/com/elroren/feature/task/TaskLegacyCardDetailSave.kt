/*
 * Saves a scheduled task draft, closes editing on success, shows a toast either way, then clears
 * the submitting flag.
 */
package com.elroren.feature.task

import androidx.compose.runtime.MutableState
import com.elroren.domain.task.TaskDetailRepository
import com.elroren.domain.task.TaskScheduleDraft

private suspend fun saveTaskLegacyCardDetail(
    repository: TaskDetailRepository,
    taskId: String,
    trigger: String,
    query: String,
    editing: MutableState<Boolean>,
    submitting: MutableState<Boolean>,
) {
    // The draft's third argument is always true, and editing stays open if the save fails.
    repository.saveScheduledTask(taskId, TaskScheduleDraft(trigger, query, true))
        .onSuccess {
            editing.value = false
            TaskToastManager.showText("计划已保存并开始试运行")
        }
        .onFailure { error ->
            TaskToastManager.showText(error.message ?: "保存失败")
        }
    submitting.value = false
}
