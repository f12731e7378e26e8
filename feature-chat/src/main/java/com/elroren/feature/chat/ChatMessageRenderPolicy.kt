/*
 * Decides which chat messages appear on screen by running each one through an ordered chain of
 * hide rules, override rules and content checks. A message's type comes from its explicit type
 * field, or else from a "message_type" key in its JSON raw content or content, and defaults to
 * "reply". Empty-reply detection parses the "message_data.reply.content" string of that JSON, and
 * each time it drops a message it logs a diagnostic. The list filter and the execution-raw variant
 * both build on the single-message predicate.
 */
package com.elroren.feature.chat

import com.elroren.domain.conversation.ChatExecutionContentV2ParseStatus
import com.elroren.domain.conversation.ChatMessage
import com.elroren.domain.conversation.MessageSender
import com.elroren.domain.conversation.MessageStatus

private const val DefaultAgentMessageType = "reply"

/**
 * Assistant messages whose resolved type is not in this set are never rendered by
 * shouldRenderChatMessage. Resolved types are trimmed and lowercased, so entries must be
 * lowercase.
 */
private val KnownAgentMessageTypes = setOf(
    DefaultAgentMessageType,
    "action",
    "video_project_image",
    "video_project_video",
    "video_project_audio",
    "video_project_action",
    "turn_start",
    "turn_end",
    "mobile_task_status",
    "video_task_status",
    "tool_call",
    "model",
    "session_chat",
    "summary",
    "a2ui",
    "meeting",
    "listening_minute_card",
    "listening_session_status",
    "project_manage",
)

/**
 * An explicit type wins, so " Action " gives "action". If it is null or blank, a missing key, a
 * non-object value or unparseable JSON all fall through to "reply".
 */
fun resolveChatAgentMessageType(message: ChatMessage): String {
    val normalizedExplicitType = message.messageType.normalizedMessageType()
    if (normalizedExplicitType.isNotEmpty()) {
        return normalizedExplicitType
    }
    // Raw content is preferred only when it is not blank; otherwise the display content is parsed.
    val objectValue = parseChatSimpleJsonOrNull(message.rawContent.takeIf { it.isNotBlank() } ?: message.content)
        as? SimpleJsonValue.ObjectValue
    return objectValue?.stringValue("message_type").normalizedMessageType()
        .ifEmpty { DefaultAgentMessageType }
}

fun shouldRenderChatMessage(message: ChatMessage): Boolean {
    if (message.isHidden || message.isCollabRiskMessage) return false
    if (message.shouldHideForUnsupportedA2uiVersion()) return false
    // An assistant A2UI payload returns true before the empty-envelope, blank-content and
    // known-type checks, so those rules never hide it.
    if (message.sender == MessageSender.Assistant && message.resolveChatA2uiPayload() != null) return true
    if (message.isEmptyNonMessageExecutionRaw()) return false
    if (message.isEmptyExecutionReplyEnvelopeRaw()) {
        logEmptyExecutionReplyEnvelopeDrop(message.id.value)
        return false
    }
    // A delivered assistant message with no type and blank content in every field is dropped.
    if (
        message.sender == MessageSender.Assistant &&
        message.status == MessageStatus.Sent &&
        message.messageType.isNullOrBlank() &&
        message.content.isBlank() &&
        message.rawContent.isBlank() &&
        message.rawContentV2.isNullOrBlank()
    ) {
        return false
    }
    if (
        message.sender == MessageSender.Assistant &&
        resolveChatAgentMessageType(message) !in KnownAgentMessageTypes
    ) {
        return false
    }

    // Checked in order and short-circuited so later parsers only run when needed.
    val hasRenderableContent = chatMessageDisplayContent(message).isNotBlank() ||
        resolveChatVideoProjectContent(message.rawContent, message.messageType) != null ||
        message.attachments.isNotEmpty() ||
        (message.sender != MessageSender.Assistant && message.referenceMessage != null) ||
        message.messageType.isProjectManageMessageType() ||
        parseChatListeningMeetingNotice(message.messageType, message.rawContent) != null
    // For any status other than Sent, a non-assistant message always renders, so a user's own
    // message shows even with no content. An assistant message still needs renderable content.
    return if (message.status != MessageStatus.Sent) {
        message.sender != MessageSender.Assistant || hasRenderableContent
    } else {
        hasRenderableContent
    }
}

/**
 * Wider than shouldRenderChatMessage, because it also accepts legacy action messages and assistant
 * messages whose V2 raw payload is present and parsed and whose content is not blank. The A2UI and
 * empty-envelope checks run first, so neither fallback can bring those messages back.
 */
