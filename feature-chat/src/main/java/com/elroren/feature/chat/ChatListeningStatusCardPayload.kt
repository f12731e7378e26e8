/*
 * Holds a listening session's id, an optional meeting id, and the status and display text strings.
 */
package com.elroren.feature.chat

data class ChatListeningStatusCardPayload(
    val sessionId: String,
    val meetingId: String? = null,
    val status: String,
    val statusText: String,
    val elapsedText: String? = null,
)
