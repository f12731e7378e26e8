/*
 * Adapts a runtime recording service to the domain recording and local audio archive interfaces.
 * Each public operation trims and checks its input, converts domain identities and pause
 * protection into runtime types, and calls the service. Snapshots coming back are converted to
 * domain types. Every operation runs through recordingResult, which allows one operation at a time
 * on a shared mutex and turns any error except cancellation into a failed Result. Archive
 * operations also need the service to implement the archive service; otherwise they fail with the
 * Unavailable category, which maps to a terminal UnsupportedPlatform failure.
 */
package com.elroren.data.listening

import com.elroren.domain.listening.ListeningFailure
import com.elroren.domain.listening.ListeningFailureDisposition
import com.elroren.domain.listening.ListeningFailureKind
import com.elroren.domain.listening.ListeningLocalAudioArchive
import com.elroren.domain.listening.ListeningNetworkMode
import com.elroren.domain.listening.ListeningOperationException
import com.elroren.domain.listening.ListeningRecordingEvent
import com.elroren.domain.listening.ListeningRecordingIdentity
import com.elroren.domain.listening.ListeningRecordingPauseProtection
import com.elroren.domain.listening.ListeningRecordingPauseReason
import com.elroren.domain.listening.ListeningRecordingRuntime
import com.elroren.domain.listening.ListeningRecordingSnapshot
import com.elroren.domain.listening.ListeningRecordingStartRequest
import com.elroren.runtime.CozeRuntimeException
import com.elroren.runtime.listening.CozeListeningPauseProtection
import com.elroren.runtime.listening.CozeListeningPauseReason
import com.elroren.runtime.listening.CozeListeningRecordingArchiveService
import com.elroren.runtime.listening.CozeListeningRecordingEvent
import com.elroren.runtime.listening.CozeListeningRecordingIdentity
import com.elroren.runtime.listening.CozeListeningRecordingService
import com.elroren.runtime.listening.CozeListeningRecordingSnapshot
import com.elroren.runtime.listening.CozeListeningRecordingStartRequest
import com.elroren.runtime.observability.RuntimeErrorCategory
import com.elroren.runtime.observability.toRuntimeErrorMetadata
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.sync.Mutex
import kotlinx.coroutines.sync.withLock
import java.util.concurrent.CancellationException

/**
 * 将统一录音服务适配为数据层事实来源；只经域接口向上交付稳定模型。
 */
