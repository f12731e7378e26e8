/*
 * Derives stable list keys for scroll anchoring and finds the current index of a saved anchor key.
 */
package com.elroren.feature.chat

import com.elroren.domain.conversation.ChatMessage

fun chatMessageListStructureKey(renderItems: List<ChatMessageRenderItem>): List<String> = renderItems.map {
    it.stableListKey()
}

fun ChatMessageRenderItem?.chatMessageScrollAnchorKey(): String? = this?.stableListKey()

/**
 * With no render items, falls back to the last message's key.
 */
fun chatMessageListTrailingScrollKey(
    messages: List<ChatMessage>,
    renderItems: List<ChatMessageRenderItem>
): String? = renderItems.lastOrNull()
    ?.stableListKey()
    ?: messages.lastOrNull()?.stableListKey()

/**
 * Also matches the item's message or any source message; -1 when nothing matches.
 */
fun chatMessageScrollAnchorIndex(
    renderItems: List<ChatMessageRenderItem>,
    anchorKey: String
): Int = renderItems.indexOfFirst { candidate ->
    candidate.stableListKey() == anchorKey ||
        candidate.message.stableListKey() == anchorKey ||
        candidate.sourceMessages.any { it.stableListKey() == anchorKey }
}
