/*
 * Pairs an execution target with optional device details, each defaulting to null.
 */
package com.elroren.domain.device

data class ConversationExecutionEnvironment(
    val target: ConversationExecutionTarget,
    val deviceId: String? = null,
    val deviceName: String? = null,
    val deviceSystem: String? = null
)
