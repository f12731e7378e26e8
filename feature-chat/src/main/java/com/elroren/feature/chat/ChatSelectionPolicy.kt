/*
 * Decides which chat messages may be picked for share, report or project actions and computes the
 * selected id list after a tap. Every picker requires a message that is not a collab-risk message
 * and whose id is non-blank and differs from its localId. The toggle helpers then add or remove
 * the id through one shared routine, capping share at 50 and report at 20, while project selection
 * has no cap.
 */
package com.elroren.feature.chat

import com.elroren.domain.conversation.ChatMessage

const val ChatShareSelectionMaxCount = 50

const val ChatReportSelectionMaxCount = 20

/**
 * A blank id, or an id equal to localId, counts as not yet persisted, so such a message is never
 * selectable.
 */
fun hasPersistedChatMessageId(message: ChatMessage): Boolean =
    message.id.value.isNotBlank() && message.id.value != message.localId

fun canSelectChatMessageForShare(message: ChatMessage): Boolean =
    !message.isCollabRiskMessage && hasPersistedChatMessageId(message)

fun canToggleChatMessageForShare(selectedMessageIds: List<String>, message: ChatMessage): Boolean {
    if (!canSelectChatMessageForShare(message)) return false
    // Deselecting stays allowed at the cap: with 50 ids selected, only those 50 can still be
    // toggled.
    return message.id.value in selectedMessageIds || selectedMessageIds.size < ChatShareSelectionMaxCount
}

fun canSelectChatMessageForReport(message: ChatMessage): Boolean =
    !message.isCollabRiskMessage && hasPersistedChatMessageId(message)

fun canToggleChatMessageForReport(selectedMessageIds: List<String>, message: ChatMessage): Boolean {
    if (!canSelectChatMessageForReport(message)) return false
    return message.id.value in selectedMessageIds || selectedMessageIds.size < ChatReportSelectionMaxCount
}

fun canSelectChatMessageForProject(message: ChatMessage): Boolean =
    !message.isCollabRiskMessage && hasPersistedChatMessageId(message)

fun canShowChatMessageSelectionControl(message: ChatMessage): Boolean =
    !message.isCollabRiskMessage && hasPersistedChatMessageId(message)

fun chatShareSelectionAfterToggle(
    selectedMessageIds: List<String>,
    message: ChatMessage,
): List<String> = selectionAfterToggle(
    selectedMessageIds = selectedMessageIds,
    message = message,
    limit = ChatShareSelectionMaxCount,
    canSelect = ::canSelectChatMessageForShare,
)

fun chatReportSelectionAfterToggle(
    selectedMessageIds: List<String>,
    message: ChatMessage,
): List<String> = selectionAfterToggle(
    selectedMessageIds = selectedMessageIds,
    message = message,
    limit = ChatReportSelectionMaxCount,
    canSelect = ::canSelectChatMessageForReport,
)

/**
 * A null limit lets the project selection grow without bound.
 */
fun chatProjectSelectionAfterToggle(
    selectedMessageIds: List<String>,
    message: ChatMessage,
): List<String> = selectionAfterToggle(
    selectedMessageIds = selectedMessageIds,
    message = message,
    limit = null,
    canSelect = ::canSelectChatMessageForProject,
)

/**
 * Duplicate URLs are dropped, keeping first-occurrence order, one URL per line; an empty list
 * gives an empty string.
 */
fun chatShareTextForUrls(urls: List<String>): String = urls.distinct().joinToString("\n")

private fun selectionAfterToggle(
    selectedMessageIds: List<String>,
    message: ChatMessage,
    limit: Int?,
    canSelect: (ChatMessage) -> Boolean,
): List<String> {
    // A message that fails canSelect leaves the list unchanged, even if its id is already in it.
    if (!canSelect(message)) return selectedMessageIds
    val messageId = message.id.value
    return when {
        // Removal is checked before the limit so that a full selection can still shrink; minus
        // drops only the first matching id.
        messageId in selectedMessageIds -> selectedMessageIds - messageId
        // At or above the limit the tap is ignored, the same case in which the canToggle functions
        // return false.
        limit != null && selectedMessageIds.size >= limit -> selectedMessageIds
        else -> selectedMessageIds + messageId
    }
}
