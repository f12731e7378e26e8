package com.elroren.feature.chat

/**
 * Pairs a message id with the category explaining its projection outcome.
 */
data class ChatExecutionProjectionDiagnostic(
    val messageId: String,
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
