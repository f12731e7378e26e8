/*
 * Pairs a message id with a reason code describing an issue or fallback noted while projecting
 * chat execution content for that message.
 */
package com.elroren.feature.chat

import com.elroren.domain.conversation.MessageId

data class ChatExecutionProjectionDiagnostic(
    val messageId: MessageId,
    val reason: Reason
) {
    enum class Reason {
        InvalidContent,
        LegacyTurnFallback,
        EmptyIntermediateVisualContent,
        EmptyReplyPayloadRawFallback,
        EmbeddedEmptyReplyPayloadInIntermediateText,
        UnmatchedToolResult
    }
}
