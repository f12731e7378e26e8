/*
 * Decides whether the bar under the conversation's final assistant replies should appear, and
 * builds its model and presentation. The presentation entry point first asks the
 * conversation-level builder. That builder requires the list to end on an assistant message, cuts
 * it down to the trailing run of assistant messages, then hands it to the group-level builder. The
 * group-level builder rejects groups that are not last, shared views and task statuses that are
 * not complete. It then collects clipboard text from every assistant message and from the last
 * one. The presentation adds a formatted time and a report flag on top.
 */
@file:JvmName("ChatFinalReplyOperationBarModelKt")

package com.elroren.feature.chat

import com.elroren.domain.conversation.ChatMessage
import com.elroren.domain.conversation.ChatRuntimeState
import com.elroren.domain.conversation.ConversationSummary
import com.elroren.domain.conversation.MessageSender

fun chatFinalReplyOperationBarModel(
    messages: List<ChatMessage>,
    runtimeState: ChatRuntimeState,
    isLastMessageGroup: Boolean,
    isShared: Boolean,
): ChatFinalReplyOperationBarModel? {
    // Shared conversations never get the bar, so the completeness check below always runs with
    // isShared false here.
    if (!isLastMessageGroup || isShared) {
        return null
    }
    // A null status or any status outside the complete set hides the bar.
    if (!chatTaskCompleteForFinalReplyOperations(runtimeState.taskStatus, isShared)) {
        return null
    }
    val assistantMessages = messages.filter { it.sender == MessageSender.Assistant }
    // A group with no assistant message yields no bar.
    val lastReply = assistantMessages.lastOrNull() ?: return null
    return ChatFinalReplyOperationBarModel(
        lastReplyMessageId = lastReply.id,
        createdAtMillis = lastReply.createdAtMillis,
        copyAllRepliesText = chatFinalReplyOperationText(assistantMessages),
        quoteReplyText = chatMessageClipboardText(lastReply),
    )
}

fun chatFinalReplyOperationBarModelForConversation(
    messages: List<ChatMessage>,
    runtimeState: ChatRuntimeState,
    isShared: Boolean,
): ChatFinalReplyOperationBarModel? {
    // The list must end on an assistant message; for example, [user, assistant, user] gives null
    // even though an assistant reply exists.
    if (messages.lastOrNull()?.sender != MessageSender.Assistant) {
        return null
    }
    // Only the trailing assistant run is passed, so [user, a1, a2] becomes [a1, a2], and it is
    // treated as the last group.
    return chatFinalReplyOperationBarModel(
        messages = messages.lastAssistantReplyGroup(),
        runtimeState = runtimeState,
        isLastMessageGroup = true,
        isShared = isShared,
    )
}

fun chatFinalReplyOperationBarPresentation(
    messages: List<ChatMessage>,
    runtimeState: ChatRuntimeState,
    conversation: ConversationSummary?,
    isShared: Boolean,
    nowMillis: Long,
    allowReport: Boolean,
): ChatFinalReplyOperationBarPresentation? {
    val model = chatFinalReplyOperationBarModelForConversation(messages, runtimeState, isShared) ?: return null
    // A null friendly time joins to an empty string, which ifBlank turns into null; a null day
    // with time "10:30" gives "10:30".
    val friendlyTime = formatChatFriendlyTime(model.createdAtMillis, nowMillis)
    // A non-null model means the list ends on an assistant message, so this is the reply the bar
    // belongs to.
    val lastReplyMessage = messages.lastOrNull()
    return ChatFinalReplyOperationBarPresentation(
        model = model,
        timeText = listOfNotNull(
            friendlyTime?.day,
            friendlyTime?.time,
        ).joinToString(" ").ifBlank { null },
        canReport = allowReport &&
            lastReplyMessage != null &&
            chatMessageActionAvailability(lastReplyMessage, conversation).canReport &&
            canReportChatProjectMessage(conversation, lastReplyMessage),
    )
}

fun chatTaskCompleteForFinalReplyOperations(taskStatus: String?, isShared: Boolean): Boolean {
    // Statuses are trimmed before lookup, so " Stop " passes; a null status stays null and is not
    // in the set.
    return isShared || taskStatus?.trim() in chatFinalReplyCompleteTaskStatuses
}

/**
 * Blank texts are dropped so they add no empty lines; for example, "a", "", "b" joins to "a\nb".
 */
private fun chatFinalReplyOperationText(messages: List<ChatMessage>): String {
    return messages
        .map { message -> chatMessageClipboardText(message) }
        .filter { text -> text.isNotBlank() }
        .joinToString("\n")
}

// Contiguous run of assistant messages ending at the last assistant message.
private fun List<ChatMessage>.lastAssistantReplyGroup(): List<ChatMessage> {
    val lastAssistantIndex = indexOfLast { message -> message.sender == MessageSender.Assistant }
    if (lastAssistantIndex < 0) {
        return emptyList()
    }
    // Walks back while the previous message is also from the assistant; for example, [u, a, a, u,
    // a] stops at index 4, giving one message.
    var firstIndex = lastAssistantIndex
    while (firstIndex > 0 && this[firstIndex - 1].sender == MessageSender.Assistant) {
        firstIndex -= 1
    }
    // subList returns a view over this list, not a copy.
    return subList(firstIndex, lastAssistantIndex + 1)
}

/**
 * Matching is exact and case-sensitive once the status is trimmed.
 */
private val chatFinalReplyCompleteTaskStatuses = setOf("Stop", "Sleep", "TaskFinish")
