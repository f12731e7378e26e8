package com.elroren.data.listening

import com.elroren.domain.listening.ListeningOperationException
import java.util.concurrent.CancellationException
import com.elroren.api.claw.ClawApi
import com.elroren.api.claw.ClawGetUserClawInfoRequest
import com.elroren.api.claw_listening.ClawListeningApi
import com.elroren.api.claw_listening.ListenGetCurrentMeetingRequest
import com.elroren.api.claw_listening.ListenGetMeetingRequest
import com.elroren.api.claw_listening.ListenMarkMeetingRequest
import com.elroren.api.claw_listening.ListenMeeting
import com.elroren.api.claw_listening.ListenMeetingPostStatus
import com.elroren.api.claw_listening.ListenMeetingStatus
import com.elroren.api.claw_listening.ListenPauseMeetingRequest
import com.elroren.api.claw_listening.ListenResumeMeetingRequest
import com.elroren.api.claw_listening.ListenStartMeetingRequest
import com.elroren.domain.listening.ListeningAgent
import com.elroren.domain.listening.ListeningCurrentMeeting
import com.elroren.domain.listening.ListeningMarker
import com.elroren.domain.listening.ListeningMeeting
import com.elroren.domain.listening.ListeningMeetingPostStatus
import com.elroren.domain.listening.ListeningMeetingRepository
import com.elroren.domain.listening.ListeningMeetingStatus
import com.elroren.domain.listening.ListeningRealtimeEvent
import com.elroren.domain.listening.ListeningSpeaker
import com.elroren.domain.listening.ListeningStopMeetingRequest
import com.elroren.domain.listening.ListeningTodo
import com.elroren.runtime.realtime.RealtimeGateway
import kotlinx.coroutines.flow.Flow

private const val STOP_MEETING_INVALID_POST_STATUS_CODE = 1_000_421L

/**
 * The post_status values that, when found in the upload message, make the rejection code count as
 * success.
 */
private val STOP_MEETING_ACCEPTED_POST_STATUSES = setOf(3, 4, 5)

private fun Long?.orZero(): Long = this ?: 0L

/**
 * This returns true only when both checks pass. Example: code "1000421" with message "...
 * post_status=4" gives true. The same code with "post_status=2" gives false. A null, different or
 * non-numeric code, or a message without a numeric post_status, also gives false.
 */
private fun ListeningStopMeetingUploadResponse.isAlreadyAcceptedStopMeeting(): Boolean {
  if (code?.toLongOrNull() != STOP_MEETING_INVALID_POST_STATUS_CODE) return false

  val postStatus =
    Regex("post_status=(\\d+)")
      .find(message.orEmpty())
      ?.groupValues
      ?.getOrNull(1)
      ?.toIntOrNull()
  return postStatus in STOP_MEETING_ACCEPTED_POST_STATUSES
}

/**
 * Same catch shape as the repository methods, but for a non-suspending block: cancellation is
 * rethrown and every other throwable becomes a failure.
 */
internal fun <T> listeningResult(block: () -> T): Result<T> =
  try {
    Result.success(block())
  } catch (e: CancellationException) {
    throw e
  } catch (e: Throwable) {
    Result.failure(e)
  }

/**
 * Turns the numeric code into a string first, so both overloads share the single rule that only
 * "0" passes.
 */
internal fun ensureBusinessSuccess(
  operation: String,
  code: Double?,
  message: String?,
) {
  ensureBusinessSuccess(operation, normalizedBusinessCode(code), message)
}

internal fun ensureBusinessSuccess(
  operation: String,
  code: String?,
  message: String?,
) {
  // Anything other than the exact string "0" throws, including null. A blank message is replaced
  // by one naming the operation, with "missing" standing in for a null code.
  if (code == "0") return
  throw ListeningOperationException(
    operation = operation,
    code = code,
    message = message.takeUnless { it.isNullOrBlank() }
      ?: "旁听请求失败：operation=$operation code=${code ?: "missing"}",
  )
}

