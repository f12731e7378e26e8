/*
 * Pairs a frame with a message id and an integer arrival index.
 */
package com.elroren.domain.conversation

data class ChatExecutionFrameRecord(
    val messageId: String,
    val frame: ChatExecutionFrame,
    val arrivalIndex: Int
)
