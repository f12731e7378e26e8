/*
 * Sends a message to a task. It refuses terminal tasks with their presentation message and stops a
 * running task before sending.
 */
package com.elroren.feature.task

import com.elroren.domain.task.TaskDetail
import com.elroren.domain.task.TaskDetailMessage
import com.elroren.domain.task.TaskDetailRepository
import com.elroren.domain.task.TaskOperation

class TaskSubmissionCoordinator(private val repository: TaskDetailRepository) {
    suspend fun submit(
        task: TaskDetail,
        content: String,
    ): Result<TaskDetailMessage> {
        taskTerminalInputPresentation(task.status)?.let { presentation ->
            return Result.failure(IllegalStateException(presentation.message))
        }

        if (task.status == "Running") {
            val stopResult = repository.operateTask(task.taskId, TaskOperation.Stop)
            // A failed stop is returned as is, and the message is not sent.
            stopResult.exceptionOrNull()?.let { return Result.failure(it) }
        }

        return repository.sendMessage(task.taskId, content)
    }
}
