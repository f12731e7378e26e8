/*
 * Internal contract for resource descriptors, each with an order and tied to one source message.
 */
package com.elroren.feature.chat

internal sealed interface ChatExecutionResourceDescriptor {
    val id: String
    val order: Int
    val sourceMessageId: String
    val status: ChatExecutionResourceStatus
}
