/*
 * Carries the text, target session and meeting details for sharing a minute, with an optional
 * reference message id.
 */
package com.elroren.data.listening

data class ListeningMinuteShareMessageRequest(
    val targetSessionId: String,
    val text: String,
    val meetingId: String,
    val minuteTitle: String,
    val referenceMessageId: String? = null,
)
