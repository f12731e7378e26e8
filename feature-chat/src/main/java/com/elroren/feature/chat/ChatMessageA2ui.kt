/*
 * Decides whether an assistant chat message carries A2UI content and pulls out its instruction
 * code. Detection accepts a declared message type of a2ui, a top-level message_type of a2ui in the
 * JSON body, or any payload that resolution finds. Resolution first looks at execution-frame cards
 * rendered as a2ui and copies their sub-version and low-version settings onto the payload. If no
 * card yields one, it falls back to the message's raw content or text. A single card that must be
 * hidden suppresses the payload entirely.
 */
package com.elroren.feature.chat

import com.elroren.domain.conversation.ChatExecutionA2uiLowVersionAction
import com.elroren.domain.conversation.ChatExecutionCard
import com.elroren.domain.conversation.ChatMessage
import com.elroren.domain.conversation.MessageSender

/**
 * Only assistant messages qualify. The checks stop at the first true one, so the full payload
 * parse runs only when neither the type nor the envelope matches.
 */
fun isChatMessageA2ui(message: ChatMessage): Boolean =
    message.sender == MessageSender.Assistant &&
        (
            message.messageType.equals("a2ui", ignoreCase = true) ||
                declaresLegacyChatA2uiEnvelope(message) ||
                message.resolveChatA2uiPayload() != null
        )

fun ChatMessage.isChatA2uiMessage(): Boolean = isChatMessageA2ui(this)

fun ChatMessage.resolveChatA2uiPayload(): ChatA2uiPayload? {
    if (sender != MessageSender.Assistant) return null
    val cards = executionFrame?.event?.cards.orEmpty()
    // One hidden card blocks the whole message, including the fallback to the body text below.
    if (cards.any(ChatExecutionCard::shouldHideForUnsupportedA2uiVersion)) {
        return null
    }
    // The first card whose render is a2ui and whose card content is non-null wins. Its content is
    // parsed as if typed a2ui, so the content itself need not declare the type.
    cards.firstNotNullOfOrNull { card ->
        val content = card.card
            ?.takeIf {
                card.render.equals("a2ui", ignoreCase = true)
            }
            ?.let { card to it }
        content
    }?.let { (card, rawContent) ->
        resolveChatA2uiPayload(
            rawContent = rawContent,
            messageType = "a2ui",
        )?.copy(
            requiredSubVersion = card.a2uiSubVersion,
            lowVersionAction = card.a2uiLowVersionAction,
            lowVersionReplyMessage = card.a2uiLowVersionReplyMessage,
        )
    }?.let { return it }
    // Blank rawContent falls back to content. Because the message's own type is passed, a non-a2ui
    // message only resolves if its body declares message_type a2ui.
    return resolveChatA2uiPayload(
        rawContent = rawContent.takeIf(String::isNotBlank) ?: content,
        messageType = messageType,
    )
}

fun ChatMessage.shouldHideForUnsupportedA2uiVersion(): Boolean =
    sender == MessageSender.Assistant &&
        executionFrame?.event?.cards.orEmpty().any(ChatExecutionCard::shouldHideForUnsupportedA2uiVersion)

/**
 * Example: render "A2UI", sub-version 1008 and action Hide give true. Sub-version 1007, no
 * sub-version, or any other action give false.
 */
private fun ChatExecutionCard.shouldHideForUnsupportedA2uiVersion(): Boolean =
    render.equals("a2ui", ignoreCase = true) &&
        // Cards newer than the supported sub-version are hidden when they ask for it.
        a2uiSubVersion?.toInt()?.let { it > 1007 } == true &&
        a2uiLowVersionAction == ChatExecutionA2uiLowVersionAction.Hide

/**
 * A body that doesn't parse as an object, or has no message_type, gives false.
 */
private fun declaresLegacyChatA2uiEnvelope(message: ChatMessage): Boolean =
    (
        parseChatSimpleJsonOrNull(message.rawContent.takeIf(String::isNotBlank) ?: message.content)
            as? SimpleJsonValue.ObjectValue
    )?.stringValue("message_type").equals("a2ui", ignoreCase = true)

fun resolveChatA2uiPayload(
    rawContent: String,
    messageType: String? = null,
): ChatA2uiPayload? {
    val parsed = parseChatSimpleJsonOrNull(rawContent)
    val parsedObject = parsed as? SimpleJsonValue.ObjectValue
    val resolvedMessageType = parsedObject?.stringValue("message_type")
    // Either the caller's type or the body's message_type must be a2ui, compared
    // case-insensitively.
    if (
        !messageType.equals("a2ui", ignoreCase = true) &&
        !resolvedMessageType.equals("a2ui", ignoreCase = true)
    ) {
        return null
    }

    // The code is sought in the whole parsed value, then its content field, then
    // message_data.reply. For the reply, its content field is used if present, otherwise the reply
    // itself.
    val code = chatA2uiCode(parsed)
        ?: chatA2uiCode(parsedObject?.values?.get("content"))
        ?: chatA2uiReplyCode(parsedObject?.objectValue("message_data")?.values?.get("reply"))
        ?: return null
    return ChatA2uiPayload(code = code, rawContent = rawContent)
}

private fun chatA2uiReplyCode(value: SimpleJsonValue?): String? {
    if (value == null) return null
    val content = (value as? SimpleJsonValue.ObjectValue)?.values?.get("content") ?: value
    return chatA2uiCode(content)
}

/**
 * Strings are trimmed, and empty ones are dropped. Arrays are re-serialized compactly. An object
 * counts only when a2uiJsTruthy holds for one instruction key, and it is then wrapped in a
 * one-element array: {"createSurface":{…}} becomes [{"createSurface":{…}}].
 */
private fun chatA2uiCode(value: SimpleJsonValue?): String? =
    when (value) {
        is SimpleJsonValue.StringValue -> value.value.trim().takeIf(String::isNotEmpty)
        is SimpleJsonValue.ArrayValue -> value.toCompactJsonString()
        is SimpleJsonValue.ObjectValue ->
            value.takeIf { objectValue ->
                chatA2uiInstructionKeys.any { key ->
                    objectValue.values[key]?.a2uiJsTruthy() == true
                }
            }?.let { position ->
                SimpleJsonValue.ArrayValue(listOf(position)).toCompactJsonString()
            }
        else -> null
    }

private val chatA2uiInstructionKeys = setOf(
    "createSurface",
    "updateComponents",
    "updateDataModel",
    "deleteSurface",
)
