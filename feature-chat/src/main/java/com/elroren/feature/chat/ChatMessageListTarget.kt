package com.elroren.feature.chat

/**
 * Pairs a list item index with whether relocation inside that item is needed.
 */
internal data class ChatMessageListTarget(
    val itemIndex: Int,
    val requiresInnerRelocation: Boolean,
)

/**
 * Finds the render item that holds the target message, matched by id or local id. A target that is
 * one of the item's grouped source messages rather than its own message needs relocation inside the
 * item. A null or blank target, or no match, gives null.
 */
internal fun List<ChatMessageRenderItem>.ChatMessageListTarget(targetMessageId: String?): ChatMessageListTarget? {
    if (targetMessageId.isNullOrBlank()) return null
    forEachIndexed { index, item ->
        if (item.message.id.value == targetMessageId || item.message.localId == targetMessageId) {
            return ChatMessageListTarget(itemIndex = index, requiresInnerRelocation = false)
        }
        if (item.sourceMessages.any { it.id.value == targetMessageId || it.localId == targetMessageId }) {
            return ChatMessageListTarget(itemIndex = index, requiresInnerRelocation = true)
        }
    }
    return null
}

/**
 * A missing target is reported once, and only when nothing that could still bring it in is running:
 * no previous page, projection or initial load, and the source either lacks the message or has
 * already published it.
 */
internal fun shouldReportMissingChatMessageTarget(
    targetMessageLoaded: Boolean,
    missingReported: Boolean,
    isLoadingPrevious: Boolean,
    isMessageProjectionPending: Boolean,
    hasSourceTargetMessage: Boolean,
    hasPublishedSourceTargetMessage: Boolean,
    isInitialLoadRunning: Boolean,
): Boolean =
    targetMessageLoaded &&
        !missingReported &&
        !isLoadingPrevious &&
        !isMessageProjectionPending &&
        !isInitialLoadRunning &&
        (!hasSourceTargetMessage || hasPublishedSourceTargetMessage)
