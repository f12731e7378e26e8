/*
 * Pairs a turn status with its source; data class equality compares both fields.
 */
package com.elroren.feature.chat

data class ChatExecutionTurnStatusDescriptor(
    val status: ChatExecutionTurnStatus,
    val source: ChatExecutionTurnStatusSource,
)
