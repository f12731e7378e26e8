/*
 * Stores pending upload tasks by owner account and controls work on them through claims. A worker
 * claims a task with the expected owner key and generation, a claim token, the current time and a
 * lease length. It then ends the attempt by passing the same token to markBlocked, markRetry or
 * deleteSucceeded. All calls return a Result.
 */
package com.elroren.domain.listening

interface ListeningPendingUploadRepository {
    suspend fun upsert(task: ListeningPendingUploadTask): Result<Unit>

    suspend fun list(ownerAccountKey: String): Result<List<ListeningPendingUploadTask>>

    suspend fun get(taskId: String): Result<ListeningPendingUploadTask?>

    suspend fun claim(
        taskId: String,
        expectedOwnerAccountKey: String,
        expectedGeneration: Long,
        claimToken: String,
        nowMillis: Long,
        leaseDurationMillis: Long,
    ): Result<ListeningPendingUploadTask?>

    suspend fun markBlocked(
        taskId: String,
        expectedClaimToken: String,
        reason: ListeningPendingUploadBlockedReason,
        lastErrorCode: String?,
    ): Result<Boolean>

    suspend fun markRetry(
        taskId: String,
        expectedClaimToken: String,
        nextAttemptAtMillis: Long,
        lastErrorCode: String?,
    ): Result<Boolean>

    suspend fun deleteSucceeded(
        taskId: String,
        expectedClaimToken: String,
    ): Result<Boolean>
}
