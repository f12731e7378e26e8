/*
 * Pairs a chat execution turn status with the source that reported it.
 */
package com.elroren.feature.chat

data class ChatExecutionActionStatusDescriptor(
    val status: ChatExecutionTurnStatus,
    val source: ChatExecutionActionStatusSource,
)
