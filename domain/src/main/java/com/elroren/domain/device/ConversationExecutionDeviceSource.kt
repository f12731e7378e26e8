package com.elroren.domain.device

/**
 * Where an execution device was listed from: the user's devices, or a local agent.
 */
enum class ConversationExecutionDeviceSource {
    Device,
    LocalAgent
}
