package com.elroren.domain.listening

/**
 * Only minuteId, meetingId, status and title must be given. The rest default to empty strings,
 * empty lists, null or zero, and changes are made through copy.
 */
data class ListeningMinute(
    val minuteId: String,
    val meetingId: String,
    val accountId: String = "",
    val agentId: String = "",
    val carrierSessionId: String? = null,
    val sourceMessageId: String? = null,
    val status: ListeningMinuteStatus,
    val title: String,
    val displayTimeText: String = "",
    val startedAtMillis: Long? = null,
    val endedAtMillis: Long? = null,
    val audioDurationMillis: Long? = null,
    val durationMillis: Long = 0L,
    val summary: String = "",
    val summaryHtml: String = "",
    val summaryMarkdown: String = "",
    val summaryErrorMessage: String? = null,
    val participants: List<ListeningSpeaker> = emptyList(),
    val todos: List<ListeningTodo> = emptyList(),
    val transcriptRows: List<ListeningMinuteTranscriptRow> = emptyList(),
    val transcriptErrorMessage: String? = null,
    val markers: List<ListeningMarker> = emptyList(),
    val files: List<ListeningMinuteFile> = emptyList(),
    val audioUrl: String? = null,
    val localAudioSource: String? = null,
    val failureReason: String? = null
)
