package com.elroren.domain.process

/**
 * Represents an incremental update to the message log of a single background task.
 */
data class BackgroundTaskMessageUpdate(val taskId: String, val message: BackgroundTaskMessage)