fun shouldRenderChatExecutionRawMessage(message: ChatMessage): Boolean {
    if (message.shouldHideForUnsupportedA2uiVersion()) return false
    if (message.isEmptyExecutionReplyEnvelopeRaw()) {
        logEmptyExecutionReplyEnvelopeDrop(message.id.value)
        return false
    }
    if (shouldRenderChatMessage(message) || message.isRenderableLegacyExecutionAction()) {
        return true
    }
    return !message.isHidden &&
        message.sender == MessageSender.Assistant &&
        !message.rawContentV2.isNullOrBlank() &&
        message.contentV2ParseStatus != ChatExecutionContentV2ParseStatus.Absent &&
        message.content.isNotBlank()
}

/**
 * Matches an assistant message with blank content, no A2UI payload and a V2 raw payload whose
 * execution event is not "agent.message".
 */
private fun ChatMessage.isEmptyNonMessageExecutionRaw(): Boolean =
    sender == MessageSender.Assistant &&
        content.isBlank() &&
        resolveChatA2uiPayload() == null &&
        !rawContentV2.isNullOrBlank() &&
        executionFrame?.event?.type != "agent.message"

fun ChatMessage.isEmptyExecutionReplyEnvelopeRaw(): Boolean {
    if (sender != MessageSender.Assistant) return false
    if (resolveChatA2uiPayload() != null) return false
    return hasEmptyExecutionReplyEnvelopeRaw()
}

/**
 * When an "agent.message" event carries display text, that text must itself parse as an empty
 * reply, or the result is false. Then raw content or content is checked:
 * {"message_type":"reply","message_data":{"reply":{"content":" "}}} counts as an empty reply, so
 * the result is true.
 */
fun ChatMessage.hasEmptyExecutionReplyEnvelopeRaw(): Boolean {
    if (sender != MessageSender.Assistant) return false
    val agentDisplayText = executionFrame
        ?.event
        ?.takeIf { it.type == "agent.message" }
        ?.agentMessage
        ?.displayText
    // A non-blank agent display text only counts when it is itself an empty reply envelope.
    if (!agentDisplayText.isNullOrBlank()) {
        val parsedAgentDisplayText = parseChatExecutionReplyEnvelopeOrNull(agentDisplayText)
        if (parsedAgentDisplayText?.isEmptyReply != true) return false
    }

    // Distinct stops the same text from being parsed twice when raw content equals content.
    val candidates = sequenceOf(rawContent, content)
        .map(String::trim)
        .filter(String::isNotEmpty)
        .distinct()
        .mapNotNull(::parseChatExecutionReplyEnvelopeOrNull)
    return candidates.any { inspection ->
        inspection.isEmptyReply && (
            inspection.messageType.isEmpty() ||
                inspection.messageType == DefaultAgentMessageType ||
                executionFrame?.event?.type == "agent.message"
            )
    }
}

/**
 * Returns null for non-object JSON or when reply.content is missing or not a string, so a numeric
 * content is not treated as an empty reply.
 */
fun parseChatExecutionReplyEnvelopeOrNull(raw: String): ChatExecutionReplyEnvelopeInspection? {
    val payload = raw.trim()
    val envelope = (parseChatSimpleJsonOrNull(payload) as? SimpleJsonValue.ObjectValue)
        ?: return null
    val replyContent = envelope.objectValue("message_data")
        ?.objectValue("reply")
        ?.values
        ?.get("content")
        ?.let { value -> value as? SimpleJsonValue.StringValue }
        ?.value
        ?: return null
    return ChatExecutionReplyEnvelopeInspection(
        messageType = envelope.stringValue("message_type").normalizedMessageType(),
        isEmptyReply = replyContent.isBlank(),
    )
}

/**
 * Matches an assistant "action" message with no V2 payload whose execution content was resolved
 * from the content field.
 */
private fun ChatMessage.isRenderableLegacyExecutionAction(): Boolean =
    !isHidden &&
        sender == MessageSender.Assistant &&
        rawContentV2.isNullOrBlank() &&
        messageType?.trim()?.lowercase() == "action" &&
        resolveChatExecutionContent(this)?.source == ResolvedChatExecutionContent.Source.Content

private fun logEmptyExecutionReplyEnvelopeDrop(messageId: String) {
    logChatBubbleDiagnostic(
        tag = "ChatRawBubbleDiag",
        diagId = "agent_chat_bubble.empty_reply.raw_fallback_drop.render_policy.v1",
        sourceSymbol = "ChatMessageRenderPolicy.shouldRenderChatMessage.emptyReplyEnvelope",
        message = "reason=empty_reply_payload_raw_fallback message_id=$messageId" +
            " payload_source=message_data.reply.content" +
            " projector_raw_fallback_symbol=ChatExecutionProjector.dropEmptyReplyPayloadRawFallback",
    )
}

fun chatVisibleMessagesForRendering(messages: List<ChatMessage>): List<ChatMessage> =
    messages.filter { shouldRenderChatMessage(it) }

/**
 * Null becomes the empty string, and callers treat that as having no type.
 */
private fun String?.normalizedMessageType(): String =
    this?.trim()?.lowercase().orEmpty()
