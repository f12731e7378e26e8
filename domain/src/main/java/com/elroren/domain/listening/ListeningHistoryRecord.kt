/*
 * Holds one listening-history entry with its display data and the ids needed to reopen it, and
 * converts it into the request that loads the entry's minute.
 */
package com.elroren.domain.listening

data class ListeningHistoryRecord(
    val recordId: String,
    val minuteId: String,
    val meetingId: String,
    val accountId: String = "",
    val carrierSessionId: String? = null,
    val sourceMessageId: String? = null,
    val title: String,
    val displayTimeText: String,
    val startedAtMillis: Long,
    val agent: ListeningAgent,
    val status: ListeningHistoryStatus,
    val participantAvatarUrls: List<String> = emptyList(),
) {
    /**
     * The ids pass through in positional order; accountId is passed only when it is not blank,
     * otherwise the request gets null.
     */
    fun toMinuteLoadRequest(): ListeningMinuteLoadRequest {
        return ListeningMinuteLoadRequest(
            minuteId,
            meetingId,
            accountId.takeIf { it.isNotBlank() },
            carrierSessionId,
            sourceMessageId,
        )
    }
}
