/*
 * Sends a task's read progress to the repository and turns a failed result into a thrown
 * exception.
 */
package com.elroren.feature.task

import com.elroren.domain.task.TaskDetail
import com.elroren.domain.task.TaskDetailRepository

internal suspend fun reportReadProgress(
    repository: TaskDetailRepository,
    loadedTask: TaskDetail,
    progress: String,
) {
    repository.reportTaskRead(loadedTask.taskId, progress).getOrThrow()
}
