/*
 * Retries StopMeeting for the current account's pending upload tasks, one at a time in listed
 * order, each under a lease claimed with a fresh token. A claimed task moves through several
 * steps: it refreshes local audio details from the live recording, replaces the "main-agent"
 * placeholder, finds or starts a meeting and calls stopMeeting. On success it saves a Processing
 * recovery snapshot, keeps or deletes the local audio and deletes the task, renewing the claim
 * before and after the audio step. The account identity is re-read around every suspend call, and
 * a change ends the run. Other failures mark the task blocked or schedule a retry with capped
 * exponential backoff.
 */
package com.elroren.data.listening

import com.elroren.domain.listening.ListeningAccountIdentity
import com.elroren.domain.listening.ListeningCurrentMeeting
import com.elroren.domain.listening.ListeningFailureDisposition
import com.elroren.domain.listening.ListeningFailureKind
import com.elroren.domain.listening.ListeningMeetingRepository
import com.elroren.domain.listening.ListeningMeetingStatus
import com.elroren.domain.listening.ListeningOperationException
import com.elroren.domain.listening.ListeningPendingUploadBlockedReason
import com.elroren.domain.listening.ListeningPendingUploadProcessOutcome
import com.elroren.domain.listening.ListeningPendingUploadProcessResult
import com.elroren.domain.listening.ListeningPendingUploadProcessor
import com.elroren.domain.listening.ListeningPendingUploadRepository
import com.elroren.domain.listening.ListeningPendingUploadTask
import com.elroren.domain.listening.ListeningPendingUploadTaskProcessResult
import com.elroren.domain.listening.ListeningPhase
import com.elroren.domain.listening.ListeningRecordingIdentity
import com.elroren.domain.listening.ListeningRecordingRuntime
import com.elroren.domain.listening.ListeningRecordingSnapshot
import com.elroren.domain.listening.ListeningRecoveryRepository
import com.elroren.domain.listening.ListeningRecoverySnapshot
import com.elroren.domain.listening.ListeningSession
import com.elroren.domain.listening.ListeningStopMeetingRequest
import java.util.concurrent.CancellationException

/**
 * StopMeeting 已提交但未证明成功的补传任务处理器。
 */
