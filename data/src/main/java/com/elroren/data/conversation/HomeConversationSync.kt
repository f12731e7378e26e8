/*
 * Prepares home-screen conversation data. It keeps a running conversation's live preview and
 * status when a refreshed summary arrives. It builds preview message lists in which each turn's
 * streamed agent-message frames collapse into one message. It updates or rebuilds the home
 * snapshot's pinned, agent and project sections from summaries. The preview path runs from
 * messagesForHomeConversationPreview through the private frame-merging helpers, while the snapshot
 * functions stand alone.
 */
package com.elroren.data.conversation

import com.elroren.domain.conversation.ChatExecutionContentPart
import com.elroren.domain.conversation.ChatExecutionContentV2ParseStatus
import com.elroren.domain.conversation.ChatExecutionEventPhase
import com.elroren.domain.conversation.ChatExecutionFrameRecord
import com.elroren.domain.conversation.ChatMessage
import com.elroren.domain.conversation.ConversationKind
import com.elroren.domain.conversation.ConversationStatus
import com.elroren.domain.conversation.ConversationSummary
import com.elroren.domain.conversation.HomeConversationEntry
import com.elroren.domain.conversation.HomeConversationSnapshot
import com.elroren.domain.conversation.MessageId
import com.elroren.domain.conversation.MessageSender
import com.elroren.domain.conversation.SessionId
import com.elroren.domain.conversation.aggregateChatExecutionTurns

internal fun preserveHomeConversationRuntime(
    refreshed: ConversationSummary,
    runtime: ConversationSummary?,
    isRunning: Boolean,
): ConversationSummary {
    val preview = runtime?.previewText?.takeIf { it.isNotBlank() }
    // The runtime preview survives while the conversation is running or when the runtime is newer;
    // for example, refreshed at 100 and runtime at 150, not running, keeps the preview and sets
    // updatedAtMillis to 150. A null runtime counts as time 0, so it never wins.
    val shouldPreservePreview =
        preview != null && (isRunning || (runtime?.updatedAtMillis ?: 0L) > refreshed.updatedAtMillis)
    return refreshed.copy(
        previewText = if (shouldPreservePreview) preview else refreshed.previewText,
        status = when {
            // Banned and Deleted from the refreshed summary take precedence over a live run.
            isRunning &&
                refreshed.status != ConversationStatus.Banned &&
                refreshed.status != ConversationStatus.Deleted -> ConversationStatus.Running
            else -> refreshed.status
        },
        updatedAtMillis = when {
            shouldPreservePreview -> maxOf(refreshed.updatedAtMillis, runtime?.updatedAtMillis ?: 0L)
            else -> refreshed.updatedAtMillis
        },
    )
}

/**
 * Collects the messages stored under the session key and its "session:" sub-keys, de-duplicated by id
 * and sorted with the same display order used by the conversation page.
 */
internal fun messagesForHomeConversationPreview(
    sessionId: SessionId,
    messagesByKey: Map<String, List<ChatMessage>>,
): List<ChatMessage> {
    // Keyed by message id so a duplicate seen under a later key overwrites the earlier copy; the
    // final order comes from the sort, not from insertion.
    val merged = linkedMapOf<String, ChatMessage>()
    messagesByKey
        .asSequence()
        .filter { (key, _) -> key == sessionId.value || key.startsWith("${sessionId.value}:") }
        .flatMap { (_, messages) -> messages.asSequence() }
        .forEach { message -> merged[message.id.value] = message }
    return merged.values.toList().sortedChronologicallyForDisplay()
        .mergeFormalAgentMessageFramesForHomePreview()
}

