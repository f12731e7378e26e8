/*
 * Meeting operations where each suspend call wraps its outcome in a Result, while observeEvents
 * gives a Flow of one meeting's realtime events.
 */
package com.elroren.domain.listening

import kotlinx.coroutines.flow.Flow

interface ListeningMeetingRepository {
    suspend fun getDefaultAgent(): Result<ListeningAgent>
    suspend fun getCurrentMeeting(): Result<ListeningCurrentMeeting?>
    suspend fun startMeeting(clawId: String): Result<String>
    suspend fun getMeeting(meetingId: String): Result<ListeningMeeting>
    /**
     * Default body drops accountId and delegates to the one-argument getMeeting, so
     * implementations override it only when the account matters.
     */
    suspend fun getMeeting(
        meetingId: String,
        accountId: String?,
    ): Result<ListeningMeeting> = getMeeting(meetingId)
    suspend fun pauseMeeting(meetingId: String): Result<Unit>
    suspend fun resumeMeeting(meetingId: String): Result<Unit>
    suspend fun stopMeeting(request: ListeningStopMeetingRequest): Result<Unit>
    suspend fun markMeeting(
        meetingId: String,
        atMillis: Long,
    ): Result<Unit>
    fun observeEvents(meetingId: String): Flow<ListeningRealtimeEvent>
}
