/*
 * Submits a task report through the repository and holds the submitting flag true during the call;
 * on success it closes the report dialog and shows a toast, and on failure it shows the error
 * message.
 */
package com.elroren.feature.task

import androidx.compose.runtime.MutableState
import com.elroren.domain.task.TaskDetail
import com.elroren.domain.task.TaskDetailRepository

internal suspend fun submitTaskReport(
    repository: TaskDetailRepository,
    loadedTask: TaskDetail,
    description: String,
    reportSubmitting: MutableState<Boolean>,
    reportDialogOpen: MutableState<Boolean>,
) {
    reportSubmitting.value = true
    val result = repository.reportTask(loadedTask, description)
    if (result.isSuccess) {
        reportDialogOpen.value = false
        TaskToastManager.showText("举报成功")
    }
    result.exceptionOrNull()?.let { error ->
        TaskToastManager.showError(error.message ?: "举报提交失败")
    }
    // Cleared once the repository returns, whether it succeeded or failed.
    reportSubmitting.value = false
}
