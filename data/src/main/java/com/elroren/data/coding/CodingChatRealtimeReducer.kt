/*
 * Folds realtime chat events and server snapshots into an immutable CodingChatRealtimeState scoped
 * to one project and conversation. activate and deactivate reset the sequence tracking and return
 * a fresh state. reduce applies one event: it drops events from other scopes and stale sequence
 * ids, then upserts the carried message, merging streamed text and tool call details, and updates
 * the run, deletion and revision flags. mergeSnapshot rebuilds the list from remote messages and
 * re-applies local ones. The sequence map is the only mutable field, so activate must run before
 * reducing events for a new conversation.
 */
package com.elroren.data.coding

import com.elroren.domain.coding.CodingChatMessage
import com.elroren.domain.coding.CodingChatMessageKind
import com.elroren.domain.coding.CodingChatRealtimeState
import com.elroren.domain.coding.CodingChatToolCall
import com.elroren.domain.coding.CodingChatToolStatus

class CodingChatRealtimeReducer {
    /**
     * Highest sequence id seen for each key built by sequenceKey, such as "tool:abc" or
     * "message:m1". It persists across reduce calls and is cleared only by activate and
     * deactivate.
     */
    private val lastSequenceIds = mutableMapOf<String, Double>()

    fun activate(projectId: String, conversationId: String): CodingChatRealtimeState {
        lastSequenceIds.clear()
        return CodingChatRealtimeState(projectId = projectId, conversationId = conversationId)
    }

    fun deactivate(): CodingChatRealtimeState {
        lastSequenceIds.clear()
        return CodingChatRealtimeState()
    }

    fun reduce(current: CodingChatRealtimeState, event: CodingChatRealtimeMessageEvent): CodingChatRealtimeState {
        // A blank scope means no conversation is active, so every event is ignored until activate
        // has run.
        if (current.projectId.isBlank() || current.conversationId.isBlank()) return current
        // A blank project or conversation id on the event is treated as belonging to the current
        // scope.
        if (event.projectId.isNotBlank() && event.projectId != current.projectId) return current
        if (event.conversationId.isNotBlank() && event.conversationId != current.conversationId) return current
        val sequenceId = event.sequenceId
        val stateKey = sequenceKey(event)
        if (sequenceId != null && stateKey != null) {
            val last = lastSequenceIds[stateKey]
            // Suppose "message:m1" last saw 5.0. An event with 5.0 or 4.0 returns current
            // unchanged, while 6.0 is stored and applied. Events with no sequenceId or no key skip
            // this check entirely.
            if (last != null && sequenceId <= last) return current
            lastSequenceIds[stateKey] = sequenceId
        }
        // The active query is cleared on end or delete. On start it takes the first non-blank of
        // messageId, message.id and message.queryMsgId. When a server id confirms the local id
        // that is currently active, it switches to the server id.
        val nextActiveQueryId = when {
            event.conversationDeleted || event.endsMessage -> ""
            event.startsMessage -> event.messageId.ifBlank { event.message?.id.orEmpty() }.ifBlank {
                event.message?.queryMsgId.orEmpty()
            }
            event.localMessageId.isNotBlank() && event.messageId.isNotBlank() && current.activeQueryMsgId == event.localMessageId -> event.messageId
            else -> current.activeQueryMsgId
        }
        // On an end event nextActiveQueryId is already blank, so the previous active id is used as
        // the fallback. This still ties the final assistant message to its query.
        val nextMessages = event.message
            ?.let { message ->
                withActiveQueryFallback(message, if (event.endsMessage) current.activeQueryMsgId else nextActiveQueryId)
            }
            ?.let { message ->
                upsert(
                    current = current.messages,
                    next = message,
                    replacesStreamingContent = event.replacesStreamingContent,
                )
            }
            ?: current.messages
        // An event with no message but both ids only stamps the server id onto the matching local
        // message.
        val reconciledMessages = if (
            event.message == null &&
            event.localMessageId.isNotBlank() &&
            event.messageId.isNotBlank()
        ) {
            reconcileLocalMessage(nextMessages, event.localMessageId, event.messageId)
        } else {
            nextMessages
        }
        // The checks run in order, so deletion or end overrides a start flag set on the same
        // event.
        return current.copy(
            messages = reconciledMessages,
            running = when {
                event.conversationDeleted -> false
                event.endsMessage -> false
                event.startsMessage -> true
                else -> current.running
            },
            activeQueryMsgId = nextActiveQueryId,
            conversationChanged = current.conversationChanged ||
                event.conversationChanged,
            conversationRevision = if (event.conversationChanged) {
                // The flag stays true once set because it is OR-ed in. The revision therefore
                // counts each change separately, e.g. two change events raise 0 to 2.
                current.conversationRevision + 1L
            } else {
                current.conversationRevision
            },
            deletedConversationId = if (event.conversationDeleted) {
                // A blank conversation id on the event falls back to the current conversation.
                event.conversationId.ifBlank { current.conversationId }
            } else {
                current.deletedConversationId
            },
            replacementConversationId = if (event.conversationDeleted) {
                event.replacementConversationId
            } else {
                current.replacementConversationId
            },
            conversationDeletionRevision = if (event.conversationDeleted) {
                current.conversationDeletionRevision + 1L
            } else {
                current.conversationDeletionRevision
            },
        )
    }

