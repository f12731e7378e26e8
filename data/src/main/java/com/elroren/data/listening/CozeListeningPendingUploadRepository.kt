package com.elroren.data.listening

import com.elroren.domain.listening.ListeningPendingUploadBlockedReason
import com.elroren.domain.listening.ListeningPendingUploadRepository
import com.elroren.domain.listening.ListeningPendingUploadState
import com.elroren.domain.listening.ListeningPendingUploadTask
import com.elroren.runtime.kv.CozeKeyValueStore
import java.util.concurrent.CancellationException
import kotlinx.coroutines.sync.Mutex
import kotlinx.coroutines.sync.withLock

/**
 * Keeps the listening recordings that still wait for upload in the key-value store, as one JSON
 * list. A task is taken for work by claim (a token and a lease); only the holder of that token
 * may then block, reschedule or delete it.
 */
class CozeListeningPendingUploadRepository(
    private val store: CozeKeyValueStore,
) : ListeningPendingUploadRepository {
    private val mutex = Mutex()

    override suspend fun upsert(task: ListeningPendingUploadTask): Result<Unit> = withTasks { tasks ->
        tasks.removeAll { it.taskId == task.taskId }
        tasks += task
    }

    override suspend fun list(ownerAccountKey: String): Result<List<ListeningPendingUploadTask>> = withTasks { tasks ->
        tasks.filter { it.ownerAccountKey == ownerAccountKey }.sortedBy { it.createdAtMillis }
    }

    override suspend fun get(taskId: String): Result<ListeningPendingUploadTask?> = withTasks { tasks ->
        tasks.firstOrNull { it.taskId == taskId }
    }

    /**
     * Gives the task when it belongs to the expected owner and generation and is free: pending and
     * due, claimed under an expired lease, or already held under this same token (a renewal).
     */
    override suspend fun claim(
        taskId: String,
        expectedOwnerAccountKey: String,
        expectedGeneration: Long,
        claimToken: String,
        nowMillis: Long,
        leaseDurationMillis: Long,
    ): Result<ListeningPendingUploadTask?> = withTasks { tasks ->
        val index = tasks.indexOfFirst { it.taskId == taskId }
        val task = tasks.getOrNull(index) ?: return@withTasks null
        if (task.ownerAccountKey != expectedOwnerAccountKey || task.generation != expectedGeneration) return@withTasks null
        val free = when (task.state) {
            ListeningPendingUploadState.Pending -> task.nextAttemptAtMillis <= nowMillis
            ListeningPendingUploadState.Claimed ->
                task.claimToken == claimToken || (task.claimExpiresAtMillis ?: 0L) <= nowMillis
            ListeningPendingUploadState.Blocked -> false
        }
        if (!free) return@withTasks null
        val expiresAt = if (Long.MAX_VALUE - nowMillis < leaseDurationMillis) Long.MAX_VALUE else nowMillis + leaseDurationMillis
        task.copy(state = ListeningPendingUploadState.Claimed, claimToken = claimToken, claimExpiresAtMillis = expiresAt)
            .also { tasks[index] = it }
    }

    override suspend fun markBlocked(
        taskId: String,
        expectedClaimToken: String,
        reason: ListeningPendingUploadBlockedReason,
        lastErrorCode: String?,
    ): Result<Boolean> = updateClaimed(taskId, expectedClaimToken) { task ->
        task.copy(
            state = ListeningPendingUploadState.Blocked,
            claimToken = null,
            claimExpiresAtMillis = null,
            blockedReason = reason,
            lastErrorCode = lastErrorCode?.takeIf { it.isNotBlank() },
        )
    }

    override suspend fun markRetry(
        taskId: String,
        expectedClaimToken: String,
        nextAttemptAtMillis: Long,
        lastErrorCode: String?,
    ): Result<Boolean> = updateClaimed(taskId, expectedClaimToken) { task ->
        task.copy(
            state = ListeningPendingUploadState.Pending,
            claimToken = null,
            claimExpiresAtMillis = null,
            retryCount = task.retryCount + 1,
            nextAttemptAtMillis = nextAttemptAtMillis,
            lastErrorCode = lastErrorCode?.takeIf { it.isNotBlank() },
        )
    }

    override suspend fun deleteSucceeded(taskId: String, expectedClaimToken: String): Result<Boolean> =
        updateClaimed(taskId, expectedClaimToken) { null }

    /** Replaces (or with null removes) a task claimed under the token; false when it is not. */
    private suspend fun updateClaimed(
        taskId: String,
        expectedClaimToken: String,
        change: (ListeningPendingUploadTask) -> ListeningPendingUploadTask?,
    ): Result<Boolean> = withTasks { tasks ->
        val index = tasks.indexOfFirst { it.taskId == taskId }
        val task = tasks.getOrNull(index)
        if (task == null || task.state != ListeningPendingUploadState.Claimed || task.claimToken != expectedClaimToken) {
            return@withTasks false
        }
        val changed = change(task)
        if (changed == null) tasks.removeAt(index) else tasks[index] = changed
        true
    }

    /** Reads the list, runs block on it and writes it back when block changed it. */
    private suspend fun <T> withTasks(block: (MutableList<ListeningPendingUploadTask>) -> T): Result<T> =
        try {
            mutex.withLock {
                val stored = store.getString(TASKS_KEY)
                val before = stored?.toPendingUploadTasks().orEmpty()
                val tasks = before.toMutableList()
                val result = block(tasks)
                if (tasks != before) {
                    store.putString(TASKS_KEY, tasks.toStoredJson())
                }
                Result.success(result)
            }
        } catch (cancelled: CancellationException) {
            throw cancelled
        } catch (error: Throwable) {
            Result.failure(error)
        }

    private companion object {
        const val TASKS_KEY = "listening.pending_upload.tasks"
    }
}
