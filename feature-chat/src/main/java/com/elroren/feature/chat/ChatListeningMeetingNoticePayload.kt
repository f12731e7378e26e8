/*
 * Carries the meeting id found in a meeting message, or null.
 */
package com.elroren.feature.chat

internal data class ChatListeningMeetingNoticePayload(
    val meetingId: String?,
)
