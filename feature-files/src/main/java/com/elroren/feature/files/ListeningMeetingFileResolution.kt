/*
 * Outcome of resolution: not a meeting file, a meeting file lacking an id, or a found id.
 */
package com.elroren.feature.files

sealed interface ListeningMeetingFileResolution {
    data object NotMeetingFile : ListeningMeetingFileResolution

    data object MissingMeetingId : ListeningMeetingFileResolution

    data class Resolved(val meetingId: String) : ListeningMeetingFileResolution
}