class CozeListeningRecordingRuntime(
    private val service: CozeListeningRecordingService
) : ListeningRecordingRuntime, ListeningLocalAudioArchive {
    /**
     * Shared by every operation, so a second call suspends until the first block, including its
     * service call, finishes. Mutex is not reentrant, so a block that called another operation of
     * this instance would wait forever.
     */
    private val operationMutex = Mutex()

    /**
     * Built once at construction from the service's event stream and this adapter, whose internal
     * converters are visible to it. Collecting it does not take operationMutex.
     */
    override val events: Flow<ListeningRecordingEvent> = ListeningRecordingEventFlow(service.events, this)

    override suspend fun start(request: ListeningRecordingStartRequest): Result<ListeningRecordingSnapshot> = recordingResult(
        operation = "recording_start"
    ) {
        // Only the trimmed values are sent on, so " s1 " becomes "s1". A value that is blank after
        // trimming fails require, and the caller gets a failed Result rather than an exception.
        val sessionId = request.sessionId.trim()
        val ownerAccountKey = request.ownerAccountKey.trim()
        require(sessionId.isNotEmpty()) { "sessionId 不能为空" }
        require(ownerAccountKey.isNotEmpty()) { "ownerAccountKey 不能为空" }
        // A missing, empty or whitespace-only meetingId becomes null, so the service never
        // receives a blank id.
        val requestMeetingId = request.meetingId?.trim()?.takeIf { it.isNotEmpty() }
        if (request.networkMode == ListeningNetworkMode.Realtime) {
            // Only Realtime mode needs a meetingId up front. Other modes may start with null and
            // get one later through bindMeeting.
            require(requestMeetingId?.isNotBlank() == true) { "在线旁听启动前必须取得 meetingId" }
        }
        service.start(CozeListeningRecordingStartRequest(
            ownerAccountKey = ownerAccountKey,
            generation = request.generation,
            sessionId = sessionId,
            meetingId = requestMeetingId
        )).toDomain()
    }

    /**
     * The expected identity is passed on unchanged, apart from the type conversion. Only the
     * meetingId is trimmed and checked for emptiness.
     */
    override suspend fun bindMeeting(
        expectedIdentity: ListeningRecordingIdentity,
        meetingId: String
    ): Result<Unit> = recordingResult(
        operation = "recording_bind_meeting"
    ) {
        val normalizedMeetingId = meetingId.trim()
        require(normalizedMeetingId.isNotEmpty()) { "meetingId 不能为空" }
        service.bindMeeting(expectedIdentity.toRuntime(), normalizedMeetingId)
    }

    /**
     * A null protection is forwarded as null rather than rejected.
     */
    override suspend fun updatePauseProtection(
        expectedIdentity: ListeningRecordingIdentity,
        protection: ListeningRecordingPauseProtection?
    ): Result<Unit> = recordingResult("recording_update_pause_protection") {
        service.updatePauseProtection(
            expectedIdentity = expectedIdentity.toRuntime(),
            protection = protection?.toRuntime()
        )
    }

    override suspend fun pause(expectedIdentity: ListeningRecordingIdentity): Result<ListeningRecordingSnapshot> =
        recordingResult("recording_pause") {
            service.pause(expectedIdentity.toRuntime()).toDomain()
        }

    override suspend fun currentSnapshot(): Result<ListeningRecordingSnapshot?> = recordingResult(
        operation = "recording_snapshot"
    ) {
        service.currentSnapshot()?.toDomain()
    }

    override suspend fun delete(expectedIdentity: ListeningRecordingIdentity): Result<Unit> = recordingResult("recording_delete") {
        service.delete(expectedIdentity.toRuntime())
    }

    override suspend fun hidePresentation(expectedIdentity: ListeningRecordingIdentity): Result<Unit> = recordingResult(
        operation = "recording_hide_presentation"
    ) {
        service.hidePresentation(expectedIdentity.toRuntime())
    }

    /**
     * Fails in two ways: a service without archive support gives the terminal UnsupportedPlatform
     * failure, and a null source from the archive makes checkNotNull throw, which becomes a
     * Retryable RecordingUnavailable failure carrying that message.
     */
    override suspend fun resolvePlaybackSource(localAudioPath: String): Result<String> = recordingResult(
        operation = "recording_resolve_playback_source"
    ) {
        val normalizedPath = localAudioPath.trim()
        require(normalizedPath.isNotEmpty()) { "旁听本地音频路径不能为空" }
        checkNotNull(archiveService().resolvePlaybackSource(normalizedPath)) { "旁听本地音频无法播放" }
    }

    override suspend fun resume(expectedIdentity: ListeningRecordingIdentity): Result<ListeningRecordingSnapshot> = recordingResult(
        operation = "recording_resume"
    ) {
        service.resume(expectedIdentity.toRuntime()).toDomain()
    }

    override suspend fun retainForPlayback(expectedIdentity: ListeningRecordingIdentity): Result<Unit> = recordingResult(
        operation = "recording_retain_for_playback"
    ) {
        // Like resolvePlaybackSource, this depends on archiveService(), so it fails on services
        // that only record.
        archiveService().retainForPlayback(expectedIdentity.toRuntime())
    }

    override suspend fun stop(
        expectedIdentity: ListeningRecordingIdentity,
        maximumDurationMillis: Long
    ): Result<ListeningRecordingSnapshot> = recordingResult(
        operation = "recording_stop"
    ) {
        // Zero passes this check; only negative values such as -1 are rejected before the service
        // is reached.
        require(maximumDurationMillis >= 0L) { "录音最大时长不能为负数" }
        service.stop(
            expectedIdentity = expectedIdentity.toRuntime(),
            maximumDurationMillis = maximumDurationMillis
        ).toDomain()
    }

    /**
     * Casts at call time instead of at construction, so the recording operations still work on
     * services without archive support.
     */
    private fun archiveService(): CozeListeningRecordingArchiveService {
        val archiveService = service as? CozeListeningRecordingArchiveService
            ?: throw CozeRuntimeException(
                code = "listening_recording_archive_unavailable",
                message = "当前平台不支持旁听本地录音回放归档",
                category = RuntimeErrorCategory.Unavailable
            )
        // The CozeRuntimeException thrown above carries the Unavailable category, which
        // toRecordingFailure turns into a terminal failure instead of a retryable one.
        return archiveService
    }

    /**
     * Renames fields on the way out: recordingId becomes nativeRecordingId, audioBytes becomes
     * localAudioBytes, and durationMillis becomes localAudioDurationMillis.
     */
    internal fun CozeListeningRecordingSnapshot.toDomain(): ListeningRecordingSnapshot =
        ListeningRecordingSnapshot(
            ownerAccountKey = ownerAccountKey,
            sessionId = sessionId,
            nativeRecordingId = recordingId,
            generation = generation,
            meetingId = meetingId,
            localAudioPath = localAudioPath,
            localAudioBytes = audioBytes,
            localAudioDurationMillis = durationMillis,
            isRecording = isRecording,
            isFinalized = isFinalized
        )

    internal fun CozeListeningRecordingIdentity.toDomain(): ListeningRecordingIdentity =
        ListeningRecordingIdentity(
            ownerAccountKey = ownerAccountKey,
            sessionId = sessionId,
            recordingId = recordingId,
            generation = generation
        )

    private fun ListeningRecordingIdentity.toRuntime(): CozeListeningRecordingIdentity =
        CozeListeningRecordingIdentity(
            ownerAccountKey = ownerAccountKey,
            sessionId = sessionId,
            recordingId = recordingId,
            generation = generation
        )

    private fun ListeningRecordingPauseProtection.toRuntime(): CozeListeningPauseProtection =
        CozeListeningPauseProtection(
            deadlineAtMillis = deadlineAtMillis,
            reason = when (reason) {
                ListeningRecordingPauseReason.FreeQuotaExhausted -> CozeListeningPauseReason.FreeQuotaExhausted
                ListeningRecordingPauseReason.MeetingLimitReached -> CozeListeningPauseReason.MeetingLimitReached
                ListeningRecordingPauseReason.OfflineLimitReached -> CozeListeningPauseReason.OfflineLimitReached
            }
        )

    internal fun CozeListeningPauseReason.toDomain(): ListeningRecordingPauseReason = when (this) {
        CozeListeningPauseReason.FreeQuotaExhausted -> ListeningRecordingPauseReason.FreeQuotaExhausted
        CozeListeningPauseReason.MeetingLimitReached -> ListeningRecordingPauseReason.MeetingLimitReached
        CozeListeningPauseReason.OfflineLimitReached -> ListeningRecordingPauseReason.OfflineLimitReached
    }

    /**
     * The event's own reason text takes precedence over the error's message when building the
     * failure.
     */
    internal fun CozeListeningRecordingEvent.Interrupted.toListeningFailure(): ListeningFailure =
        error.toRecordingFailure(reason)

    /**
     * Unavailable is the only category treated as terminal. Any other category, or a null
     * throwable, gives a Retryable RecordingUnavailable failure. For the message, a reason of " "
     * is blank, so the throwable's message is used, and with no throwable the message is null.
     */
    private fun Throwable?.toRecordingFailure(message: String? = null): ListeningFailure {
        val category = this?.toRuntimeErrorMetadata()?.category
        val kind = if (category == RuntimeErrorCategory.Unavailable) {
            ListeningFailureKind.UnsupportedPlatform
        } else {
            ListeningFailureKind.RecordingUnavailable
        }
        val disposition = if (category == RuntimeErrorCategory.Unavailable) {
            ListeningFailureDisposition.Terminal
        } else {
            ListeningFailureDisposition.Retryable
        }
        return ListeningFailure(
            kind = kind,
            disposition = disposition,
            message = message?.takeIf(String::isNotBlank) ?: this?.message
        )
    }

    /**
     * Covers both the lock wait and the block, so exceptions from validation, conversion and the
     * service all end up in the same failure shape.
     */
    private suspend fun <T> recordingResult(
        operation: String,
        block: suspend () -> T
    ): Result<T> = try {
        Result.success(operationMutex.withLock { block() })
    } catch (cause: CancellationException) {
        throw cause
    } catch (cause: Throwable) {
        Result.failure(
            ListeningOperationException(
                operation = operation,
                code = cause.toRuntimeErrorMetadata().platformCode,
                message = cause.message ?: "旁听录音操作失败",
                failure = cause.toRecordingFailure(),
                cause = cause
            )
        )
    }
}
