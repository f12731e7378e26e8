/*
 * Immutable value for one meeting: recording status, optional post-processing status, start and
 * end times, and optional result links.
 */
package com.elroren.domain.listening

/**
 * postStatus has no default, so every construction must pass it, even as null.
 */
data class ListeningMeeting(
    val meetingId: String,
    val accountId: String,
    val clawId: String,
    val status: ListeningMeetingStatus,
    val postStatus: ListeningMeetingPostStatus?,
    val startedAtMillis: Long,
    val endedAtMillis: Long? = null,
    val transcriptUrl: String? = null,
    val audioUrl: String? = null,
    val summaryUrl: String? = null,
    val summaryCoverUrl: String? = null,
    val title: String? = null,
    val postFailureReason: String? = null,
    val speakers: List<ListeningSpeaker> = emptyList(),
    val todos: List<ListeningTodo> = emptyList(),
    val serverMarkers: List<ListeningMarker> = emptyList(),
)
