/*
 * Contract for the recording owner. start begins a recording, and each later control call except
 * close takes an expectedIdentity naming the recording it targets. State changes reach callers
 * separately through the events flow, and currentSnapshot may return null.
 */
package com.elroren.runtime.listening

import kotlinx.coroutines.flow.Flow

/**
 * 录音 owner 的外部契约。
 */
interface CozeListeningRecordingService {
    val events: Flow<CozeListeningRecordingEvent>

    suspend fun currentSnapshot(): CozeListeningRecordingSnapshot?

    suspend fun start(request: CozeListeningRecordingStartRequest): CozeListeningRecordingSnapshot

    suspend fun bindMeeting(
        expectedIdentity: CozeListeningRecordingIdentity,
        meetingId: String,
    ): CozeListeningRecordingSnapshot

    suspend fun updatePauseProtection(
        expectedIdentity: CozeListeningRecordingIdentity,
        protection: CozeListeningPauseProtection?,
    )

    suspend fun pause(expectedIdentity: CozeListeningRecordingIdentity): CozeListeningRecordingSnapshot

    suspend fun resume(expectedIdentity: CozeListeningRecordingIdentity): CozeListeningRecordingSnapshot

    /**
     * maximumDurationMillis defaults to 0L, and what zero means is left to the implementation.
     */
    suspend fun stop(
        expectedIdentity: CozeListeningRecordingIdentity,
        maximumDurationMillis: Long = 0L,
    ): CozeListeningRecordingSnapshot

    suspend fun delete(expectedIdentity: CozeListeningRecordingIdentity)

    suspend fun hidePresentation(expectedIdentity: CozeListeningRecordingIdentity)

    /**
     * close is the only operation here that is not suspending.
     */
    fun close()
}
