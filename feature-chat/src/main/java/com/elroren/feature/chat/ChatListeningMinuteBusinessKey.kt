/*
 * Holds up to four optional ids for a minute card. It turns the first non-null id into one
 * prefixed key, and overlap checks compare each field with the same field of the other key.
 */
package com.elroren.feature.chat

/**
 * 纪要卡片的业务键；两个键只要任一非空 id 相同即视为重叠。
 */
internal data class ChatListeningMinuteBusinessKey(
    val minuteId: String?,
    val meetingId: String?,
    val sourceMessageId: String?,
    val recordingSessionId: String?
) {
    /**
     * The order of priority is minute, meeting, message, recording. For example, a null minuteId
     * with meetingId "m1" gives "meeting:m1".
     */
    val primary: String?
        get() = when {
            minuteId != null -> "minute:$minuteId"
            meetingId != null -> "meeting:$meetingId"
            sourceMessageId != null -> "message:$sourceMessageId"
            recordingSessionId != null -> "recording:$recordingSessionId"
            else -> null
        }

    /**
     * A null field never matches, even if the other key's field is also null.
     */
    fun overlaps(other: ChatListeningMinuteBusinessKey): Boolean {
        return (minuteId != null && minuteId == other.minuteId) ||
            (meetingId != null && meetingId == other.meetingId) ||
            (sourceMessageId != null && sourceMessageId == other.sourceMessageId) ||
            (recordingSessionId != null && recordingSessionId == other.recordingSessionId)
    }
}
