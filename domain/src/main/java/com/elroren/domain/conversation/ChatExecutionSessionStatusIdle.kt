/*
 * Idle session status: a required stop reason, an optional error event id and an optional
 * turn-ended flag.
 */
package com.elroren.domain.conversation

data class ChatExecutionSessionStatusIdle(
    val stopReason: String,
    val errorEventId: String? = null,
    val turnEnded: Boolean? = null,
)
