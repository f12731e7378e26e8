package com.elroren.domain.device

/**
 * online defaults to true, so a device built without it counts as online. source defaults to
 * Device; LocalAgent marks a device listed as a local agent.
 */
data class ConversationExecutionDevice(
    val id: String,
    val name: String,
    val system: String,
    val online: Boolean = true,
    val source: ConversationExecutionDeviceSource = ConversationExecutionDeviceSource.Device
)