    fun mergeSnapshot(
        current: CodingChatRealtimeState,
        projectId: String,
        conversationId: String,
        remoteMessages: List<CodingChatMessage>,
        conversationRunning: Boolean? = null,
    ): CodingChatRealtimeState {
        // Unlike reduce, a blank id here does not count as a match, so the ids must equal the
        // current scope exactly.
        if (projectId != current.projectId || conversationId != current.conversationId) return current
        // Build from the server result, then re-apply every local message: a matching one
        // replaces the remote copy, any other is inserted before the next local message the
        // snapshot contains, or else after its round.
        val merged = remoteMessages.fold(emptyList<CodingChatMessage>()) { result, remote ->
            upsert(result, remote)
        }.toMutableList()
        // Suppose locals are [U1, X, U2] and the snapshot is [U1', U2']. U1 replaces U1' at index
        // 0. X has no match, so the lookahead finds U2 at index 1 and inserts X there. U2 then
        // replaces U2', giving [U1, X, U2].
        current.messages.forEachIndexed { localIndex, local ->
            val localOffset = localIndex + 1
            val matchingIndex = merged.indexOfFirst { it.matches(local) }
            if (matchingIndex >= 0) {
                merged[matchingIndex] = local
            } else {
                val localAnchor = current.messages.asSequence()
                    .drop(localOffset)
                    .map { next -> merged.indexOfFirst { it.matches(next) } }
                    .firstOrNull { it >= 0 }
                // snapshotInsertionIndex is used only when none of the later local messages appear
                // in merged.
                merged.add(localAnchor ?: snapshotInsertionIndex(merged, local), local)
            }
        }
        // A locally running query keeps the state running even if the snapshot says otherwise.
        // When conversationRunning is null, the current flag is kept.
        val effectiveRunning = when {
            (current.running && current.activeQueryMsgId.isNotBlank()) -> true
            else -> conversationRunning ?: current.running
        }
        return current.copy(
            messages = merged,
            running = effectiveRunning,
            activeQueryMsgId = when {
                // A stopped run always clears the active query. A running one keeps the local id
                // or infers it from the merged list.
                !effectiveRunning -> ""
                current.activeQueryMsgId.isNotBlank() -> current.activeQueryMsgId
                else -> inferActiveQueryMsgId(merged)
            },
        )
    }

    private fun snapshotInsertionIndex(merged: List<CodingChatMessage>, local: CodingChatMessage): Int {
        // User messages go to the end. Other messages go right after the last message of their
        // round, or at the end when the round is not found.
        if (local.role == "user") return merged.size
        val userIndex = merged.indexOfLast { it.belongsToSameRound(local) }
        return if (userIndex >= 0) userIndex + 1 else merged.size
    }

    private fun CodingChatMessage.belongsToSameRound(assistantMessage: CodingChatMessage): Boolean {
        // Without a queryMsgId the match falls back to equal roundNo. A blank roundNo never
        // matches.
        if (assistantMessage.queryMsgId.isNullOrBlank()) {
            return !assistantMessage.roundNo.isNullOrBlank() && roundNo == assistantMessage.roundNo
        }
        // A user message matches when its id or local id equals the query id. Any other message
        // matches when it carries the same queryMsgId.
        return if (role == "user") {
            id == assistantMessage.queryMsgId || localMessageId == assistantMessage.queryMsgId
        } else {
            queryMsgId == assistantMessage.queryMsgId
        }
    }

