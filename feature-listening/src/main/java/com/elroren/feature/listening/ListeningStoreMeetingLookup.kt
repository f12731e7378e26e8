/*
 * Fetches a listening meeting by id, returning the repository's Result unchanged.
 */
package com.elroren.feature.listening

import com.elroren.domain.listening.ListeningMeeting

internal suspend fun ListeningStore.lookupMeeting(meetingId: String): Result<ListeningMeeting> =
    meetingRepository.getMeeting(meetingId)
