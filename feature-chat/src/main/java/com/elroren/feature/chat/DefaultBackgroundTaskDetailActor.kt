/*
 * Supplies a background task's detail view: load fetches the task, and its message history only
 * when hasBaseAgentMessageHistory holds for its kind; stop ends the process, and two flows relay
 * live task and message updates from the repository.
 */
package com.elroren.feature.chat

import com.elroren.domain.process.BackgroundProcessTask
import com.elroren.domain.process.BackgroundTaskMessageUpdate
import com.elroren.domain.process.ProcessRepository
import kotlinx.coroutines.flow.Flow

class DefaultBackgroundTaskDetailActor(
    private val repository: ProcessRepository,
) : BackgroundTaskDetailActor {
    override suspend fun load(sessionId: String, taskId: String): BackgroundTaskDetailLoadResult {
        val taskResult = repository.getBackgroundTask(sessionId, taskId)
        val task = taskResult.getOrNull()
        // If the task fetch failed, task is null, so the check runs on a null kind.
        val historyResult = if ((task?.kind).hasBaseAgentMessageHistory()) {
            repository.getBackgroundTaskMessages(sessionId, taskId)
        } else {
            Result.success(emptyList())
        }
        return BackgroundTaskDetailLoadResult(
            task = taskResult,
            messages = historyResult,
        )
    }

    override suspend fun stop(task: BackgroundProcessTask) {
        // Failures are thrown rather than returned as a Result.
        repository.terminateProcess(task).getOrThrow()
    }

    override fun taskUpdates(): Flow<BackgroundProcessTask> = repository.realtimeTaskUpdates

    override fun messageUpdates(): Flow<BackgroundTaskMessageUpdate> = repository.backgroundTaskMessageUpdates

}
