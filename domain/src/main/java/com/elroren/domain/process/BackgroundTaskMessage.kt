package com.elroren.domain.process

import com.elroren.domain.conversation.ChatExecutionFrame

/**
 * Represents a single progress update for a background task: an event id
 * and the execution frames it carries.
 */
data class BackgroundTaskMessage(
    val eventId: String,
    val frames: List<ChatExecutionFrame>,
)
