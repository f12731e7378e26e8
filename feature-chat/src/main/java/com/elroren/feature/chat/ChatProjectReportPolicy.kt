/*
 * Decides whether a conversation's messages may be reported and manages the ids picked for a
 * report. chatProjectReportContext is the single gate behind both the action policy and the
 * per-message check, so changing which conversations qualify changes both. Each toggle returns a
 * new immutable ChatProjectReportSelectionState, and chatProjectReportFormEntry turns a
 * confirmable state into the form payload, capped at ChatProjectReportMessageLimit ids.
 */
package com.elroren.feature.chat

import com.elroren.domain.conversation.ChatMessage
import com.elroren.domain.conversation.ConversationKind
import com.elroren.domain.conversation.ConversationSessionType
import com.elroren.domain.conversation.ConversationSummary

internal const val ChatProjectReportMessageLimit = 20

internal const val ChatProjectReportConfirmText = "确定"

/**
 * Yields a context only for Project or Video kinds whose session type is Project or unset; a null
 * conversation, History or any other session type, and Agent, Code or null kinds all give null.
 */
internal fun chatProjectReportContext(conversation: ConversationSummary?): ChatProjectReportContext? {
    if (conversation == null) return null
    val sessionType = conversation.sessionType
    if (sessionType == ConversationSessionType.History) return null
    // A missing session type is treated like Project and falls through to the kind check.
    if (sessionType != null && sessionType != ConversationSessionType.Project) return null
    return when (conversation.kind) {
        ConversationKind.Project -> ChatProjectReportContext.Project
        ConversationKind.Video -> ChatProjectReportContext.Video
        ConversationKind.Agent,
        ConversationKind.Code,
        null -> null
    }
}

/**
 * Can only narrow the policy: allowReport may be turned off here but never turned on.
 */
fun ChatMessageActionPolicy.withChatProjectReportPolicy(
    conversation: ConversationSummary?,
): ChatMessageActionPolicy = copy(
    allowReport = allowReport && chatProjectReportContext(conversation) != null,
)

fun canReportChatProjectMessage(
    conversation: ConversationSummary?,
    message: ChatMessage,
): Boolean = chatProjectReportContext(conversation) != null && hasPersistedChatMessageId(message)

internal fun toggleChatProjectReportSelection(
    state: ChatProjectReportSelectionState,
    sourceMessageIds: List<String>,
): ChatProjectReportSelectionState {
    // Stored ids are trimmed, deduplicated and capped again, so a state built with blanks,
    // duplicates or more than the limit is cleaned before comparison.
    val current = state.selectedMessageIds
        .map(String::trim)
        .filter(String::isNotEmpty)
        .distinct()
        .take(ChatProjectReportMessageLimit)
    val sources = sourceMessageIds
        .map(String::trim)
        .filter(String::isNotEmpty)
        .distinct()
    // An empty or all-blank source keeps the cleaned selection and clears limitReached.
    if (sources.isEmpty()) {
        return ChatProjectReportSelectionState(selectedMessageIds = current, limitReached = false)
    }

    // If any of the source messages is already selected, deselect all of them; otherwise add them.
    return if (sources.any { it in current }) {
        val sourceSet = sources.toSet()
        // limitReached defaults back to false on deselect.
        ChatProjectReportSelectionState(current.filterNot(sourceSet::contains))
    } else {
        val next = (current + sources).distinct()
        // The group is added whole or not at all: with 19 selected and 2 new source ids, next has
        // 21, so the selection stays as it was and limitReached is set.
        if (next.size > ChatProjectReportMessageLimit) {
            ChatProjectReportSelectionState(selectedMessageIds = current, limitReached = true)
        } else {
            ChatProjectReportSelectionState(selectedMessageIds = next)
        }
    }
}

internal fun clearChatProjectReportSelection(): ChatProjectReportSelectionState =
    ChatProjectReportSelectionState()

internal fun chatProjectReportFormEntry(
    projectId: String,
    state: ChatProjectReportSelectionState,
): ChatProjectReportFormEntry? {
    val normalizedProjectId = projectId.trim()
    // A blank project id or an empty selection gives no form entry.
    if (normalizedProjectId.isBlank() || !state.canConfirm) return null
    return ChatProjectReportFormEntry(
        projectId = normalizedProjectId,
        messageIds = state.selectedMessageIds.take(ChatProjectReportMessageLimit),
    )
}
