/*
 * Six post-processing stages; ListeningMeeting holds one as nullable postStatus.
 */
package com.elroren.domain.listening

enum class ListeningMeetingPostStatus {
    PendingStart,
    PendingAudioUpload,
    PendingTranscript,
    PendingSummary,
    Done,
    Failed,
}