class CozeListeningPendingUploadProcessor(
    private val pendingUploadRepository: ListeningPendingUploadRepository,
    private val meetingRepository: ListeningMeetingRepository,
    private val recordingRuntime: ListeningRecordingRuntime,
    private val recoveryRepository: ListeningRecoveryRepository,
    private val localAudioRepository: CozeListeningLocalAudioRepository? = null,
    private val currentAccountIdentity: () -> ListeningAccountIdentity?,
    private val currentTimeMillis: () -> Long,
    private val tokenFactory: () -> String,
    private val claimLeaseDurationMillis: Long = DEFAULT_CLAIM_LEASE_MILLIS,
    private val baseRetryDelayMillis: Long = DEFAULT_RETRY_DELAY_MILLIS,
    private val maxRetryDelayMillis: Long = DEFAULT_MAX_RETRY_DELAY_MILLIS,
) : ListeningPendingUploadProcessor {
    /**
     * These checks keep retryDelayMillis within range: it starts at baseRetryDelayMillis and is
     * capped at maxRetryDelayMillis, so the cap must not be below the start.
     */
    init {
        require(claimLeaseDurationMillis > 0L) { "claimLeaseDurationMillis 必须大于 0" }
        require(baseRetryDelayMillis > 0L) { "baseRetryDelayMillis 必须大于 0" }
        require(maxRetryDelayMillis >= baseRetryDelayMillis) {
            "maxRetryDelayMillis 不能小于 baseRetryDelayMillis"
        }
    }

    /**
     * The early return inside runCatching leaves the whole function with NoCurrentAccount. A
     * failed list or claim, or a blank token, ends up as Result.failure. Cancellation is rethrown
     * in onFailure, so it propagates instead of becoming a failed Result.
     */
    override suspend fun processCurrentAccount(): Result<ListeningPendingUploadProcessResult> = runCatching {
        val expectedAccount = currentAccountIdentity()
            ?: return Result.success(ListeningPendingUploadProcessResult.NoCurrentAccount)
        val tasks = pendingUploadRepository.list(expectedAccount.ownerAccountKey).getOrThrow()
        val results = mutableListOf<ListeningPendingUploadTaskProcessResult>()

        for (task in tasks) {
            // The check runs before each claim, and break stops the loop, so tasks after this one
            // get no result entry at all.
            if (!accountUnchanged(expectedAccount)) {
                results += result(task, ListeningPendingUploadProcessOutcome.SkippedAccountChanged)
                break
            }
            // Each task gets its own token, and the same token is reused for renewals and for the
            // final delete or mark calls. A blank token throws and fails the whole call.
            val claimToken = tokenFactory().trim()
            require(claimToken.isNotEmpty()) { "tokenFactory 不能返回空 claim token" }

            // A null claim means the repository would not lease this task for its owner key and
            // generation, so the task is skipped and the loop goes on.
            val claimed = pendingUploadRepository.claim(
                taskId = task.taskId,
                expectedOwnerAccountKey = task.ownerAccountKey,
                expectedGeneration = task.generation,
                claimToken = claimToken,
                nowMillis = now(),
                leaseDurationMillis = claimLeaseDurationMillis,
            ).getOrThrow()
            if (claimed == null) {
                results += result(task, ListeningPendingUploadProcessOutcome.SkippedClaimUnavailable)
                continue
            }

            // The account is checked again because claim suspends. On a change, the lease just
            // taken is not released here.
            if (!accountUnchanged(expectedAccount)) {
                results += result(task, ListeningPendingUploadProcessOutcome.SkippedAccountChanged)
                break
            }

            // Errors inside are turned into a result. The exceptions are cancellation and failures
            // while persisting a failure; these escape to runCatching and fail the whole call.
            val taskResult = processClaimedTask(expectedAccount, claimed, claimToken)
            results += taskResult
            if (taskResult.outcome == ListeningPendingUploadProcessOutcome.SkippedAccountChanged) {
                break
            }
        }

        ListeningPendingUploadProcessResult.Completed(expectedAccount, results)
    }.onFailure { if (it is CancellationException) throw it }

    /**
     * Runs the steps in a fixed order: refresh the recording, resolve the agent, resolve the
     * meeting, stop the meeting, then complete. Each step persists its changes, so a later retry
     * resumes from them.
     */
    private suspend fun processClaimedTask(
        expectedAccount: ListeningAccountIdentity,
        claimedTask: ListeningPendingUploadTask,
        claimToken: String,
    ): ListeningPendingUploadTaskProcessResult {
        return try {
            ensureAccountUnchanged(expectedAccount)
            val task = refreshClaimedTaskRecording(expectedAccount, claimedTask)
            val resolvedTask = resolveTaskAgent(expectedAccount, task)
            // When the task's meeting is already Closed, stopMeeting is skipped and the task goes
            // straight to completion.
            when (val resolution = resolveMeeting(expectedAccount, resolvedTask)) {
                is MeetingResolution.AlreadyClosed ->
                    completeSuccessfulTask(expectedAccount, resolution.task, claimToken)
                is MeetingResolution.Ready -> {
                    // The request carries the task's audio fields under the resolved meeting id.
                    val aggregate = ListeningStopMeetingRequest(
                        meetingId = resolution.meetingId,
                        recording = resolution.task.toRecordingSnapshot(resolution.meetingId),
                    )
                    ensureAccountUnchanged(expectedAccount)
                    // A failed stop throws here and goes to persistFailure. Later steps run only
                    // after a successful stop.
                    meetingRepository.stopMeeting(aggregate).getOrThrow()
                    ensureAccountUnchanged(expectedAccount)
                    completeSuccessfulTask(expectedAccount, resolution.task, claimToken)
                }
            }
        } catch (cancelled: CancellationException) {
            throw cancelled
        } catch (accountChanged: AccountChangedException) {
            result(claimedTask, ListeningPendingUploadProcessOutcome.SkippedAccountChanged)
        } catch (failure: Throwable) {
            persistFailure(expectedAccount, claimedTask, claimToken, failure)
        }
    }

    /**
     * Adopts the live recording's local audio only when the runtime snapshot has the same owner
     * key, session, recording id and generation. A failed snapshot read is treated as no snapshot.
     */
    private suspend fun refreshClaimedTaskRecording(
        expectedAccount: ListeningAccountIdentity,
        task: ListeningPendingUploadTask,
    ): ListeningPendingUploadTask {
        ensureAccountUnchanged(expectedAccount)
        val snapshot = recordingRuntime.currentSnapshot().getOrNull()
        ensureAccountUnchanged(expectedAccount)
        if (snapshot == null || snapshot.identity != task.toRecordingIdentity()) {
            return task
        }
        // A blank path or a non-positive byte count keeps the stored values unchanged.
        val localAudioPath = snapshot.localAudioPath?.takeIf(String::isNotBlank) ?: return task
        val localAudioBytes = snapshot.localAudioBytes?.takeIf { it > 0L } ?: return task
        // The duration never shrinks. For example, a task at 30000 ms and a snapshot at 25000 ms
        // keep 30000.
        val refreshed = task.copy(
            localAudioPath = localAudioPath,
            localAudioBytes = localAudioBytes,
            localAudioDurationMillis = maxOf(
                task.localAudioDurationMillis,
                snapshot.localAudioDurationMillis,
            ),
        )
        // Skips the repository write when the copy equals the stored task.
        if (refreshed == task) {
            return task
        }
        pendingUploadRepository.upsert(refreshed).getOrThrow()
        ensureAccountUnchanged(expectedAccount)
        return refreshed
    }

    private suspend fun resolveTaskAgent(
        expectedAccount: ListeningAccountIdentity,
        task: ListeningPendingUploadTask,
    ): ListeningPendingUploadTask {
        // Only the literal clawId "main-agent" is replaced with the default agent. Once the result
        // is upserted, later attempts skip this lookup.
        if (task.clawId != "main-agent") {
            return task
        }
        ensureAccountUnchanged(expectedAccount)
        val defaultAgent = meetingRepository.getDefaultAgent().getOrThrow()
        ensureAccountUnchanged(expectedAccount)
        val resolved = task.copy(
            clawId = defaultAgent.clawId,
            clawName = defaultAgent.name,
            clawAvatarUrl = defaultAgent.avatarUrl,
        )
        pendingUploadRepository.upsert(resolved).getOrThrow()
        ensureAccountUnchanged(expectedAccount)
        return resolved
    }

    /**
     * A stored meetingId is used as it is, unless that meeting reads as Closed. A missing meeting
     * or any other status still leads to stopMeeting on that id.
     */
    private suspend fun resolveMeeting(
        expectedAccount: ListeningAccountIdentity,
        task: ListeningPendingUploadTask,
    ): MeetingResolution {
        task.meetingId?.let { taskMeetingId ->
            ensureAccountUnchanged(expectedAccount)
            val meeting = meetingRepository.getMeeting(taskMeetingId).getOrThrow()
            ensureAccountUnchanged(expectedAccount)
            return if (meeting?.status == ListeningMeetingStatus.Closed) {
                MeetingResolution.AlreadyClosed(task)
            } else {
                MeetingResolution.Ready(task, taskMeetingId)
            }
        }

        ensureAccountUnchanged(expectedAccount)
        val current = meetingRepository.getCurrentMeeting().getOrThrow()
        ensureAccountUnchanged(expectedAccount)
        // A current meeting is reused only if isUsableBy accepts it for this task. Otherwise a new
        // meeting is started.
        val reusableMeetingId = current
            ?.takeIf { it.isUsableBy(task) }
            ?.meetingId
        val resolvedMeetingId = reusableMeetingId ?: run {
            try {
                ensureAccountUnchanged(expectedAccount)
                val startedMeetingId = meetingRepository.startMeeting(task.clawId).getOrThrow()
                ensureAccountUnchanged(expectedAccount)
                startedMeetingId
            } catch (cancelled: CancellationException) {
                throw cancelled
            } catch (failure: Throwable) {
                ensureAccountUnchanged(expectedAccount)
                val recovered = meetingRepository.getCurrentMeeting().getOrNull()
                ensureAccountUnchanged(expectedAccount)
                recovered?.takeIf { it.isUsableBy(task) }?.meetingId ?: throw failure
            }
        }

        // Persisting the meetingId sends later retries through the stored-id branch, so no further
        // meeting is started.
        val resolvedTask = task.copy(meetingId = resolvedMeetingId)
        ensureAccountUnchanged(expectedAccount)
        pendingUploadRepository.upsert(resolvedTask).getOrThrow()
        ensureAccountUnchanged(expectedAccount)
        return MeetingResolution.Ready(resolvedTask, resolvedMeetingId)
    }

    /**
     * The order is: save the Processing recovery snapshot, renew the claim, keep or delete the
     * local audio, renew again, then delete the task. A lost claim stops the sequence but does not
     * undo steps already done.
     */
    private suspend fun completeSuccessfulTask(
        expectedAccount: ListeningAccountIdentity,
        task: ListeningPendingUploadTask,
        claimToken: String,
    ): ListeningPendingUploadTaskProcessResult {
        ensureAccountUnchanged(expectedAccount)
        // Both MeetingResolution branches carry a task with a meetingId, so the requireNotNull
        // inside the snapshot mapping holds here.
        recoveryRepository.save(task.toProcessingRecoverySnapshot(now())).getOrThrow()
        ensureAccountUnchanged(expectedAccount)
        val renewed = renewClaim(task, claimToken)
            ?: return result(task, ListeningPendingUploadProcessOutcome.SkippedClaimLost)

        ensureAccountUnchanged(expectedAccount)
        val identity = renewed.toRecordingIdentity()
        // With a local audio repository, the audio is kept under the meeting. Without one, the
        // runtime's recording for this identity is deleted.
        if (localAudioRepository != null) {
            localAudioRepository.retain(
                ownerAccountKey = renewed.ownerAccountKey,
                meetingId = requireNotNull(renewed.meetingId),
                localAudioPath = renewed.localAudioPath,
                recordingIdentity = identity,
            ).getOrThrow()
        } else {
            recordingRuntime.delete(identity).getOrThrow()
        }
        ensureAccountUnchanged(expectedAccount)
        // 本地录音处理完成后重新续约，确认 claim 仍由本次处理持有。
        val renewedAfterLocalTerminal = renewClaim(renewed, claimToken)
            ?: return result(task, ListeningPendingUploadProcessOutcome.SkippedClaimLost)
        ensureAccountUnchanged(expectedAccount)
        // The delete is guarded by this run's claim token. False means another holder owns the
        // task now, so it is reported as SkippedClaimLost.
        val deleted = pendingUploadRepository.deleteSucceeded(
            taskId = renewedAfterLocalTerminal.taskId,
            expectedClaimToken = claimToken,
        ).getOrThrow()
        if (!deleted) {
            return result(task, ListeningPendingUploadProcessOutcome.SkippedClaimLost)
        }
        ensureAccountUnchanged(expectedAccount)
        return result(task, ListeningPendingUploadProcessOutcome.Succeeded)
    }

    /**
     * Claims again with the same token, owner key and generation, using the current time and the
     * configured lease duration. Null means the claim was lost.
     */
    private suspend fun renewClaim(
        task: ListeningPendingUploadTask,
        claimToken: String,
    ): ListeningPendingUploadTask? = pendingUploadRepository.claim(
        taskId = task.taskId,
        expectedOwnerAccountKey = task.ownerAccountKey,
        expectedGeneration = task.generation,
        claimToken = claimToken,
        nowMillis = now(),
        leaseDurationMillis = claimLeaseDurationMillis,
    ).getOrThrow()

    /**
     * Re-checks the account without throwing. A blocked reason marks the task blocked; any other
     * failure schedules a retry. Both marks use the claim token, and a false result is reported as
     * SkippedClaimLost.
     */
    private suspend fun persistFailure(
        expectedAccount: ListeningAccountIdentity,
        task: ListeningPendingUploadTask,
        claimToken: String,
        failure: Throwable,
    ): ListeningPendingUploadTaskProcessResult {
        if (!accountUnchanged(expectedAccount)) {
            return result(task, ListeningPendingUploadProcessOutcome.SkippedAccountChanged)
        }
        val errorCode = failure.stableErrorCode()
        val blockedReason = failure.blockedReasonOrNull()
        return if (blockedReason != null) {
            val marked = pendingUploadRepository.markBlocked(
                taskId = task.taskId,
                expectedClaimToken = claimToken,
                reason = blockedReason,
                lastErrorCode = errorCode,
            ).getOrThrow()
            if (marked) {
                result(
                    task = task,
                    outcome = ListeningPendingUploadProcessOutcome.Blocked,
                    blockedReason = blockedReason,
                    errorCode = errorCode,
                )
            } else {
                result(
                    task = task,
                    outcome = ListeningPendingUploadProcessOutcome.SkippedClaimLost,
                    errorCode = errorCode,
                )
            }
        } else {
            // The delay is based on the retryCount of the task as claimed. With the defaults, 0
            // gives 5000 ms and 3 gives 40000 ms. At 6 the value 160000 reaches half of 300000, so
            // it jumps to the cap of 300000.
            val nextAttemptAtMillis = now().saturatingAdd(retryDelayMillis(task.retryCount))
            val marked = pendingUploadRepository.markRetry(
                taskId = task.taskId,
                expectedClaimToken = claimToken,
                nextAttemptAtMillis = nextAttemptAtMillis,
                lastErrorCode = errorCode,
            ).getOrThrow()
            if (marked) {
                result(
                    task = task,
                    outcome = ListeningPendingUploadProcessOutcome.RetryScheduled,
                    errorCode = errorCode,
                )
            } else {
                result(
                    task = task,
                    outcome = ListeningPendingUploadProcessOutcome.SkippedClaimLost,
                    errorCode = errorCode,
                )
            }
        }
    }

    private fun ListeningPendingUploadTask.toRecordingIdentity(): ListeningRecordingIdentity =
        ListeningRecordingIdentity(
            ownerAccountKey = ownerAccountKey,
            sessionId = sessionId,
            recordingId = recordingId,
            generation = generation,
        )

    private fun ListeningPendingUploadTask.toRecordingSnapshot(
        resolvedMeetingId: String,
    ): ListeningRecordingSnapshot = ListeningRecordingSnapshot(
        ownerAccountKey = ownerAccountKey,
        sessionId = sessionId,
        nativeRecordingId = recordingId,
        generation = generation,
        meetingId = resolvedMeetingId,
        localAudioPath = localAudioPath,
        localAudioBytes = localAudioBytes,
        localAudioDurationMillis = localAudioDurationMillis,
    )

    /**
     * The session ends at the save time, and its elapsed time is the recorded local audio
     * duration. A missing meetingId throws, and the caller treats that as a retryable failure.
     */
    private fun ListeningPendingUploadTask.toProcessingRecoverySnapshot(
        savedAtMillis: Long,
    ): ListeningRecoverySnapshot = ListeningRecoverySnapshot(
        session = ListeningSession(
            ownerAccountKey = ownerAccountKey,
            generation = generation,
            sessionId = sessionId,
            meetingId = requireNotNull(meetingId) {
                "StopMeeting 成功后的补传任务必须包含 meetingId"
            },
            carrierSessionId = carrierSessionId,
            projectId = projectId,
            clawId = clawId,
            clawName = clawName,
            clawAvatarUrl = clawAvatarUrl,
            source = source,
            startedAtMillis = sessionStartedAtMillis,
            endedAtMillis = savedAtMillis,
            elapsedMillis = localAudioDurationMillis,
            networkMode = networkMode,
            localRecordingReason = localRecordingReason,
            null,
        ),
        savedAtMillis = savedAtMillis,
        phase = ListeningPhase.Processing,
        markers = markers,
    )

    /**
     * A null status, clawId or accountId counts as a match. The status must otherwise be Recording
     * or Paused.
     */
    private fun ListeningCurrentMeeting.isUsableBy(task: ListeningPendingUploadTask): Boolean {
        val statusAllows =
            status == null ||
                status == ListeningMeetingStatus.Recording ||
                status == ListeningMeetingStatus.Paused
        val clawMatches = clawId == null || clawId == task.clawId
        // Takes the part after the first colon, or the whole key if there is none. For "a:b" this
        // gives "b", and accountId may equal either "b" or "a:b".
        val ownerPrefix = task.ownerAccountKey.substringAfter(':', task.ownerAccountKey)
        val accountMatches = accountId == null ||
            accountId == ownerPrefix ||
            accountId == task.ownerAccountKey
        return statusAllows && clawMatches && accountMatches
    }

    /**
     * Ready means stopMeeting should be sent to meetingId. AlreadyClosed means the stored meeting
     * is already Closed.
     */
    private sealed interface MeetingResolution {
        data class Ready(
            val task: ListeningPendingUploadTask,
            val meetingId: String,
        ) : MeetingResolution

        data class AlreadyClosed(
            val task: ListeningPendingUploadTask,
        ) : MeetingResolution
    }

    /**
     * Thrown only by ensureAccountUnchanged and caught in processClaimedTask, so it never leaves
     * this class.
     */
    private class AccountChangedException : Exception()

    /**
     * Quota signals are checked first and win over code matching. Exceptions that are not
     * ListeningOperationException, and unmatched codes, return null, which means a retry.
     */
    private fun Throwable.blockedReasonOrNull(): ListeningPendingUploadBlockedReason? {
        val operationFailure = (this as? ListeningOperationException)?.failure
        if (
            operationFailure?.kind == ListeningFailureKind.QuotaExhausted ||
            operationFailure?.disposition == ListeningFailureDisposition.QuotaBlocked ||
            (this as? ListeningOperationException)?.code == QUOTA_EXHAUSTED_CODE
        ) {
            return ListeningPendingUploadBlockedReason.CommerceBlocked
        }
        return when ((this as? ListeningOperationException)?.code) {
            SESSION_EXPIRED_CODE -> ListeningPendingUploadBlockedReason.SessionExpired
            AUDIO_UNAVAILABLE_CODE, NO_AUDIO_CODE ->
                ListeningPendingUploadBlockedReason.LocalAudioUnavailable
            UPLOAD_UNSUPPORTED_CODE -> ListeningPendingUploadBlockedReason.NonRetryableFailure
            else -> {
                val operationCode = (this as? ListeningOperationException)?.code
                if (operationCode != null && operationCode.isBusinessRejectionCode()) {
                    ListeningPendingUploadBlockedReason.NonRetryableFailure
                } else {
                    null
                }
            }
        }
    }

    /**
     * Examples: "0" gives false and "42" gives true. "HTTP_404" gives true, "HTTP_429" and
     * "HTTP_503" give false, and "ABC" gives false.
     */
    private fun String.isBusinessRejectionCode(): Boolean {
        val numericValue = toLongOrNull()
        if (numericValue != null) {
            return numericValue != 0L
        }
        if (!startsWith("HTTP_")) {
            return false
        }
        val status = removePrefix("HTTP_").toIntOrNull() ?: return false
        return status in 400..499 && status !in RETRYABLE_HTTP_STATUS
    }

    /**
     * A missing or blank code falls back to the default retryable code, so the stored
     * lastErrorCode is never blank.
     */
    private fun Throwable.stableErrorCode(): String =
        (this as? ListeningOperationException)?.code
            ?.takeIf(String::isNotBlank)
            ?: DEFAULT_RETRY_ERROR_CODE

    /**
     * Comparing against half the cap avoids overflow from doubling, and the doubling limit bounds
     * the loop. A negative retryCount does no iterations and yields the base delay.
     */
    private fun retryDelayMillis(retryCount: Int): Long {
        var delay = baseRetryDelayMillis
        repeat(retryCount.coerceAtMost(MAX_BACKOFF_DOUBLINGS)) {
            delay = if (delay >= maxRetryDelayMillis / 2L) {
                maxRetryDelayMillis
            } else {
                (delay * 2L).coerceAtMost(maxRetryDelayMillis)
            }
        }
        return delay
    }

    /**
     * A negative clock value throws, which keeps lease times and retry times non-negative.
     */
    private fun now(): Long = currentTimeMillis().also { timestamp ->
        require(timestamp >= 0L) { "currentTimeMillis 不能为负数" }
    }

    private fun accountUnchanged(expectedAccount: ListeningAccountIdentity): Boolean =
        currentAccountIdentity() == expectedAccount

    private fun ensureAccountUnchanged(expectedAccount: ListeningAccountIdentity) {
        if (!accountUnchanged(expectedAccount)) throw AccountChangedException()
    }

    private fun result(
        task: ListeningPendingUploadTask,
        outcome: ListeningPendingUploadProcessOutcome,
        blockedReason: ListeningPendingUploadBlockedReason? = null,
        errorCode: String? = null,
    ): ListeningPendingUploadTaskProcessResult = ListeningPendingUploadTaskProcessResult(
        taskId = task.taskId,
        outcome = outcome,
        meetingId = task.meetingId,
        blockedReason = blockedReason,
        errorCode = errorCode,
    )

    /**
     * For example, Long.MAX_VALUE - 10 plus 20 returns Long.MAX_VALUE instead of wrapping to a
     * negative value.
     */
    private fun Long.saturatingAdd(value: Long): Long =
        if (Long.MAX_VALUE - this >= value) plus(value) else Long.MAX_VALUE

    /**
     * Defaults: a 60-second lease, a 5-second first retry and a 5-minute cap on the retry delay.
     */
    private companion object {
        const val DEFAULT_CLAIM_LEASE_MILLIS: Long = 60_000
        const val DEFAULT_RETRY_DELAY_MILLIS: Long = 5_000
        const val DEFAULT_MAX_RETRY_DELAY_MILLIS: Long = 5 * 60 * 1_000L
        const val MAX_BACKOFF_DOUBLINGS: Int = 30
        const val DEFAULT_RETRY_ERROR_CODE: String = "LISTENING_PENDING_UPLOAD_RETRYABLE"
        const val SESSION_EXPIRED_CODE: String = "700012006"
        const val QUOTA_EXHAUSTED_CODE: String = "1012001"
        const val AUDIO_UNAVAILABLE_CODE: String = "LISTENING_AUDIO_UNAVAILABLE"
        const val NO_AUDIO_CODE: String = "LISTENING_NO_AUDIO"
        const val UPLOAD_UNSUPPORTED_CODE: String = "LISTENING_UPLOAD_UNSUPPORTED"
        /**
         * These statuses are excluded from business rejection, so they leave the task retryable.
         */
        val RETRYABLE_HTTP_STATUS = setOf(408, 425, 429)
    }
}
