/*
 * Records a reply's message type and whether the reply is empty.
 */
package com.elroren.feature.chat

data class ChatExecutionReplyEnvelopeInspection(
    val messageType: String,
    val isEmptyReply: Boolean
)
