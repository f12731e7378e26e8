/*
 * Carries one execution frame: its kind, session and event ids, an optional event, and optional
 * parent-session details.
 */
package com.elroren.domain.conversation

data class ChatExecutionFrame(
    val kind: String,
    val sessionId: String,
    val sequenceNumber: String?,
    val eventId: String,
    val turnId: String?,
    val clientMessageId: String?,
    val event: ChatExecutionEvent?,
    val parentSessionId: String? = null,
    val sessionKind: String? = null
)
