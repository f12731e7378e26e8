package com.elroren.feature.chat

import com.elroren.domain.conversation.ChatMessage
import com.elroren.domain.conversation.ShareMessageResult
import java.util.concurrent.CancellationException

internal const val ChatShareMessageLimit = 50

internal const val ChatShareCapabilityUnavailableText = "系统分享结果能力未接入"

internal fun toggleChatShareSelection(
    selectedMessageIds: Set<String>,
    sourceMessageIds: List<String>,
    limit: Int? = ChatShareMessageLimit,
): ChatShareSelectionChange {
    val sourceIds = sourceMessageIds
        .filter { messageId -> messageId.isNotBlank() }
        .toSet()
    if (sourceIds.isEmpty()) {
        return ChatShareSelectionChange(
            selectedMessageIds = selectedMessageIds,
        )
    }
    // If any id of the group is already selected, the whole group is removed, so a partly selected
    // group toggles off rather than filling up.
    if (sourceIds.any { messageId -> messageId in selectedMessageIds }) {
        return ChatShareSelectionChange(
            selectedMessageIds = selectedMessageIds - sourceIds,
        )
    }
    // The limit counts the union, so ids already selected are not counted twice; with 48 selected
    // and 3 new ids the total is 51, which is over 50, so nothing changes. A null limit disables
    // the check.
    if (limit != null && (selectedMessageIds + sourceIds).size > limit) {
        return ChatShareSelectionChange(
            selectedMessageIds = selectedMessageIds,
            limitExceeded = true,
        )
    }

    return ChatShareSelectionChange(
        selectedMessageIds = selectedMessageIds + sourceIds,
    )
}

fun chatMessageSelectionTitle(
    selectedCount: Int,
    projectSelection: Boolean,
): String = if (projectSelection) {
    "已选择 $selectedCount 条消息"
} else {
    "已选择$selectedCount/$ChatShareMessageLimit"
}

internal fun chatSelectedLogicalMessageCount(
    messages: List<ChatMessage>,
    selectedMessageIds: Set<String>,
): Int {
    val messagesById = messages.associateBy { message -> message.id }
    return selectedMessageIds.asSequence()
        .map { selectedId ->
            val selectedMessage = messagesById[selectedId]
            // Ids of one turn collapse to one key, while unknown ids or ids without a turn count
            // alone; three ids in one turn plus one unknown id give 2.
            selectedMessage?.selectionTurnKey()
                ?: "message:$selectedId"
        }
        .distinct()
        .count()
}

suspend fun dispatchChatShareMessage(
    text: String,
    onShareMessage: (suspend (String) -> ChatSystemShareResult)?,
    onUnavailable: (String) -> Unit,
): ChatSystemShareResult {
    // A missing handler is reported through onUnavailable and returned as Failed instead of
    // thrown.
    if (onShareMessage == null) {
        onUnavailable(ChatShareCapabilityUnavailableText)
        return ChatSystemShareResult.Failed(
            error = IllegalStateException(ChatShareCapabilityUnavailableText),
            stage = "capability",
        )
    }
    return try {
        onShareMessage(text)
    } catch (error: CancellationException) {
        throw error
    } catch (error: Throwable) {
        ChatSystemShareResult.Failed(error)
    }
}

internal fun chatMessageShareTitle(agentName: String?): String {
    val displayAgentName = agentName?.takeIf { name ->
        name.isNotBlank()
    } ?: return "好友给你分享了一段消息 - 扣子"
    return "和${displayAgentName}的消息记录 - 扣子"
}

internal fun chatMessageShareText(result: ShareMessageResult): String =
    "${result.title}\n${result.url}"

internal fun chatSelectionSourceMessageIds(
    messages: List<ChatMessage>,
    selectedMessage: ChatMessage,
): List<String> {
    // An unsaved message yields no ids, so a toggle leaves the selection unchanged.
    if (!hasPersistedChatMessageId(selectedMessage)) return emptyList()

    val selectedTurnKey = selectedMessage.selectionTurnKey()
    if (selectedTurnKey != null) {
        return messages
            .filter { message ->
                message.conversationId == selectedMessage.conversationId &&
                    message.selectionTurnKey() == selectedTurnKey &&
                    hasPersistedChatMessageId(message)
            }
            .map { message -> message.id }
            .filter { messageId -> messageId.isNotBlank() }
    }

    // Without a turn key, select the adjacent run of messages sharing the same merge type.
    val selectedIndex = messages.indexOfLast { message ->
        stableListKey(message) == stableListKey(selectedMessage)
    }
    if (selectedIndex < 0) return listOf(selectedMessage.id)
    val selectedType = selectedMessage.selectionMergeType() ?: return listOf(selectedMessage.id)

    // Grows the inclusive range both ways while neighbours share the conversation and merge type.
    var rangeStart = selectedIndex
    while (
        rangeStart > 0 &&
        messages[rangeStart - 1].conversationId == selectedMessage.conversationId &&
        messages[rangeStart - 1].selectionMergeType() == selectedType
    ) {
        rangeStart -= 1
    }
    var rangeEnd = selectedIndex
    while (
        rangeEnd < messages.lastIndex &&
        messages[rangeEnd + 1].conversationId == selectedMessage.conversationId &&
        messages[rangeEnd + 1].selectionMergeType() == selectedType
    ) {
        rangeEnd += 1
    }

    return messages
        .subList(rangeStart, rangeEnd + 1)
        .filter { message -> hasPersistedChatMessageId(message) }
        .map { message -> message.id }
        .filter { messageId -> messageId.isNotBlank() }
}

private fun ChatMessage.selectionTurnKey(): String? {
    val frame = executionFrame ?: return null
    val turnId = frame.turnId?.takeIf { value -> value.isNotBlank() } ?: return null
    // The session id keeps equal turn ids from different sessions apart.
    return "turn:${frame.sessionId}:$turnId"
}

private fun ChatMessage.selectionMergeType(): ChatVideoProjectMessageType? =
    resolveChatVideoProjectContent(rawContent = rawContent, messageType = messageType)?.type