private fun List<ChatMessage>.mergeFormalAgentMessageFramesForHomePreview(): List<ChatMessage> {
    // Only parsed assistant frames of the agent-message event type with a non-blank turn id take
    // part; arrivalIndex is the position in the already sorted list.
    val records = mapIndexedNotNull { index, message ->
        val frame = message.executionFrame
        if (
            frame != null &&
            message.sender == MessageSender.Assistant &&
            message.contentV2ParseStatus == ChatExecutionContentV2ParseStatus.Parsed &&
            frame.event?.type == HOME_PREVIEW_AGENT_MESSAGE &&
            !frame.turnId.isNullOrBlank()
        ) {
            ChatExecutionFrameRecord(
                messageId = message.id.value,
                frame = frame,
                arrivalIndex = index,
            )
        } else {
            null
        }
    }
    if (records.isEmpty()) return this
    val messagesById = associateBy { message -> message.id }
    val formalMessageIds = records.map { it.messageId }.toSet()
    // Each turn becomes at most one preview entry, with one text piece per distinct eventId,
    // joined in group order.
    val selectedMessages = aggregateChatExecutionTurns(records).mapNotNull { turn ->
        val eventValues = turn.records
            .groupBy { it.frame.eventId }
            .values
            .mapNotNull { eventRecords ->
                val finalRecord = eventRecords.lastOrNull { record ->
                    record.frame.event?.phase == ChatExecutionEventPhase.Final
                }
                // The last Final record decides an event when present; otherwise the last record
                // does, so a no_reply result mode on it drops the whole event.
                val latestRecord = finalRecord ?: eventRecords.lastOrNull()
                if (latestRecord?.frame?.event?.agentMessage?.resultMode == HOME_PREVIEW_NO_REPLY_RESULT_MODE) {
                    null
                } else if (finalRecord != null) {
                    // Prefers the frame's display text and falls back to the stored content of the
                    // message that carried the final frame.
                    finalRecord.frame.event?.agentMessage?.displayText
                        ?: messagesById[MessageId(finalRecord.messageId)]?.content.orEmpty()
                } else {
                    eventRecords.mergeHomePreviewAgentMessageDeltas()
                }
            }
        val text = eventValues.joinToString("")
        // The turn's last record names the message that will carry the aggregated text; every
        // other message of the turn is removed.
        val messageId = turn.records.lastOrNull()?.messageId
        if (eventValues.isEmpty() || messageId == null) {
            null
        } else {
            HomePreviewTurn(
                messageIds = turn.records.map { it.messageId }.toSet(),
                latestMessageId = messageId,
                text = text,
            )
        }
    }
    if (selectedMessages.isEmpty()) {
        // No preview turn could be built: hide every formal agent-message frame.
        return filterNot { it.id.value in formalMessageIds }
    }
    val preservedIds = selectedMessages.flatMapTo(mutableSetOf()) { it.messageIds }
    val aggregatesById = selectedMessages.associate { it.latestMessageId to it.text }
    // Non-formal messages pass through unchanged. Formal frames from turns that produced no text
    // are also removed, because their ids are in formalMessageIds.
    return mapNotNull { message ->
        when {
            message.id.value in aggregatesById -> message.copy(content = aggregatesById.getValue(message.id.value))
            message.id.value in preservedIds || message.id.value in formalMessageIds -> null
            else -> message
        }
    }
}

/**
 * Builds an event's text from delta records. When every record with an event has contentPartIndex,
 * part offsets land at baseIndex + offset; for example, two records at index 0 carrying "Hel" and
 * "lo" yield "Hello". Parts are joined in the order each index first appeared. If any index is
 * missing, or no record has an event, the text falls back to concatenating each record's display
 * text.
 */
private fun List<ChatExecutionFrameRecord>.mergeHomePreviewAgentMessageDeltas(): String {
    var hasOrderedMessage = false
    var hasMissingIndex = false
    val partsByIndex = linkedMapOf<Int, ChatExecutionContentPart>()
    forEach { record ->
        val event = record.frame.event ?: return@forEach
        val baseIndex = event.contentPartIndex
        if (baseIndex == null) {
            hasMissingIndex = true
            return@forEach
        }
        hasOrderedMessage = true
        event.agentMessage?.parts.orEmpty().forEachIndexed { offset, part ->
            val targetIndex = baseIndex + offset
            partsByIndex[targetIndex] = partsByIndex[targetIndex]?.mergeHomePreviewDelta(part) ?: part
        }
    }
    return if (hasOrderedMessage && !hasMissingIndex) {
        partsByIndex.values.joinToString(separator = "") { part -> part.text.orEmpty() }
    } else {
        mapNotNull { record -> record.frame.event?.agentMessage?.displayText }.joinToString(separator = "")
    }
}

