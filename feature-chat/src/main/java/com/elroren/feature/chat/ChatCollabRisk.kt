/*
 * Attaches risk notices to the render items of the messages they reference. Each item takes a
 * matching risk from its last-listed source message that has one. Unchanged items and lists keep
 * their original instances.
 */
package com.elroren.feature.chat

import com.elroren.domain.conversation.ChatMessage

data class ChatCollabRisk(
    val text: String,
    val targetMessage: ChatMessage
)

internal fun attachChatCollabRisks(
    items: List<ChatMessageRenderItem>,
    messages: List<ChatMessage>,
): List<ChatMessageRenderItem> {
    /**
     * Reversing first puts later-listed risks first in each group. The key is the referenced
     * message's id, else referenceMessageId, with blank values treated as absent.
     */
    val risksByReference = messages.asReversed()
        .asSequence()
        .filter(ChatMessage::isCollabRiskMessage)
        .filterNot(ChatMessage::isHidden)
        .groupBy { message ->
            message.referenceMessage?.id?.value?.takeIf(String::isNotBlank)
                ?: message.referenceMessageId?.takeIf(String::isNotBlank)
        }
    if (risksByReference.isEmpty() && items.all { it.collabRisk == null }) return items

    var changed = false
    /**
     * A risk matches only within the same session, and within the same conversation unless the
     * risk has none. Blank content falls back to a default notice.
     */
    val result = items.map { item ->
        val collabRisk = item.sourceMessages.asReversed().firstNotNullOfOrNull { source ->
            risksByReference[source.id.value]
                ?.firstOrNull { risk ->
                    risk.sessionId == source.sessionId &&
                        (risk.conversationId == null || risk.conversationId == source.conversationId)
                }
                ?.let { risk ->
                    ChatCollabRisk(
                        targetMessage = source,
                        text = risk.content.trim().ifEmpty { "对方账号安全性未知，请谨慎识别内容，保护个人隐私和财产安全" },
                    )
                }
        }
        if (item.collabRisk == collabRisk) {
            item
        } else {
            changed = true
            item.copy(collabRisk = collabRisk)
        }
    }
    return if (changed) result else items
}

/**
 * Moves the action to the end of the trimmed text: "Hi Go " with "Go" gives "Hi Go", and "Hi" with
 * "Go" gives "Hi Go".
 */
internal fun collabRiskActionCopy(text: String, action: String?): String {
    val normalized = text.trim()
    return if (action == null) normalized else "${normalized.removeSuffix(action).trimEnd()} $action"
}
