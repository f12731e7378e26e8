package com.elroren.domain.device

/**
 * online defaults to true, so a device built without it counts as online.
 */
data class ConversationExecutionDevice(
    val id: String,
    val name: String,
    val system: String,
    val online: Boolean = true
)