    private fun inferActiveQueryMsgId(messages: List<CodingChatMessage>): String {
        // Prefers the query id of the last unfinished non-user message. If there is none, it takes
        // the last user message's id, or its local id when the id is blank. With no user messages
        // the result is empty.
        return messages.lastOrNull { it.role != "user" && !it.finished }?.queryMsgId?.takeIf { it.isNotBlank() }
            ?: messages.lastOrNull { it.role == "user" }?.let { user ->
                user.id.ifBlank { user.localMessageId }
            }.orEmpty()
    }

    private fun upsert(
        current: List<CodingChatMessage>,
        next: CodingChatMessage,
        replacesStreamingContent: Boolean = false,
    ): List<CodingChatMessage> {
        // Only the first match is merged. Without a match, next is appended at the end.
        val index = current.indexOfFirst { it.matches(next) }
        if (index < 0) return current + next
        return current.toMutableList().also { list ->
            list[index] = mergeMessage(list[index], next, replacesStreamingContent)
        }
    }

    private fun reconcileLocalMessage(
        current: List<CodingChatMessage>,
        localMessageId: String,
        messageId: String,
    ): List<CodingChatMessage> {
        return current.map { message ->
            if (message.localMessageId == localMessageId) message.copy(id = messageId) else message
        }
    }

    private fun withActiveQueryFallback(message: CodingChatMessage, activeQueryMsgId: String): CodingChatMessage {
        // User messages and messages that already carry a query id pass through unchanged, as does
        // everything when no query is active.
        if (message.role == "user" || !message.queryMsgId.isNullOrBlank() || activeQueryMsgId.isBlank()) return message
        return message.copy(queryMsgId = activeQueryMsgId)
    }

    /**
     * Blank ids never match, so two messages that both have empty ids and no tool call stay
     * separate.
     */
    private fun CodingChatMessage.matches(other: CodingChatMessage): Boolean {
        // Match only by id, local id or tool call id, never by kind alone.
        return (id.isNotBlank() && id == other.id) ||
            (localMessageId.isNotBlank() && localMessageId == other.localMessageId) ||
            (tool?.toolCallId.orEmpty().isNotBlank() && tool?.toolCallId == other.tool?.toolCallId)
    }

    private fun mergeMessage(
        current: CodingChatMessage,
        next: CodingChatMessage,
        replacesStreamingContent: Boolean = false,
    ): CodingChatMessage {
        // Non-blank fields from next win and blank ones keep current. finished always comes from
        // next, so a later unfinished chunk can reopen a message.
        return current.copy(
            id = next.id.ifBlank { current.id },
            role = next.role.ifBlank { current.role },
            content = if (replacesStreamingContent && next.kind.isStreamingText()) {
                next.content
            } else {
                mergeStreamContent(current.content, next)
            },
            createdAtMillis = next.createdAtMillis.takeIf { it > 0 } ?: current.createdAtMillis,
            localMessageId = next.localMessageId.ifBlank { current.localMessageId },
            kind = if (current.tool != null || next.tool != null) CodingChatMessageKind.ToolCall else next.kind,
            tool = current.tool?.mergeWith(next.tool) ?: next.tool,
            version = next.version ?: current.version,
            finished = next.finished,
            roundNo = next.roundNo.ifBlank { current.roundNo },
            queryMsgId = next.queryMsgId.ifBlank { current.queryMsgId },
            reportEvidenceId = next.reportEvidenceId.ifBlank { current.reportEvidenceId },
        )
    }

    /**
     * With current "Hello wor": a next of "Hello world" replaces it, a next of "ld" is appended,
     * and a next of "wor" leaves it unchanged. Non-streaming kinds always take next.
     */
    private fun mergeStreamContent(current: String, next: CodingChatMessage): String {
        if (next.content.isBlank()) return current
        if (current.isBlank()) return next.content
        if (!next.kind.isStreamingText()) return next.content
        return when {
            current.endsWith(next.content) -> current
            next.content.startsWith(current) -> next.content
            else -> current + next.content
        }
    }

    private fun CodingChatMessageKind.isStreamingText(): Boolean {
        return this == CodingChatMessageKind.Answer || this == CodingChatMessageKind.Thinking
    }

