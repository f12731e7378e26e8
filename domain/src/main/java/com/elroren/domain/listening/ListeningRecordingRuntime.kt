/*
 * Declares the native recording operations for listening, with an events flow alongside them and
 * every call returning a Result. Once a recording has started, each call that acts on it takes the
 * identity the caller expects. This lets a call be tied to one specific recording and generation.
 */
package com.elroren.domain.listening

import kotlinx.coroutines.flow.Flow

/** 旁听原生录音执行接口。 */
interface ListeningRecordingRuntime {
    val events: Flow<ListeningRecordingEvent>

    /**
     * A successful Result may still hold a null snapshot.
     */
    suspend fun currentSnapshot(): Result<ListeningRecordingSnapshot?>

    suspend fun start(request: ListeningRecordingStartRequest): Result<ListeningRecordingSnapshot>

    /**
     * The stop result is nullable, and maximumDurationMillis defaults to 0.
     */
    suspend fun stop(
        expectedIdentity: ListeningRecordingIdentity,
        maximumDurationMillis: Long = 0L
    ): Result<ListeningRecordingSnapshot?>

    suspend fun pause(expectedIdentity: ListeningRecordingIdentity): Result<ListeningRecordingSnapshot>

    suspend fun resume(expectedIdentity: ListeningRecordingIdentity): Result<ListeningRecordingSnapshot>

    suspend fun bindMeeting(expectedIdentity: ListeningRecordingIdentity, meetingId: String): Result<Unit>

    suspend fun updatePauseProtection(
        expectedIdentity: ListeningRecordingIdentity,
        protection: ListeningRecordingPauseProtection?
    ): Result<Unit>

    suspend fun hidePresentation(expectedIdentity: ListeningRecordingIdentity): Result<Unit>

    suspend fun delete(expectedIdentity: ListeningRecordingIdentity): Result<Unit>
}
