/*
 * Adapts TaskDetailRepository to TaskDetailActor by unwrapping each returned Result with
 * getOrThrow, so repository failures reach callers as thrown exceptions. It also supplies the
 * fixed waits used between refreshes, while observeChanges passes the repository's change flow
 * straight through.
 */
package com.elroren.feature.task

import com.elroren.domain.task.TaskDetail
import com.elroren.domain.task.TaskDetailRepository
import com.elroren.domain.task.TaskStatusSnapshot
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.Flow

class DefaultTaskDetailActor(
    private val repository: TaskDetailRepository
) : TaskDetailActor {
    override suspend fun load(taskId: String, query: String, taskType: String): TaskDetail {
        return repository.getTaskDetail(
            taskId,
            query,
            taskType
        ).getOrThrow()
    }

    override suspend fun status(taskId: String): TaskStatusSnapshot {
        return repository.getTaskStatusSnapshot(
            taskId
        ).getOrThrow()
    }

    override fun observeChanges(taskId: String): Flow<Unit> {
        return repository.observeTaskChanges(taskId)
    }

    override suspend fun reportInitialRead(taskId: String) {
        repository.reportTaskRead(taskId).getOrThrow()
    }

    override suspend fun awaitRealtimeDebounce() {
        // Waits 100 ms after a realtime change signal.
        delay(100L)
    }

    override suspend fun awaitPollInterval() {
        // Waits 10,000 ms, that is 10 seconds, between polls.
        delay(10_000L)
    }
}
