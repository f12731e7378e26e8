/*
 * Requires only a meeting id; account, claw and status default to null.
 */
package com.elroren.domain.listening

data class ListeningCurrentMeeting(
    val meetingId: String,
    val accountId: String? = null,
    val clawId: String? = null,
    val status: ListeningMeetingStatus? = null,
)
