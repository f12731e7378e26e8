/*
 * Holds the input for sharing one meeting minute: the target, meeting and title, plus optional
 * source message, preferred session and extra text.
 */
package com.elroren.domain.listening

data class ListeningMinuteShareRequest(
    val target: ListeningMinuteShareTarget,
    val meetingId: String,
    val minuteTitle: String,
    val sourceMessageId: String? = null,
    val preferredSessionId: String? = null,
    val extraMessage: String = "",
)
