/*
 * Deletes a task file through the repository and, only on success, removes it from the shared
 * files state; a failure shows an error toast instead.
 */
package com.elroren.feature.task

import androidx.compose.runtime.MutableState
import com.elroren.domain.task.TaskDetailRepository
import com.elroren.domain.task.TaskFile

private suspend fun deletePlanFile(
    repository: TaskDetailRepository,
    file: TaskFile,
    files: MutableState<List<TaskFile>>,
) {
    repository.deleteTaskFile(file.id)
        .onSuccess {
            files.value = files.value.filterNot { it.id == file.id }
        }
        .onFailure { error ->
            TaskToastManager.showError(error.message ?: "删除失败")
        }
}
