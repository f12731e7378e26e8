/*
 * Invoking it asks the store's meeting repository to stop the captured meeting, passing null as
 * the request's second argument.
 */
package com.elroren.feature.listening

import com.elroren.domain.listening.ListeningStopMeetingRequest

internal class StopMeetingCall(
    private val store: ListeningStore,
    private val meetingId: String,
) {
    suspend operator fun invoke(): Result<Unit> {
        return store.meetingRepository.stopMeeting(
            request = ListeningStopMeetingRequest(meetingId, null),
        )
    }
}
