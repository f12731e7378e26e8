/*
 * Suspending operations for task detail: loading, status, debounce and poll waits, read reporting,
 * and change signals.
 */
package com.elroren.feature.task

import com.elroren.domain.task.TaskDetail
import com.elroren.domain.task.TaskStatusSnapshot

import kotlinx.coroutines.flow.Flow

interface TaskDetailActor {
    suspend fun load(
        taskId: String,
        query: String,
        taskType: String,
    ): TaskDetail

    suspend fun status(taskId: String): TaskStatusSnapshot

    suspend fun awaitRealtimeDebounce()

    suspend fun awaitPollInterval()

    suspend fun reportInitialRead(taskId: String)

    /**
     * Emits Unit, so each emission signals only that something changed.
     */
    fun observeChanges(taskId: String): Flow<Unit>
}
