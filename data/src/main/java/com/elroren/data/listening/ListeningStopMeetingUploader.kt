/*
 * Declares a suspending upload of a meeting id and an optional recording snapshot, giving back a
 * nullable response.
 */
package com.elroren.data.listening

import com.elroren.domain.listening.ListeningRecordingSnapshot

interface ListeningStopMeetingUploader {
    suspend fun upload(meetingId: String, recording: ListeningRecordingSnapshot?): ListeningStopMeetingUploadResponse?
}
