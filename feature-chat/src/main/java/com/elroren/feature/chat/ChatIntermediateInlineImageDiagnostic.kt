/*
 * Logs a diagnostic line when an intermediate execution message holds an inline image. The line
 * records whether its bubble is hidden (plain_body) or drawn on a surface (surface_bubble), along
 * with message identity and streaming state. The text is passed to logChatBubbleDiagnostic as
 * space-separated key=value pairs.
 */
package com.elroren.feature.chat

import com.elroren.domain.conversation.ChatMessage

internal suspend fun logIntermediateInlineImageDiagnostic(
    hasInlineImage: Boolean,
    hideBubble: Boolean,
    sourceMessage: ChatMessage,
    forceExpanded: Boolean,
    isStreamingExecutionDelta: Boolean,
) {
    // Messages without an inline image log nothing, which is why has_inline_image is written below
    // as a constant true.
    if (!hasInlineImage) return

    val decision = if (hideBubble) "plain_body" else "surface_bubble"
    logChatBubbleDiagnostic(
        "ChatIntermediateBubbleDiag",
        "agent_chat_bubble.image_streaming_inline.intermediate_surface_policy.action_message.v1",
        "ChatExecutionActionMessage.ChatExecutionIntermediateMessageContent",
        buildString {
            append("decision=").append(decision)
            append(" message_id=").append(sourceMessage.id)
            append(" message_type=").append(sourceMessage.messageType.orEmpty())
            // A missing frame, event or type is logged as an empty value rather than null.
            append(" event_type=").append(sourceMessage.executionFrame?.event?.type.orEmpty())
            // The forceExpanded flag is logged under the turn_running key.
            append(" turn_running=").append(forceExpanded)
            append(" has_inline_image=true")
            append(" is_streaming_execution_delta=").append(isStreamingExecutionDelta)
            append(" container_symbol=ChatExecutionActionMessage.AssistantMessageContentContainer")
            append(" surface_symbol=ChatAssistantMessageContent.AssistantMessageContentContainer")
        },
    )
}