/**
 * Merges one delta into an existing part. An empty side yields the other side, identical text is
 * kept once, and differing text is appended; "ab" then "ab" stays "ab", while "ab" then "cd"
 * becomes "abcd". Incoming non-blank type, url and uri replace the existing ones.
 */
private fun ChatExecutionContentPart.mergeHomePreviewDelta(
    incoming: ChatExecutionContentPart,
): ChatExecutionContentPart {
    val mergedText = when {
        text.isNullOrEmpty() -> incoming.text
        incoming.text.isNullOrEmpty() -> text
        text == incoming.text -> text
        else -> text.orEmpty() + incoming.text.orEmpty()
    }
    return copy(
        type = incoming.type.takeIf { it.isNotBlank() } ?: type,
        text = mergedText,
        url = incoming.url ?: url,
        uri = incoming.uri ?: uri,
    )
}

/**
 * Compared against frame.event.type to select agent-message frames.
 */
private const val HOME_PREVIEW_AGENT_MESSAGE = "agent.message"
/**
 * Compared against agentMessage.resultMode; events ending in this mode contribute no preview text.
 */
private const val HOME_PREVIEW_NO_REPLY_RESULT_MODE = "no_reply"

/**
 * Replaces entries by id in place and keeps the existing layout; summaries not already present in
 * the snapshot are ignored.
 */
internal fun HomeConversationSnapshot.withConversationSummaries(
    summaries: List<ConversationSummary>,
): HomeConversationSnapshot {
    val sourceById = summaries.associateBy { it.id }

    fun HomeConversationEntry.update(): HomeConversationEntry = when (this) {
        is HomeConversationEntry.Conversation -> copy(value = sourceById[value.id] ?: value)
        is HomeConversationEntry.Workspace -> copy(value = value.copy(conversations = value.conversations.map { sourceById[it.id] ?: it }))
    }

    return copy(
        pinned = pinned.map { it.update() },
        agents = agents.map { sourceById[it.id] ?: it },
        projects = projects.map { it.update() },
    )
}

/**
 * Rebuilds every section from the summaries, keeping only workspaces already in pinned or
 * projects, de-duplicated by id. Workspace conversations exclude pinned summaries, which move to
 * the pinned section after the pinned workspaces. Projects list unpinned workspaces first, then
 * unpinned non-agent summaries whose workspaceId matches no kept workspace.
 */
internal fun HomeConversationSnapshot.replaceConversationSummaries(
    summaries: List<ConversationSummary>,
): HomeConversationSnapshot {
    val sourceWorkspaces = (pinned + projects)
        .filterIsInstance<HomeConversationEntry.Workspace>()
        .distinctBy { it.value.id }
    val replacedWorkspaces = sourceWorkspaces.map { entry ->
        entry.copy(
            value = entry.value.copy(
                conversations = summaries.filter { summary ->
                    summary.workspaceId == entry.value.id && !summary.isPinned
                },
            ),
        )
    }
    val workspaceIds = replacedWorkspaces.mapTo(mutableSetOf()) { it.value.id }

    return copy(
        pinned = replacedWorkspaces.filter { it.value.isPinned } +
            summaries.filter { it.isPinned }.map(HomeConversationEntry::Conversation),
        agents = summaries.filter { it.kind == ConversationKind.Agent && !it.isPinned },
        projects = replacedWorkspaces.filterNot { it.value.isPinned } +
            summaries
                .filter { it.kind != ConversationKind.Agent && !it.isPinned && it.workspaceId !in workspaceIds }
                .map(HomeConversationEntry::Conversation),
    )
}