/**
 * Whole numbers lose the fraction: 0.0 becomes "0" and 1000421.0 becomes "1000421". A fractional
 * value stays as text, so 1.5 becomes "1.5" and then fails the "0" check. NaN and infinities map
 * to null, which also fails.
 */
private fun normalizedBusinessCode(code: Double?): String? {
  if (code != null) {
    if (code.isInfinite() || code.isNaN()) return null

    val integerCode = code.toLong()
    return if (integerCode.toDouble() == code) integerCode.toString() else code.toString()
  }
  return null
}

/**
 * Returns the trimmed value. The only check is that it is non-empty and every character is a
 * digit, so "0" passes and " 42 " yields "42".
 */
private fun String.requireInt64(field: String): String {
  val value = trim()
  require(value.isValidInt64()) { "$field 必须是正整数 ID" }
  return value
}

/**
 * Does not trim. When applied directly to server fields, a value with surrounding spaces is
 * treated as invalid.
 */
private fun String.isValidInt64(): Boolean =
  isNotEmpty() && all { it.isDigit() }

/**
 * `accountScopedListeningApi` builds an API for a given account ID. Its default ignores the ID and
 * returns the shared `listeningApi`.
 */
class CozeListeningMeetingRepository(
    private val clawApi: ClawApi,
    private val listeningApi: ClawListeningApi,
    private val realtimeGateway: RealtimeGateway,
    private val stopMeetingUploader: ListeningStopMeetingUploader,
    private val accountScopedListeningApi: (String) -> ClawListeningApi = { listeningApi },
) : ListeningMeetingRepository {
    override suspend fun getDefaultAgent(): Result<ListeningAgent> = try {
        val response = clawApi.getUserClawInfo(ClawGetUserClawInfoRequest()).getOrThrow()
        ensureBusinessSuccess("get_default_agent", response.code, response.msg)
        // A null payload is reported as a missing agent, while an agent whose claw_id is not
        // digit-only is reported as invalid. A blank name falls back to a fixed default and a
        // blank avatar becomes null.
        val agent = response.data?.userClawInfo ?: throw ListeningOperationException(
            operation = "get_default_agent",
            code = "LISTENING_DEFAULT_AGENT_MISSING",
            message = "当前账号没有可用于旁听的默认 Agent",
        )
        Result.success(
            ListeningAgent(
                clawId = agent.clawId?.takeIf { value -> value.isValidInt64() } ?: throw ListeningOperationException(
                    operation = "get_default_agent",
                    code = "LISTENING_DEFAULT_AGENT_INVALID",
                    message = "默认 Agent 缺少有效 claw_id",
                ),
                name = agent.name?.takeIf { value -> value.isNotBlank() } ?: "扣子",
                avatarUrl = agent.avatarUrl?.takeIf { value -> value.isNotBlank() },
            ),
        )
    } catch (error: CancellationException) {
        throw error
    } catch (error: Throwable) {
        Result.failure(error)
    }

    override suspend fun startMeeting(clawId: String): Result<String> = try {
        val response = listeningApi.listenStartMeeting(
            ListenStartMeetingRequest(clawId = clawId.requireInt64("clawId")),
        ).getOrThrow()
        ensureBusinessSuccess("start_meeting", response.code, response.msg)
        // A success code alone is not enough: the response must also carry a digit-only
        // meeting_id.
        val meetingId = response.data?.meetingId?.takeIf { value -> value.isValidInt64() } ?: throw ListeningOperationException(
            operation = "start_meeting",
            code = "LISTENING_INVALID_RESPONSE",
            message = "StartMeeting 成功响应缺少有效 meeting_id",
        )
        Result.success(meetingId)
    } catch (error: CancellationException) {
        throw error
    } catch (error: Throwable) {
        Result.failure(error)
    }

    override suspend fun getCurrentMeeting(): Result<ListeningCurrentMeeting?> = try {
        val response = listeningApi.listenGetCurrentMeeting(ListenGetCurrentMeetingRequest()).getOrThrow()
        ensureBusinessSuccess("get_current_meeting", response.code, response.msg)
        // A missing payload or meeting means there is no current meeting and returns
        // success(null). A meeting without a valid meeting_id still fails through
        // `invalidMeeting`.
        Result.success(response.data?.meeting?.toCurrentMeeting())
    } catch (error: CancellationException) {
        throw error
    } catch (error: Throwable) {
        Result.failure(error)
    }

    override suspend fun getMeeting(meetingId: String): Result<ListeningMeeting> = loadMeeting(
        requestApi = listeningApi,
        meetingId = meetingId,
    )

    override suspend fun getMeeting(
        meetingId: String,
        accountId: String?,
    ): Result<ListeningMeeting> {
        // A null or blank account ID falls back to the shared API, the same path as the
        // one-argument overload.
        val normalizedAccountId = accountId?.trim()?.takeIf(String::isNotEmpty)
        val meetingApi = normalizedAccountId?.let(accountScopedListeningApi) ?: listeningApi
        return loadMeeting(
            requestApi = meetingApi,
            meetingId = meetingId,
        )
    }

    private suspend fun loadMeeting(
        requestApi: ClawListeningApi,
        meetingId: String,
    ): Result<ListeningMeeting> = try {
        val response = requestApi.listenGetMeeting(
            ListenGetMeetingRequest(meetingId = meetingId.requireInt64("meetingId")),
        ).getOrThrow()
        ensureBusinessSuccess("get_meeting", response.code, response.msg)
        // A success response without a meeting throws IllegalStateException here, which is caught
        // into a failure.
        Result.success(checkNotNull(response.data?.meeting) { "旁听会议不存在" }.toDomain())
    } catch (error: CancellationException) {
        throw error
    } catch (error: Throwable) {
        Result.failure(error)
    }

    override suspend fun pauseMeeting(meetingId: String): Result<Unit> = try {
        val response = listeningApi.listenPauseMeeting(
            ListenPauseMeetingRequest(meetingId = meetingId.requireInt64("meetingId")),
        ).getOrThrow()
        ensureBusinessSuccess("pause_meeting", response.code, response.msg)
        Result.success(Unit)
    } catch (error: CancellationException) {
        throw error
    } catch (error: Throwable) {
        Result.failure(error)
    }

    override suspend fun resumeMeeting(meetingId: String): Result<Unit> = try {
        val response = listeningApi.listenResumeMeeting(
            ListenResumeMeetingRequest(meetingId = meetingId.requireInt64("meetingId")),
        ).getOrThrow()
        ensureBusinessSuccess("resume_meeting", response.code, response.msg)
        Result.success(Unit)
    } catch (error: CancellationException) {
        throw error
    } catch (error: Throwable) {
        Result.failure(error)
    }

    override suspend fun markMeeting(
        meetingId: String,
        atMillis: Long,
    ): Result<Unit> = try {
        // Rejected before any request is sent. The time is passed to the API as a decimal string.
        require(atMillis >= 0L) { "旁听标记时间不能为负数" }
        val response = listeningApi.listenMarkMeeting(
            ListenMarkMeetingRequest(
                meetingId = meetingId.requireInt64("meetingId"),
                timeMs = atMillis.toString(),
            ),
        ).getOrThrow()
        ensureBusinessSuccess("mark_meeting", response.code, response.msg)
        Result.success(Unit)
    } catch (error: CancellationException) {
        throw error
    } catch (error: Throwable) {
        Result.failure(error)
    }

    override suspend fun stopMeeting(request: ListeningStopMeetingRequest): Result<Unit> = try {
        val meetingId = request.meetingId.requireInt64("meetingId")
        val recording = request.recording
        // A null recording is allowed and is passed to the uploader as is. With a recording, a
        // path is required. A null byte count skips the size check; a count of 44 or less fails
        // with LISTENING_NO_AUDIO, while 45 proceeds.
        if (recording != null) {
            require(!recording.localAudioPath.isNullOrBlank()) { "StopMeeting 携带录音快照时必须提供本地音频路径" }
            val localAudioBytes = recording.localAudioBytes
            if (localAudioBytes != null && localAudioBytes <= WAV_HEADER_BYTES) {
                throw ListeningOperationException(
                    operation = "stop_meeting_upload",
                    code = "LISTENING_NO_AUDIO",
                    message = "本地旁听录音没有可上传的音频数据",
                )
            }
        }
        val uploadResponse = stopMeetingUploader.upload(
            meetingId = meetingId,
            recording = recording,
        )
        // A null upload response takes this branch and then fails as code "missing". An accepted
        // rejection skips the business check entirely and counts as success.
        if (uploadResponse?.isAlreadyAcceptedStopMeeting() != true) {
            ensureBusinessSuccess("stop_meeting_upload", uploadResponse?.code, uploadResponse?.message)
        }
        Result.success(Unit)
    } catch (error: CancellationException) {
        throw error
    } catch (error: Throwable) {
        Result.failure(error)
    }

    // Not wrapped in a `Result`: an invalid meeting ID throws IllegalArgumentException at call
    // time, before any Flow is returned.
    override fun observeEvents(meetingId: String): Flow<ListeningRealtimeEvent> = observeListeningMeetingEvents(
        meetingId.requireInt64("meetingId"),
        realtimeGateway,
    )

    private fun ListenMeeting.toCurrentMeeting(): ListeningCurrentMeeting = ListeningCurrentMeeting(
        meetingId = meetingId?.takeIf { value -> value.isValidInt64() } ?: invalidMeeting(field = "meeting_id"),
        accountId = accountId?.takeIf { value -> value.isNotBlank() },
        clawId = clawId?.takeIf { value -> value.isNotBlank() },
        status = status.toDomainOrNull(),
    )

    // Only meeting_id, status and started_at_ms are required; a missing one throws through
    // `invalidMeeting`. Blank optional strings become null, while account and claw IDs become
    // empty strings.
    private fun ListenMeeting.toDomain(): ListeningMeeting = ListeningMeeting(
        meetingId = meetingId?.takeIf { value -> value.isValidInt64() } ?: invalidMeeting(field = "meeting_id"),
        accountId = accountId.orEmpty(),
        clawId = clawId.orEmpty(),
        status = status.toDomainOrNull() ?: invalidMeeting(field = "status"),
        postStatus = when (postStatus) {
            null -> null
            ListenMeetingPostStatus.PendingStart -> ListeningMeetingPostStatus.PendingStart
            ListenMeetingPostStatus.PendingAudioUpload -> ListeningMeetingPostStatus.PendingAudioUpload
            ListenMeetingPostStatus.PendingTranscript -> ListeningMeetingPostStatus.PendingTranscript
            ListenMeetingPostStatus.PendingSummary -> ListeningMeetingPostStatus.PendingSummary
            ListenMeetingPostStatus.Done -> ListeningMeetingPostStatus.Done
            ListenMeetingPostStatus.Failed -> ListeningMeetingPostStatus.Failed
        },
        startedAtMillis = startedAtMs?.toLongOrNull() ?: invalidMeeting(field = "started_at_ms"),
        endedAtMillis = endedAtMs?.toLongOrNull(),
        transcriptUrl = transcriptUrl?.takeIf { value -> value.isNotBlank() },
        audioUrl = audioUrl?.takeIf { value -> value.isNotBlank() },
        summaryUrl = summaryUrl?.takeIf { value -> value.isNotBlank() },
        summaryCoverUrl = summaryCoverUrl?.takeIf { value -> value.isNotBlank() },
        title = meetingTitle?.takeIf { value -> value.isNotBlank() },
        postFailureReason = postFailureReason?.takeIf { value -> value.isNotBlank() },
        speakers = speakers.orEmpty().mapIndexed { index, speaker ->
            val defaultNumber = index + 1
            // Fallbacks use the 1-based position: for meeting "77", a second speaker without
            // voiceprint ID or name gets "77-speaker-2" and "说话人2".
            ListeningSpeaker(
                speakerId = speaker.voiceprintId?.takeIf { value -> value.isNotBlank() } ?: "${meetingId}-speaker-${defaultNumber}",
                name = speaker.name?.takeIf { value -> value.isNotBlank() } ?: "说话人${defaultNumber}",
                avatarUrl = speaker.avatarUrl?.takeIf { value -> value.isNotBlank() },
            )
        },
        todos = summaryTodo.orEmpty().mapIndexedNotNull { index, todo ->
            val defaultNumber = index + 1
            todo.content.orEmpty().trim().takeIf(String::isNotEmpty)?.let { title ->
                ListeningTodo(
                    id = "${meetingId}-todo-${defaultNumber}",
                    content = title,
                    ownerNames = todo.matchedExecutors.orEmpty()
                        .mapNotNull { executor -> executor.name?.trim()?.takeIf(String::isNotEmpty) }
                        .ifEmpty { todo.executors.orEmpty().mapNotNull { value -> value.trim().takeIf(String::isNotEmpty) } },
                    dueAtMillis = todo.startTime
                        ?.toLongOrNull()
                        ?.takeIf { value -> value > 0L }
                        // Second-based timestamps are converted to milliseconds.
                        ?.let { value -> if (value < MILLIS_TIMESTAMP_THRESHOLD) value * 1_000L else value },
                )
            }
        },
        serverMarkers = markers.orEmpty().mapIndexedNotNull { index, marker ->
            val defaultNumber = index + 1
            // Unparsable or negative times are dropped. Times at or after the start become offsets
            // from it, and earlier ones are kept as given. With start 1_000_000, a marker at
            // 1_005_000 becomes 5_000, and one at 3_000 stays 3_000. The id includes the raw
            // value, as in "77-marker-1-1005000".
            marker.timeMs
                ?.toLongOrNull()
                ?.takeIf { value -> value >= 0L }
                ?.let { value ->
                    ListeningMarker(
                        id = "$meetingId-marker-$defaultNumber-$value",
                        atMillis = if (value >= startedAtMs.orEmpty().toLongOrNull().orZero()) {
                            value - startedAtMs.orEmpty().toLongOrNull().orZero()
                        } else {
                            value
                        },
                    )
                }
        },
    )

    // Exhaustive over the API enum, so a new API status requires a new branch here before this
    // compiles.
    private fun ListenMeetingStatus?.toDomainOrNull(): ListeningMeetingStatus? =
        when (this) {
            null -> null
            ListenMeetingStatus.Recording -> ListeningMeetingStatus.Recording
            ListenMeetingStatus.Paused -> ListeningMeetingStatus.Paused
            ListenMeetingStatus.Closed -> ListeningMeetingStatus.Closed
        }

    // Returns Nothing, so it can sit on the right of `?:` in the mapping expressions.
    private fun invalidMeeting(field: String): Nothing =
        throw ListeningOperationException(
            operation = "map_meeting",
            code = "LISTENING_INVALID_RESPONSE",
            message = "Meeting 响应缺少有效字段：$field",
        )

    private companion object {
        // Due times below this value are read as seconds and multiplied by 1000; values at or
        // above it are kept as milliseconds.
        private const val MILLIS_TIMESTAMP_THRESHOLD = 1_000_000_000_000L

        // A recording of at most this many bytes holds no data beyond a standard WAV header, so
        // `stopMeeting` refuses to upload it.
        private const val WAV_HEADER_BYTES = 44L
    }
}
