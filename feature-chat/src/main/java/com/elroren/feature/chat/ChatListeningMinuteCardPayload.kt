/*
 * Carries the fields of one listening-minute chat card; only businessMinuteId, meetingId,
 * sourceMessageId and recordingSessionId feed the dedupe business key, so minuteId and display
 * fields cannot affect deduplication.
 */
package com.elroren.feature.chat

data class ChatListeningMinuteCardPayload(
    val minuteId: String,
    val meetingId: String,
    val businessMinuteId: String? = null,
    val accountId: String? = null,
    val carrierSessionId: String? = null,
    val sourceMessageId: String? = null,
    val recordingSessionId: String? = null,
    val status: ChatListeningMinuteCardStatus,
    val title: String,
    val displayTimeText: String = "",
    val audioUrl: String? = null,
    val audioDurationMillis: Long? = null,
    val todoCount: Int = 0,
    val participantAvatarUrls: List<String> = emptyList(),
    val participantCount: Int = 0,
)