    private fun CodingChatToolCall.mergeWith(next: CodingChatToolCall?): CodingChatToolCall {
        if (next == null) return this
        // The list fields are concatenated and deduplicated with distinctBy, which keeps the first
        // occurrence, so entries already held win over repeats in next.
        return copy(
            toolName = next.toolName.ifBlank { toolName },
            status = status.mergeWith(next.status),
            title = next.title.ifBlank { title },
            checkpointId = next.checkpointId.ifBlank { checkpointId },
            subtitle = next.subtitle.ifBlank { subtitle },
            body = mergeToolBody(this, next),
            codeContent = mergeToolCodeContent(this, next),
            hidden = hidden || next.hidden,
            webResults = (webResults + next.webResults).distinctBy { it.url.ifBlank { it.title } },
            imageRequests = (imageRequests + next.imageRequests).distinctBy { it.prompt },
            images = (images + next.images).distinctBy { it.url.ifBlank { it.status } },
            askUserQuestions = (askUserQuestions + next.askUserQuestions).distinctBy { it.question },
            designStyles = (designStyles + next.designStyles).distinctBy { it.styleId },
            envSetting = next.envSetting ?: envSetting,
            integration = next.integration ?: integration,
            permission = next.permission ?: permission,
            notifyUserMessageType = next.notifyUserMessageType.ifBlank { notifyUserMessageType },
            notifyUserContent = next.notifyUserContent.ifBlank { notifyUserContent },
        )
    }

    private fun mergeToolBody(current: CodingChatToolCall, next: CodingChatToolCall): String {
        if (next.body.isBlank()) return current.body
        return when {
            // Chunks are stitched only while both sides are Started. Any other status pair means
            // next holds the full body.
            current.status == CodingChatToolStatus.Started && next.status == CodingChatToolStatus.Started ->
                mergeStreamingToolBody(current.body, next.body)
            else -> next.body
        }
    }

    private fun mergeToolCodeContent(current: CodingChatToolCall, next: CodingChatToolCall): String {
        if (next.codeContent.isBlank()) return current.codeContent
        return when {
            current.status == CodingChatToolStatus.Started && next.status == CodingChatToolStatus.Started ->
                mergeStreamingToolBody(current.codeContent, next.codeContent)
            // For write_file, code keeps accumulating across Started and Processing, not only
            // while both are Started.
            current.toolName == "write_file" &&
                current.status.isInProgress() &&
                next.status.isInProgress() ->
                mergeStreamingToolBody(current.codeContent, next.codeContent)
            else -> next.codeContent
        }
    }

    private fun CodingChatToolStatus.isInProgress(): Boolean {
        return this == CodingChatToolStatus.Started || this == CodingChatToolStatus.Processing
    }

    private fun mergeStreamingToolBody(current: String, next: String): String {
        if (current.isBlank()) return next
        return when {
            current.endsWith(next) -> current
            next.startsWith(current) -> next
            // A next chunk that opens a JSON object while current does not is placed in front. For
            // example, current "abc" with next "{}" gives "{}abc".
            next.trimStart().startsWith("{") && !current.trimStart().startsWith("{") -> next + current
            else -> current + next
        }
    }

    /**
     * The precedence is Failed, Canceled, Timeout, Success, Processing, then next. Merging Success
     * with a later Started yields Success, and a Failed status never reverts.
     */
    private fun CodingChatToolStatus.mergeWith(next: CodingChatToolStatus): CodingChatToolStatus {
        if (this == CodingChatToolStatus.Failed || next == CodingChatToolStatus.Failed) return CodingChatToolStatus.Failed
        if (this == CodingChatToolStatus.Canceled || next == CodingChatToolStatus.Canceled) return CodingChatToolStatus.Canceled
        if (this == CodingChatToolStatus.Timeout || next == CodingChatToolStatus.Timeout) return CodingChatToolStatus.Timeout
        if (this == CodingChatToolStatus.Success || next == CodingChatToolStatus.Success) return CodingChatToolStatus.Success
        if (this == CodingChatToolStatus.Processing || next == CodingChatToolStatus.Processing) return CodingChatToolStatus.Processing
        return next
    }

    /**
     * Keys are tried in order: tool call id, then event messageId or message.id (these share the
     * "message:" prefix and so one counter), then local id. After that come a shared "runtime" key
     * for start and end events and "conversation" for changes. A null key disables deduplication.
     */
    private fun sequenceKey(event: CodingChatRealtimeMessageEvent): String? {
        event.message
            ?.tool
            ?.toolCallId
            ?.takeIf { it.isNotBlank() }
            ?.let { return "tool:$it" }

        return event.messageId.takeIf { it.isNotBlank() }?.let { "message:$it" }
            ?: event.message?.id?.takeIf { it.isNotBlank() }?.let { "message:$it" }
            ?: event.localMessageId.takeIf { it.isNotBlank() }?.let { "local:$it" }
            ?: if (event.startsMessage || event.endsMessage) "runtime" else null
            ?: if (event.conversationChanged) "conversation" else null
    }
}
