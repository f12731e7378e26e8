/*
 * Fills the recording service role on a platform where recording cannot run. Every operation fails
 * at once with a CozeRuntimeException in the Unavailable category. The exception's message names
 * the platform, the attempted operation and the given reason. The event stream emits nothing and
 * closing does nothing, so callers can hold this object like a working service.
 */
package com.elroren.runtime.listening

import com.elroren.runtime.CozeRuntimeException
import com.elroren.runtime.observability.RuntimeErrorCategory

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.emptyFlow

class UnavailableCozeListeningRecordingService(
    private val platform: String,
    private val reason: String,
) : CozeListeningRecordingService {
    /**
     * Completes at once without emitting, so collectors never receive recording events from this
     * service.
     */
    override val events: Flow<CozeListeningRecordingEvent> = emptyFlow()

    override suspend fun start(request: CozeListeningRecordingStartRequest): CozeListeningRecordingSnapshot {
        unavailable("start")
    }

    override suspend fun bindMeeting(
        expectedIdentity: CozeListeningRecordingIdentity,
        meetingId: String,
    ): CozeListeningRecordingSnapshot {
        unavailable("bindMeeting")
    }

    override suspend fun updatePauseProtection(
        expectedIdentity: CozeListeningRecordingIdentity,
        protection: CozeListeningPauseProtection?,
    ) {
        unavailable("updatePauseProtection")
    }

    override suspend fun pause(expectedIdentity: CozeListeningRecordingIdentity): CozeListeningRecordingSnapshot {
        unavailable("pause")
    }

    override suspend fun hidePresentation(expectedIdentity: CozeListeningRecordingIdentity) {
        unavailable("hidePresentation")
    }

    override suspend fun resume(expectedIdentity: CozeListeningRecordingIdentity): CozeListeningRecordingSnapshot {
        unavailable("resume")
    }

    override suspend fun stop(
        expectedIdentity: CozeListeningRecordingIdentity,
        maximumDurationMillis: Long,
    ): CozeListeningRecordingSnapshot {
        unavailable("stop")
    }

    override suspend fun currentSnapshot(): CozeListeningRecordingSnapshot {
        unavailable("currentSnapshot")
    }

    override suspend fun delete(expectedIdentity: CozeListeningRecordingIdentity) {
        unavailable("delete")
    }

    /**
     * Holds nothing to release, so close succeeds and can be called repeatedly.
     */
    override fun close() = Unit

    /**
     * Returns Nothing, so each override can end with this call without producing a value of its
     * declared type.
     */
    private fun unavailable(operation: String): Nothing {
        throw CozeRuntimeException(
            code = ERROR_CODE,
            message = "旁听录音不可用：platform=$platform operation=$operation reason=$reason",
            category = RuntimeErrorCategory.Unavailable,
        )
    }

    private companion object {
        /**
         * One stable code for every failure here; the message carries the per-call details.
         */
        const val ERROR_CODE = "listening_recording_unavailable"
    }
}
