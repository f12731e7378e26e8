/*
 * Records a marker on a server meeting by sending only its timestamp.
 */
package com.elroren.feature.listening

import com.elroren.domain.listening.ListeningMarker

internal suspend fun ListeningStore.markMeeting(
    meetingId: String,
    marker: ListeningMarker
): Result<Unit> =
    meetingRepository.markMeeting(meetingId, marker.atMillis)
