/*
 * Recording states held in ListeningMeeting's non-null status field.
 */
package com.elroren.domain.listening

enum class ListeningMeetingStatus {
    Recording,
    Paused,
    Closed,
}
