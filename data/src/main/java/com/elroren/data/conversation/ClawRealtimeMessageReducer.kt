/*
 * Turns realtime chat events and server snapshots into the displayed ChatMessage list, and parses
 * server JSON objects into messages, members, attachments and reactions. An event enters through
 * reduce or reduceWithIdentityReconciliation and is sent by its event name to the stream,
 * final-message or reaction handler; the result is then filtered for visibility and merged by
 * message identity. Streamed text deltas build up in a per-instance buffer map keyed by session,
 * active conversation and message id. A final or hide event drops the matching buffer, and reset
 * clears every buffer. A snapshot merge matches remote messages to local ones by id, then by
 * execution frame, then by a fuzzy match against local user sends, and counts the fuzzy matches
 * into a reconciliation summary.
 */
package com.elroren.data.conversation

import com.elroren.data.common.json.DataJsonValue
import com.elroren.data.common.json.arrayValue
import com.elroren.data.common.json.stringValue
import com.elroren.domain.conversation.ChatExecutionEventPhase
import com.elroren.domain.conversation.ChatMentionType
import com.elroren.domain.conversation.ChatMessage
import com.elroren.domain.conversation.ChatMessageMember
import com.elroren.domain.conversation.ConversationId
import com.elroren.domain.conversation.MessageAttachment
import com.elroren.domain.conversation.MessageSender
import com.elroren.domain.conversation.MessageStatus
import com.elroren.data.common.json.longValue
import com.elroren.data.common.json.objectValue
import com.elroren.data.common.json.objectValues
import com.elroren.data.common.json.parseDataJsonObjectOrNull
import com.elroren.data.common.json.size
import com.elroren.domain.conversation.ChatAgentMentionReactionStatus
import com.elroren.domain.conversation.ChatExecutionContentV2ParseStatus
import com.elroren.domain.conversation.ChatExecutionFrame
import com.elroren.domain.conversation.ChatMessageReaction
import com.elroren.domain.conversation.MessageId
import com.elroren.domain.conversation.SessionId

/**
 * Holds mutable state in streamBuffers, so one instance should track one message list; reset must
 * be called when that list is replaced, or old partial deltas will be appended to new content.
 */
class ClawRealtimeMessageReducer {
    /**
     * The conversation part comes from the caller's active conversation, not from the payload. A
     * missing session_id becomes an empty string, so deltas without a session share one key per
     * message id.
     */
    private data class StreamBufferKey(
        val sessionId: String,
        val conversationId: String?,
        val messageId: String,
    )

    /**
     * index is the position where the message was last placed, or -1 while the buffered content is
     * still blank and nothing has been inserted. It is only a hint, because upsertStreamingMessage
     * checks the id at that position before using it.
     */
    private data class StreamBuffer(
        val message: ChatMessage,
        val index: Int,
    )

    /**
     * candidateKind records which tier of findLocalUserQueryMatch matched (pending, failed or
     * unresolved-sent), so it can be reported in the reconciliation summary.
     */
    private data class LocalUserQueryMatch(
        val index: Int,
        val candidateKind: ClawLocalUserQueryCandidateKind,
    )

    /**
     * index is where the message now sits in messages, including when an existing hidden entry
     * blocked the update.
     */
    private data class MessageUpsertResult(
        val messages: List<ChatMessage>,
        val index: Int,
    )

    /**
     * An entry lives from the first accepted delta until a final message, a hide event or reset
     * removes it; a stream that never gets a final event keeps its entry until reset.
     */
    private val streamBuffers = LinkedHashMap<StreamBufferKey, StreamBuffer>()

    fun reset() {
        streamBuffers.clear()
    }

    /**
     * Same reduction as reduceWithIdentityReconciliation, but the reconciliation summary is
     * dropped.
     */
    fun reduce(
        current: List<ChatMessage>,
        payload: ClawRealtimePayload,
        activeConversationId: ConversationId? = null,
    ): List<ChatMessage> {
        return reduceWithIdentityReconciliation(
            current = current,
            payload = payload,
            activeConversationId = activeConversationId,
        ).messages
    }

    /**
     * Returns the new list plus a summary of fuzzy local-send matches; the summary is null when no
     * fuzzy match happened.
     */
    fun reduceWithIdentityReconciliation(
        current: List<ChatMessage>,
        payload: ClawRealtimePayload,
        activeConversationId: ConversationId? = null,
    ): ClawMessageReductionResult {
        // Nested background-task messages are stripped before anything else, so even an ignored
        // event returns a list without them.
        var next = current
            .filterNot { it.isNestedBackgroundTaskMessage() }
        val eventConversationId = payload.data.stringValue("conversation_id")
        // Events for another conversation leave the list untouched.
        if (activeConversationId != null && eventConversationId?.isNotBlank() == true && eventConversationId != activeConversationId.value) {
            return ClawMessageReductionResult(messages = next)
        }
        // Each fuzzy match found while upserting appends its candidate kind here through the
        // onFuzzyMatch callback.
        val upsertAudits = mutableListOf<ClawLocalUserQueryCandidateKind>()
        // Unknown event names keep the list unchanged, but it still goes through the visibility
        // filter and identity merge below.
        next = when (payload.event) {
            FRONTIER_EVENT_STREAM -> {
                reduceStream(
                    current = next,
                    data = payload.data,
                    activeConversationId = activeConversationId,
                    onFuzzyMatch = upsertAudits::add,
                )
            }
            FRONTIER_EVENT_MESSAGE -> {
                reduceFinalMessage(
                    current = next,
                    data = payload.data,
                    activeConversationId = activeConversationId,
                    onFuzzyMatch = upsertAudits::add,
                )
            }
            FRONTIER_EVENT_MESSAGE_REACTION -> {
                reduceMessageReactions(
                    current = next,
                    data = payload.data,
                )
            }
            else -> next
        }
        // Visibility filtering happens after reduction, so hidden entries can still block later
        // updates by id before they are removed from the output.
        val filtered = next.filter(ChatMessage::isVisibleConversationMessage)
        return ClawMessageReductionResult(
            messages = filtered.mergedByMessageIdentity(),
            identityReconciliation = upsertAudits.toIdentityReconciliationSummary(),
        )
    }

    /**
     * Replaces the whole reactions list of one message. A payload with a message_id or id, and a
     * reactions array, is required. An empty array clears the reactions. An unknown id leaves the
     * list unchanged.
     */
    private fun reduceMessageReactions(
        current: List<ChatMessage>,
        data: DataJsonValue.ObjectValue,
    ): List<ChatMessage> {
        val messageId = data.stringValue("message_id") ?: data.stringValue("id") ?: return current
        val rawReactions = data.arrayValue("reactions") ?: return current
        val reactions = rawReactions.toChatMessageReactions() ?: return current
        // Only the first message with that id is updated.
        val index = current.indexOfFirst { it.id.value == messageId }
        if (index < 0) return current
        return current.replacedAt(index, current[index].copy(reactions = reactions))
    }

    /**
     * Same merge as mergeSnapshotWithIdentityReconciliation, without the summary.
     */
    fun mergeSnapshot(
        current: List<ChatMessage>,
        remoteMessages: List<ChatMessage>,
    ): List<ChatMessage> {
        return mergeSnapshotWithIdentityReconciliation(
            current = current,
            remoteMessages = remoteMessages,
        ).messages
    }

    /**
     * Merges a server snapshot into the local list in two passes. The first pass pairs remote
     * messages with local ones by exact id, and each local index is claimed at most once. The
     * second pass tries an execution-frame match, then a fuzzy local-send match, for remote
     * messages still unpaired. Local fields are carried into the remote copy, and chosen
     * local-only messages are kept.
     */
    fun mergeSnapshotWithIdentityReconciliation(
        current: List<ChatMessage>,
        remoteMessages: List<ChatMessage>,
    ): ClawMessageReductionResult {
        val cleanedCurrent = current.filterNot { it.isNestedBackgroundTaskMessage() }
        val cleanedRemoteMessages = remoteMessages
            .filterNot { it.isNestedBackgroundTaskMessage() }
        val matchedCurrentIndices = mutableSetOf<Int>()
        val identityReconciliationKinds = mutableListOf<ClawLocalUserQueryCandidateKind>()
        // -1 marks a remote message with no id match. Example: remote [A, B] against local [B, X]
        // gives [-1, 0].
        val matchedCurrentByRemoteIndex = IntArray(cleanedRemoteMessages.size) { -1 }
        cleanedRemoteMessages.forEachIndexed { index, message ->
            val match = cleanedCurrent.indices.firstOrNull { currentIndex ->
                currentIndex !in matchedCurrentIndices && cleanedCurrent[currentIndex].id == message.id
            }
            if (match != null) {
                matchedCurrentIndices += match
                matchedCurrentByRemoteIndex[index] = match
            }
        }
        // matchedCurrentIndices grows inside this map, so a local message claimed by an earlier
        // remote message by frame or fuzzy match cannot be claimed again by a later one.
        val mergedRemote = cleanedRemoteMessages.mapIndexed { index, rawMessage ->
            val existingIndex = matchedCurrentByRemoteIndex[index].takeIf { it >= 0 }
                ?: cleanedCurrent.indices.firstOrNull { candidate ->
                    candidate !in matchedCurrentIndices &&
                        cleanedCurrent[candidate].isSameExecutionFrame(rawMessage)
                }
            // The fuzzy local-send search runs only when neither id nor frame matched, and it
            // skips indices already claimed.
            val localQueryMatch = if (existingIndex == null) {
                cleanedCurrent.findLocalUserQueryMatch(
                    message = rawMessage,
                    excludedIndices = matchedCurrentIndices,
                )
            } else {
                null
            }
            val matchedIndex = existingIndex ?: localQueryMatch?.index
            // Only fuzzy matches are recorded in the summary; id and frame matches are not
            // counted.
            localQueryMatch?.let { identityReconciliationKinds += it.candidateKind }
            val existing = matchedIndex?.let {
                matchedCurrentIndices += it
                cleanedCurrent[it]
            }
            if (existing == null) {
                rawMessage
            } else {
                // The remote version wins for server fields. The local localId and
                // localCreatedAtMillis are kept, local reference attachments and mention details
                // are merged in, and nullable reference and meeting fields fall back to local
                // values.
                rawMessage.copy(
                    localId = existing.localId ?: rawMessage.localId,
                    attachments = rawMessage.attachments.withPreviousReferenceAttachments(
                        previous = existing.attachments,
                    ),
                    atMembers = rawMessage.atMembers.withPreviousMentionMetadata(
                        previous = existing.atMembers,
                    ),
                    referenceMessage = rawMessage.referenceMessage ?: existing.referenceMessage,
                    referenceMessageId = rawMessage.referenceMessageId
                        ?: rawMessage.referenceMessage?.id?.value
                        ?: existing.referenceMessageId
                        ?: existing.referenceMessage?.id?.value,
                    listeningMeetingId = rawMessage.listeningMeetingId ?: existing.listeningMeetingId,
                    listeningMeetingTitle = rawMessage.listeningMeetingTitle ?: existing.listeningMeetingTitle,
                    localCreatedAtMillis = existing.localCreatedAtMillis ?: rawMessage.localCreatedAtMillis,
                )
            }
        }
        // The remote copy of a locally hidden message is dropped below and the local hidden entry
        // is kept instead, so a hide is not undone by a snapshot refresh.
        val localHiddenMessageIds = cleanedCurrent.filter { it.isHidden }.map { it.id.value }.toSet()
        // Keep hidden local messages and unmatched local-only ones (frames, assistant replies, pending sends).
        val localRemainder = cleanedCurrent.filterIndexed { index, message ->
            message.isHidden ||
                (index !in matchedCurrentIndices &&
                    (message.executionFrame != null ||
                        message.isAssistantReplyPayload() ||
                        message.localId != null))
        }
        // Remote and kept local messages are merged by identity and then sorted for display, so
        // their order in the concatenation does not decide the final order.
        val merged = mergeMessages(
            mergedRemote.filterNot { it.id.value in localHiddenMessageIds } + localRemainder,
        )
        return ClawMessageReductionResult(
            messages = merged.filter(ChatMessage::isVisibleConversationMessage),
            identityReconciliation = identityReconciliationKinds.toIdentityReconciliationSummary(),
        )
    }

    /**
     * Handles stream events in two modes. When content_v2 parses to an execution frame, each frame
     * becomes its own message through frontierMessageId and is upserted directly, without a
     * buffer. Otherwise content holds a JSON reply delta, whose text is appended to the buffered
     * message for this key.
     */
    private fun reduceStream(
        current: List<ChatMessage>,
        data: DataJsonValue.ObjectValue,
        activeConversationId: ConversationId?,
        onFuzzyMatch: (ClawLocalUserQueryCandidateKind) -> Unit,
    ): List<ChatMessage> {
        val messageId = data.stringValue("id") ?: return current
        // A message already hidden locally ignores any further stream events for its id.
        if (current.any { it.id.value == messageId && it.isHidden }) return current
        val contentV2 = data.stringValue("content_v2")?.takeIf(String::isNotBlank)
        if (contentV2 != null) {
            val frame = contentV2.parseChatExecutionFrame().frame
            if (frame != null) {
                val streamData = data.withMessageId(frame.frontierMessageId(messageId))
                val message = streamData.toChatMessage(
                    isStreaming = frame.event?.phase != ChatExecutionEventPhase.Final,
                ) ?: return current
                // A frame with a parent session belongs to a nested background task and is never
                // shown.
                if (message.isNestedBackgroundTaskMessage()) return current
                return current.upsertMessage(
                    message = message,
                    onFuzzyMatch = onFuzzyMatch,
                )
            }
            // Unparseable frame: fall back to the plain content delta, if any.
            if (data.stringValue("content").isNullOrBlank()) return current
        }
        // delta is the raw content string, which is JSON; replyContent pulls the text out of
        // message_data.reply.content.
        val delta = data.stringValue("content") ?: return current
        val key = data.streamBufferKey(messageId, activeConversationId)
        val buffered = streamBuffers[key]
        if (buffered == null) {
            // With no buffer yet, a stream only starts when the delta has a reply object whose
            // is_first_packet is not false. A later packet that arrives after reset or without its
            // first packet is dropped.
            if (!delta.shouldStartStream()) return current
            val base = data.toChatMessage(
                isStreaming = true,
            ) ?: return current
            // A delta that is not JSON, or has no reply content, starts the message with empty
            // text.
            val replyContent = delta.replyContent()
            val message = base.copy(
                content = replyContent ?: "",
                status = MessageStatus.Streaming,
                isStreaming = true,
            )
            // A blank first chunk is buffered at index -1 but not inserted, so no empty bubble
            // appears; the next non-blank append inserts it.
            if (message.content.isBlank()) {
                streamBuffers[key] = StreamBuffer(
                    message = message,
                    index = -1,
                )
                return current
            }
            // The returned index is saved so the next delta can replace the entry without
            // searching.
            val insertion = current.upsertStreamingMessage(message)
            streamBuffers[key] = StreamBuffer(
                message = message,
                index = insertion.index,
            )
            return insertion.messages
        }

        // Text is appended to the buffered message, not to the list entry. Example: buffer "Hel"
        // plus a delta whose reply content is "lo" gives "Hello". A delta without reply content
        // appends nothing but still refreshes the entry.
        val replyContent = delta.replyContent()
        val message = buffered.message.copy(
            content = buffered.message.content + (replyContent ?: ""),
            status = MessageStatus.Streaming,
            isStreaming = true,
        )
        // While the total text stays blank the list is unchanged; only the buffer is updated, and
        // it keeps its old index.
        if (message.content.isBlank()) {
            streamBuffers[key] = buffered.copy(message = message)
            return current
        }
        // The stored index is tried first. If the list shifted and that slot now holds another id,
        // a full search by id or localId is done instead.
        val insertion = current.upsertStreamingMessage(
            message = message,
            preferredIndex = buffered.index,
        )
        streamBuffers[key] = StreamBuffer(
            message = message,
            index = insertion.index,
        )
        return insertion.messages
    }

    /**
     * Handles complete messages: a hide marker, an in-place update when updated is true, or a
     * normal upsert. Each of these paths removes the stream buffer for the message key.
     */
    private fun reduceFinalMessage(
        current: List<ChatMessage>,
        data: DataJsonValue.ObjectValue,
        activeConversationId: ConversationId?,
        onFuzzyMatch: (ClawLocalUserQueryCandidateKind) -> Unit,
    ): List<ChatMessage> {
        // The hide path needs only an id. It marks an existing entry as hidden and sent and clears
        // its buffer; an unknown id leaves the list unchanged.
        if (data.booleanValue("hide") == true) {
            val messageId = data.stringValue("id") ?: return current
            streamBuffers.remove(data.streamBufferKey(messageId, activeConversationId))
            val index = current.indexOfFirst { it.id.value == messageId }
            if (index < 0) return current
            return current.replacedAt(
                index,
                current[index].copy(
                    status = MessageStatus.Sent,
                    isStreaming = false,
                    isHidden = true,
                ),
            )
        }
        val message = data.toChatMessage(
            isStreaming = false,
        ) ?: return current
        if (message.isNestedBackgroundTaskMessage()) return current
        // After this, a new stream delta for the same key must again carry a first packet before
        // it is shown.
        streamBuffers.remove(data.streamBufferKey(message.id.value, activeConversationId))
        // An update only replaces a message already present by id and never inserts; an unknown id
        // is ignored.
        return if (data.booleanValue("updated") == true) {
            current.updateExistingMessage(message)
        } else {
            current.upsertMessage(
                message = message,
                onFuzzyMatch = onFuzzyMatch,
            )
        }
    }

    /**
     * Replaces the message at the same id with the incoming one, keeping only localId,
     * localCreatedAtMillis and local reference attachments from the existing entry.
     */
    private fun List<ChatMessage>.updateExistingMessage(
        message: ChatMessage,
    ): List<ChatMessage> {
        val index = indexOfFirst { it.id == message.id }
        if (index < 0) return this
        val existing = this[index]
        // An update that is not hidden cannot bring back a locally hidden message.
        if (existing.isHidden && !message.isHidden) return this
        return replacedAt(
            index,
            message.copy(
                localId = existing.localId ?: message.localId,
                attachments = message.attachments.withPreviousReferenceAttachments(
                    previous = existing.attachments,
                ),
                localCreatedAtMillis = existing.localCreatedAtMillis ?: message.localCreatedAtMillis,
            ),
        )
    }

    /**
     * Finds the target by server id, then by non-blank localId, then by a fuzzy local-send match.
     * With no target it inserts in display order; otherwise it merges into the existing entry. A
     * hidden existing entry is never changed.
     */
    private fun List<ChatMessage>.upsertMessage(
        message: ChatMessage,
        onFuzzyMatch: (ClawLocalUserQueryCandidateKind) -> Unit,
    ): List<ChatMessage> {
        var index = indexOfFirst { it.id == message.id }
        if (index < 0 && !message.localId.isNullOrBlank()) {
            index = indexOfFirst { it.localId == message.localId }
        }
        val localQueryMatch = if (index < 0) {
            findLocalUserQueryMatch(
                message = message,
            )
        } else {
            null
        }
        // The callback runs only for fuzzy matches, so the caller can count identity
        // reconciliations.
        localQueryMatch?.let { onFuzzyMatch(it.candidateKind) }
        // A fuzzy match is only searched when index is negative, so it never overrides an id or
        // localId match.
        index = localQueryMatch?.index ?: index
        if (index < 0) {
            return insertedInDisplayOrder(
                message = message,
            )
        }
        val existing = this[index]
        if (existing.isHidden) return this
        // copy starts from the existing entry, so any ChatMessage field not named here keeps its
        // local value; the named server fields take the incoming value.
        return replacedAt(
            index,
            existing.copy(
                id = message.id,
                localId = existing.localId ?: message.localId,
                sessionId = message.sessionId,
                conversationId = message.conversationId,
                sender = message.sender,
                senderName = message.senderName ?: existing.senderName,
                senderAvatarUrl = message.senderAvatarUrl ?: existing.senderAvatarUrl,
                content = message.content,
                createdAtMillis = message.createdAtMillis,
                status = message.status,
                attachments = message.attachments.withPreviousReferenceAttachments(
                    previous = existing.attachments,
                ),
                reactions = message.reactions,
                senderInfo = message.senderInfo,
                atMembers = message.atMembers.withPreviousMentionMetadata(
                    previous = existing.atMembers,
                ),
                agentMentionReactions = message.agentMentionReactions.ifEmpty { existing.agentMentionReactions },
                referenceMessage = message.referenceMessage ?: existing.referenceMessage,
                referenceMessageId = message.referenceMessageId
                    ?: message.referenceMessage?.id?.value
                    ?: existing.referenceMessageId
                    ?: existing.referenceMessage?.id?.value,
                messageType = message.messageType,
                isCollabRiskMessage = message.isCollabRiskMessage,
                isStreaming = message.isStreaming,
                isHidden = message.isHidden,
                rawContent = message.rawContent,
                rawContentV2 = message.rawContentV2,
                contentV2ParseStatus = message.contentV2ParseStatus,
                executionFrame = message.executionFrame,
                skillIds = message.skillIds,
                listeningMeetingId = message.listeningMeetingId ?: existing.listeningMeetingId,
                listeningMeetingTitle = message.listeningMeetingTitle ?: existing.listeningMeetingTitle,
                localCreatedAtMillis = existing.localCreatedAtMillis ?: message.localCreatedAtMillis,
            ),
        )
    }

    /**
     * Replaces or inserts a streaming message. The preferred index is used only if it is in range
     * and holds the same id; otherwise the first entry with the same id, or the same non-null
     * localId, is used. A hidden match returns the list unchanged with that index. With no match
     * the message is inserted chronologically.
     */
    private fun List<ChatMessage>.upsertStreamingMessage(
        message: ChatMessage,
        preferredIndex: Int = -1,
    ): MessageUpsertResult {
        val index = preferredIndex
            .takeIf { it in indices && this[it].id == message.id }
            ?: indexOfFirst { it.id == message.id || (it.localId == message.localId && message.localId != null) }
        if (index >= 0) {
            if (this[index].isHidden) {
                return MessageUpsertResult(
                    messages = this,
                    index = index,
                )
            }
            // The streaming message replaces the entry wholesale, apart from the kept localId and
            // localCreatedAtMillis.
            return MessageUpsertResult(
                messages = replacedAt(
                    index,
                    message.copy(
                        localId = this[index].localId ?: message.localId,
                        localCreatedAtMillis = this[index].localCreatedAtMillis
                            ?: message.localCreatedAtMillis,
                    ),
                ),
                index = index,
            )
        }
        // insertedChronologicallyForDisplay returns both the new list and the insertion position,
        // which becomes the buffer's index hint.
        val inserted = insertedChronologicallyForDisplay(
            message = message,
        )
        return MessageUpsertResult(
            messages = inserted.first,
            index = inserted.second,
        )
    }

    /**
     * Works on a copy, so the input list is never changed; index must be within bounds.
     */
    private fun List<ChatMessage>.replacedAt(
        index: Int,
        message: ChatMessage,
    ): List<ChatMessage> {
        return toMutableList().also { it[index] = message }
    }

    private fun List<ChatMessage>.insertedInDisplayOrder(
        message: ChatMessage,
    ): List<ChatMessage> = insertedChronologicallyForDisplay(message).first

    /**
     * A local message counts as the same user send only if it has a localId and a candidate
     * status, both sides are user messages in the same session, the content is identical, and the
     * non-reference attachment URIs are equal.
     */
    private fun isSameLocalUserQuery(
        existing: ChatMessage,
        message: ChatMessage,
    ): Boolean {
        val hasLocalId = existing.localId != null
        val isCandidate = isPendingLocalUserQueryCandidate(existing) ||
            isFailedLocalUserQueryCandidate(existing) ||
            isUnresolvedSentLocalUserQueryCandidate(existing)
        return hasLocalId &&
            isCandidate &&
            existing.sender == MessageSender.User &&
            message.sender == MessageSender.User &&
            existing.sessionId == message.sessionId &&
            existing.content == message.content &&
            existing.attachments.nonReferenceUris() == message.attachments.nonReferenceUris()
    }

    /**
     * The comparison is order-sensitive: the same URIs in a different order do not match.
     */
    private fun List<MessageAttachment>.nonReferenceUris(): List<String> {
        return filterNot(MessageAttachment::isReference).map(MessageAttachment::uri)
    }

    /**
     * Candidates are searched by tier: pending first, then failed, then unresolved-sent, taking
     * the first index in each tier. Example: a Failed match at 0 and a Sending match at 3 give
     * index 3 with kind Pending.
     */
    private fun List<ChatMessage>.findLocalUserQueryMatch(
        message: ChatMessage,
        excludedIndices: Set<Int> = emptySet(),
    ): LocalUserQueryMatch? {
        findCandidate(
            message = message,
            excludedIndices = excludedIndices,
            candidateKind = ClawLocalUserQueryCandidateKind.Pending,
            matches = ::isPendingLocalUserQueryCandidate,
        )?.let { return it }
        findCandidate(
            message = message,
            excludedIndices = excludedIndices,
            candidateKind = ClawLocalUserQueryCandidateKind.Failed,
            matches = ::isFailedLocalUserQueryCandidate,
        )?.let { return it }
        return findCandidate(
            message = message,
            excludedIndices = excludedIndices,
            candidateKind = ClawLocalUserQueryCandidateKind.UnresolvedSent,
            matches = ::isUnresolvedSentLocalUserQueryCandidate,
        )
    }

    /**
     * Returns the first index that is not excluded, passes the tier predicate and matches the same
     * user query, tagged with the given kind.
     */
    private fun List<ChatMessage>.findCandidate(
        message: ChatMessage,
        excludedIndices: Set<Int>,
        candidateKind: ClawLocalUserQueryCandidateKind,
        matches: (ChatMessage) -> Boolean,
    ): LocalUserQueryMatch? {
        return indices
            .firstOrNull { index ->
                index !in excludedIndices &&
                    matches(this[index]) &&
                    isSameLocalUserQuery(existing = this[index], message = message)
            }
            ?.let { LocalUserQueryMatch(index = it, candidateKind = candidateKind) }
    }

    /**
     * LocalSending and Sending both count as pending.
     */
    private fun isPendingLocalUserQueryCandidate(
        message: ChatMessage,
    ): Boolean {
        return message.status == MessageStatus.LocalSending || message.status == MessageStatus.Sending
    }

    private fun isFailedLocalUserQueryCandidate(
        message: ChatMessage,
    ): Boolean {
        return message.status == MessageStatus.Failed
    }

    /**
     * A sent message whose id still equals its localId was never paired with a server id, so it
     * can still be matched.
     */
    private fun isUnresolvedSentLocalUserQueryCandidate(
        message: ChatMessage,
    ): Boolean {
        return message.status == MessageStatus.Sent && message.id.value == message.localId
    }

    /**
     * Two messages share a frame only when session, turn, event, sequence number and phase are all
     * equal. Because phase is compared, a non-final frame and the final frame of the same event
     * stay separate. A missing frame on either side never matches.
     */
    private fun ChatMessage.isSameExecutionFrame(
        other: ChatMessage,
    ): Boolean {
        val frame = executionFrame ?: return false
        val otherFrame = other.executionFrame ?: return false
        return frame.sessionId == otherFrame.sessionId &&
            frame.turnId == otherFrame.turnId &&
            frame.eventId == otherFrame.eventId &&
            frame.sequenceNumber == otherFrame.sequenceNumber &&
            frame.event?.phase == otherFrame.event?.phase
    }

    /**
     * A non-blank parent session id marks a nested background-task message; such messages are
     * removed in every reduction and merge path.
     */
    private fun ChatMessage.isNestedBackgroundTaskMessage(): Boolean {
        return !executionFrame?.parentSessionId.isNullOrBlank()
    }

    private fun mergeMessages(list: List<ChatMessage>): List<ChatMessage> {
        return list.mergedByMessageIdentity().sortedChronologicallyForDisplay()
    }

    /**
     * Merges mention details keyed by (type, id). An empty incoming list keeps all previous
     * members, and an empty previous list keeps the incoming list. Matched members fill null
     * fields and placeholder names from the previous member. Previous members not present in the
     * incoming list are appended after it. Example: incoming [A], previous [A, B] gives [A with
     * filled fields, B].
     */
    private fun List<ChatMessageMember>.withPreviousMentionMetadata(
        previous: List<ChatMessageMember>,
    ): List<ChatMessageMember> {
        if (isEmpty()) return previous
        if (previous.isEmpty()) return this
        val previousByIdentity = previous
            .associateBy { member -> member.type to member.id }
        val merged = map { member ->
            val previousMember = previousByIdentity[member.type to member.id] ?: return@map member
            member.copy(
                accountId = member.accountId ?: previousMember.accountId,
                name = member.name.takeUnless { name ->
                    name.isPlaceholderMentionName(member.type)
                } ?: previousMember.name,
                avatarUrl = member.avatarUrl ?: previousMember.avatarUrl,
                creatorId = member.creatorId ?: previousMember.creatorId,
                creatorName = member.creatorName ?: previousMember.creatorName,
                creatorAvatarUrl = member.creatorAvatarUrl ?: previousMember.creatorAvatarUrl,
            )
        }
        val mergedIdentities = map { member -> member.type to member.id }.toSet()
        return merged + previous.filterNot { member ->
            (member.type to member.id) in mergedIdentities
        }
    }

    /**
     * Only reference attachments are carried over from the previous list. One is appended when no
     * current attachment has the same stable identity, and one with no identity at all is always
     * appended.
     */
    private fun List<MessageAttachment>.withPreviousReferenceAttachments(
        previous: List<MessageAttachment>,
    ): List<MessageAttachment> {
        val previousReferences = previous.filter(MessageAttachment::isReference)
        if (previousReferences.isEmpty()) return this
        val currentIdentities = this.mapNotNull(::stableIdentity).toHashSet()
        return this + previousReferences.filterNot { reference ->
            stableIdentity(reference)?.let(currentIdentities::contains) == true
        }
    }

    /**
     * The identity is chosen in order: trimmed uri, then trimmed url with its fragment and query
     * removed, then trimmed name. Example: url "a.png?t=1#f" gives "url:a.png". If all three are
     * empty the result is null.
     */
    private fun stableIdentity(attachment: MessageAttachment): String? {
        attachment.uri.trim().takeIf(String::isNotEmpty)?.let { uri ->
            return "uri:$uri"
        }
        attachment.url?.trim()?.takeIf(String::isNotEmpty)?.let { url ->
            return "url:${url.substringBefore('#').substringBefore('?')}"
        }
        attachment.name.trim().takeIf(String::isNotEmpty)?.let { name ->
            return "name:$name"
        }
        return null
    }

    /**
     * A blank name always counts as a placeholder; otherwise the name is compared with one fixed
     * string per mention type.
     */
    private fun String.isPlaceholderMentionName(type: ChatMentionType): Boolean {
        if (isBlank()) return true
        return when (type) {
            ChatMentionType.Agent -> this == "\u672a\u547d\u540d Agent"
            ChatMentionType.User -> this == "\u672a\u547d\u540d\u6210\u5458"
        }
    }

    /**
     * Only session_id is read from the payload; the message id and the active conversation come
     * from the caller.
     */
    private fun DataJsonValue.ObjectValue.streamBufferKey(
        messageId: String,
        activeConversationId: ConversationId?,
    ): StreamBufferKey {
        return StreamBufferKey(
            sessionId = stringValue("session_id").orEmpty(),
            conversationId = activeConversationId?.value,
            messageId = messageId,
        )
    }

    /**
     * Event names matched in reduceWithIdentityReconciliation; any other event name leaves the
     * list unchanged.
     */
    private companion object {
        const val FRONTIER_EVENT_MESSAGE = "message"
        const val FRONTIER_EVENT_MESSAGE_REACTION = "message_reaction"
        const val FRONTIER_EVENT_STREAM = "stream"
    }
}

/**
 * The user_type value that makes a member an agent when no type is expected.
 */
private const val MEMBER_TYPE_AGENT = 2

/**
 * The additional_type value that flags an attachment as AI-generated.
 */
private const val IMAGE_ADDITIONAL_TYPE_GENERATE = "3"

/**
 * The extra_info source value that also flags an attachment as AI-generated.
 */
private const val FILE_SOURCE_AIGC = "1"

/**
 * matchCount counts every match, repeats included, while candidateKinds keeps only the distinct
 * kinds. An empty list gives null.
 */
fun List<ClawLocalUserQueryCandidateKind>.toIdentityReconciliationSummary(): ClawMessageIdentityReconciliationSummary? {
    return if (isEmpty()) {
        null
    } else {
        ClawMessageIdentityReconciliationSummary(
            matchCount = size,
            candidateKinds = toSet(),
        )
    }
}

/**
 * Null acts as the neutral value: combining with null returns the other summary. Otherwise the
 * counts add up and the kinds are unioned.
 */
fun ClawMessageIdentityReconciliationSummary?.combinedWith(
    other: ClawMessageIdentityReconciliationSummary?,
): ClawMessageIdentityReconciliationSummary? {
    return when {
        this == null -> other
        other == null -> this
        else -> ClawMessageIdentityReconciliationSummary(
            matchCount = matchCount + other.matchCount,
            candidateKinds = candidateKinds + other.candidateKinds,
        )
    }
}

/**
 * Reads a map from identity to reaction status. reaction_content values 1, 2 and 3 become Unread,
 * Read and Overdue. Blank keys, values that are not objects, and other codes are dropped. A null
 * receiver gives an empty map.
 */
fun DataJsonValue.ObjectValue?.toChatAgentMentionReactions(): Map<String, ChatAgentMentionReactionStatus> {
    val reactions = this?.fields.orEmpty()
        .mapNotNull { (key, value) ->
            key.takeIf { it.isNotBlank() }?.let { identity ->
                val reactionObject = value as? DataJsonValue.ObjectValue
                if (reactionObject != null) {
                    val status = when (reactionObject.intValue("reaction_content")) {
                        1 -> ChatAgentMentionReactionStatus.Unread
                        2 -> ChatAgentMentionReactionStatus.Read
                        3 -> ChatAgentMentionReactionStatus.Overdue
                        else -> null
                    }
                    status?.let { identity to it }
                } else {
                    null
                }
            }
        }
        .toMap()
    return reactions
}

// Non-final frames get a distinct id built from the event so each streamed frame stays separate.
internal fun ChatExecutionFrame.frontierMessageId(serverId: String): String {
    // A Final phase keeps the server id, so the final frame replaces the message by id.
    return if (event?.phase == ChatExecutionEventPhase.Final) {
        serverId
    } else {
        // Example: server id m1, event id e7, sequence 12 gives "m1:content-v2:e7:<phase in
        // lowercase>:12". A missing event or sequence leaves an empty segment.
        listOf(
            serverId,
            "content-v2",
            eventId,
            event?.phase?.name?.lowercase().orEmpty(),
            sequenceNumber.orEmpty(),
        ).joinToString(":")
    }
}

/**
 * Builds a new object in which id is added or overwritten and all other fields are kept.
 */
internal fun DataJsonValue.ObjectValue.withMessageId(messageId: String): DataJsonValue.ObjectValue {
    return DataJsonValue.ObjectValue(fields + ("id" to DataJsonValue.StringValue(messageId)))
}

/**
 * Parses one server message. It needs id (or message_id) and session_id, and returns null without
 * them. source 1 maps to user, 2 to assistant, and anything else to system. content is itself a
 * JSON string; it supplies the display text, the create_time_ms fallback and the reply
 * attachments.
 */
fun DataJsonValue.ObjectValue.toChatMessage(
    isStreaming: Boolean = false,
    includeReference: Boolean = true,
): ChatMessage? {
    val serverId = stringValue("id") ?: stringValue("message_id") ?: return null
    val sessionId = stringValue("session_id") ?: return null
    val source = intValue("source")
    val rawContent = stringValue("content").orEmpty()
    val rawContentV2 = stringValue("content_v2")?.takeIf { it.isNotBlank() }
    val parsedFrame = rawContentV2?.let(String::parseChatExecutionFrame)
    val contentJson = rawContent.toJsonObjectOrNull()
    val senderJson = objectValue("sender")
    // The reference is parsed only one level deep, since the nested call turns includeReference
    // off. It is kept only if it passes the visibility check.
    val referenceMessage = if (includeReference) {
        objectValue("reference_message")
            ?.toChatMessage(includeReference = false)
            ?.takeIf(ChatMessage::isVisibleConversationMessage)
    } else {
        null
    }
    return ChatMessage(
        id = MessageId(serverId),
        sessionId = SessionId(sessionId),
        conversationId = stringValue("conversation_id")?.let(::ConversationId),
        sender = when (source) {
            1 -> MessageSender.User
            2 -> MessageSender.Assistant
            else -> MessageSender.System
        },
        senderName = senderJson?.stringValue("nickname")?.takeIf { it.isNotBlank() },
        senderAvatarUrl = senderJson?.stringValue("avatar_url")?.takeIf { it.isNotBlank() },
        content = parsedFrame?.preferredAgentMessageText(displayChatMessageContent(rawContent, contentJson, source))
            ?: displayChatMessageContent(rawContent, contentJson, source),
        createdAtMillis = longValue("create_time")
            ?: contentJson?.longValue("create_time_ms")
            ?: parsedFrame?.frame?.event?.occurredAtMillis
            ?: 0L,
        status = if (isStreaming) MessageStatus.Streaming else MessageStatus.Sent,
        attachments = resolveMessageAttachments(
            topLevel = fields["files"]
                ?.takeUnless { it == DataJsonValue.NullValue }
                ?.let { value ->
                    (value as? DataJsonValue.ArrayValue)?.toAttachments().orEmpty()
                },
            reply = contentJson.replyAttachments(),
        ),
        reactions = arrayValue("reactions").toChatMessageReactions(),
        senderInfo = objectValue("sender").toChatMessageMember(
            expectedType = when (source) {
                1 -> ChatMentionType.User
                2 -> ChatMentionType.Agent
                else -> null
            },
        ),
        atMembers = arrayValue("at_members").toChatMessageMembers(),
        agentMentionReactions = objectValue("reaction").toChatAgentMentionReactions(),
        referenceMessage = referenceMessage,
        referenceMessageId = stringValue("reference_message_id")
            ?: objectValue("reference_message")?.stringValue("id"),
        messageType = stringValue("message_type") ?: parsedFrame?.frame?.event?.type,
        isCollabRiskMessage = source == 3 && stringValue("message_type") == "collab_risk",
        isStreaming = isStreaming,
        isHidden = booleanValue("hide") == true,
        rawContent = rawContent,
        rawContentV2 = rawContentV2,
        contentV2ParseStatus = parsedFrame?.status ?: ChatExecutionContentV2ParseStatus.Absent,
        executionFrame = parsedFrame?.frame,
        listeningMeetingId = stringValue("meeting_id") ?: stringValue("meetingId"),
        listeningMeetingTitle = stringValue("meeting_title") ?: stringValue("meetingTitle"),
    )
}

/**
 * Members without a usable id are skipped.
 */
private fun DataJsonValue.ArrayValue?.toChatMessageMembers(): List<ChatMessageMember> {
    return this?.objectValues().orEmpty().mapNotNull { it.toChatMessageMember(expectedType = null) }
}

/**
 * The type is the expected type if given, else agent when user_type is 2, else user. The id comes
 * from claw_id for agents and user_id for users, and a missing or blank id drops the member.
 */
private fun DataJsonValue.ObjectValue?.toChatMessageMember(
    expectedType: ChatMentionType? = null,
): ChatMessageMember? {
    if (this == null) return null
    val type = expectedType ?: if (intValue("user_type") == MEMBER_TYPE_AGENT) {
        ChatMentionType.Agent
    } else {
        ChatMentionType.User
    }
    val id = when (type) {
        ChatMentionType.Agent -> stringValue("claw_id")
        ChatMentionType.User -> stringValue("user_id")
    }?.takeIf { it.isNotBlank() } ?: return null
    return ChatMessageMember(
        type = type,
        id = id,
        accountId = stringValue("account_id"),
        name = stringValue("nickname") ?: when (type) {
            ChatMentionType.Agent -> "未命名 Agent"
            ChatMentionType.User -> "未命名成员"
        },
        avatarUrl = stringValue("avatar_url"),
        deleted = booleanValue("is_deleted") == true,
        creatorId = objectValue("owner_member")?.stringValue("owner_id")?.takeIf { it.isNotBlank() },
        creatorName = objectValue("owner_member")?.stringValue("owner_name")?.takeIf { it.isNotBlank() },
        creatorAvatarUrl = objectValue("owner_member")?.stringValue("owner_avatar_url")
            ?.takeIf { it.isNotBlank() },
    )
}

/**
 * Returns null when the string is not a JSON object or has no message_data.reply.content.
 */
fun String.replyContent(): String? {
    return toJsonObjectOrNull()
        ?.objectValue("message_data")
        ?.objectValue("reply")
        ?.stringValue("content")
}

/**
 * A missing is_first_packet counts as a first packet; only an explicit false, as a boolean or the
 * string "false", blocks a new stream.
 */
fun String.shouldStartStream(): Boolean {
    val reply = toJsonObjectOrNull()
        ?.objectValue("message_data")
        ?.objectValue("reply")
    return reply != null && reply.booleanValue("is_first_packet") != false
}

fun String.toJsonObjectOrNull(): DataJsonValue.ObjectValue? {
    return parseDataJsonObjectOrNull()
}

/**
 * Accepts a JSON boolean or exactly the strings "true" and "false"; toBooleanStrictOrNull is
 * case-sensitive, so "TRUE" or "1" give null.
 */
fun DataJsonValue.ObjectValue.booleanValue(name: String): Boolean? {
    return when (val value = fields[name]) {
        is DataJsonValue.BooleanValue -> value.value
        is DataJsonValue.StringValue -> value.value.toBooleanStrictOrNull()
        else -> null
    }
}

/**
 * A null top-level list means the reply list is used. An empty top-level or reply list returns the
 * top-level list as it is. Otherwise the lists are concatenated, top-level first, and duplicates
 * are dropped, keeping the first occurrence.
 */
fun resolveMessageAttachments(
    topLevel: List<MessageAttachment>?,
    reply: List<MessageAttachment>,
): List<MessageAttachment> {
    if (topLevel == null) {
        return reply
    }
    if (topLevel.isEmpty() || reply.isEmpty()) {
        return topLevel
    }
    // Deduplicate by uri, then url, then name and size.
    val seen = mutableSetOf<String>()
    // seen.add returns false for a key already present, which filters out that later duplicate.
    return (topLevel + reply).filter { attachment ->
        val key = attachment.uri.takeIf(String::isNotBlank)
            ?: attachment.url?.takeIf(String::isNotBlank)
            ?: "${attachment.name}:${attachment.sizeBytes}"
        seen.add(key)
    }
}

/**
 * Reads the field through stringValue, so a value such as "12.5" or a non-numeric string gives
 * null.
 */
fun DataJsonValue.ObjectValue.intValue(name: String): Int? {
    return stringValue(name)?.toIntOrNull()
}

/**
 * Each field tries a snake_case key, then a camelCase key. A missing uri becomes an empty string,
 * and a missing name gets a fixed default.
 */
fun DataJsonValue.ArrayValue?.toAttachments(): List<MessageAttachment> {
    return this?.objectValues().orEmpty().map { value ->
        MessageAttachment(
            name = value.stringValue("file_name") ?: value.stringValue("name") ?: "附件",
            uri = value.stringValue("file_uri") ?: value.stringValue("uri").orEmpty(),
            url = value.stringValue("file_url") ?: value.stringValue("url"),
            mimeType = value.stringValue("mime_type") ?: value.stringValue("mimeType"),
            thumbUrl = value.stringValue("thumb_url") ?: value.stringValue("thumbUrl"),
            sizeBytes = value.attachmentSizeBytes(),
            width = value.attachmentDimension("width", "image_width", "imageWidth"),
            height = value.attachmentDimension("height", "image_height", "imageHeight"),
            isReference = value.stringValue("is_reference")?.toReferenceAttachmentFlag()
                ?: value.stringValue("isReference")?.toReferenceAttachmentFlag()
                ?: false,
            isAiGenerated = value.isAiGeneratedAttachment(),
        )
    }
}

/**
 * Reads the attachment files at message_data.reply.attachment.files in the parsed content; any
 * missing step gives an empty list.
 */
fun DataJsonValue.ObjectValue?.replyAttachments(): List<MessageAttachment> {
    return this?.objectValue("message_data")
        ?.objectValue("reply")
        ?.objectValue("attachment")
        ?.arrayValue("files")
        ?.toAttachments()
        .orEmpty()
}

/**
 * Only "false", "0", "0.0" or an empty value (after trimming, any case) mean false; any other
 * text, such as "no", means true.
 */
private fun String.toReferenceAttachmentFlag(): Boolean {
    val normalized = trim().lowercase()
    return when (normalized) {
        "false", "0", "0.0", "" -> false
        else -> true
    }
}

/**
 * An attachment is AI-generated when either its additional type or its extra_info source, in
 * either key spelling, equals the matching constant.
 */
private fun DataJsonValue.ObjectValue.isAiGeneratedAttachment(): Boolean {
    val additionalType = listOf("additional_type", "additionalType")
        .firstNotNullOfOrNull(this::stringValue)
        ?.trim()
    val source = objectValue("extra_info")?.stringValue("source")
        ?: objectValue("extraInfo")?.stringValue("source")
    return additionalType == IMAGE_ADDITIONAL_TYPE_GENERATE ||
        source?.trim() == FILE_SOURCE_AIGC
}

/**
 * The first key that yields a long wins; negative sizes become 0, and no size gives 0.
 */
private fun DataJsonValue.ObjectValue.attachmentSizeBytes(): Long {
    return listOf("file_size", "fileSize", "size_bytes", "sizeBytes", "size")
        .firstNotNullOfOrNull(this::longValue)
        ?.coerceAtLeast(0L)
        ?: 0L
}

/**
 * The first name that parses as an int wins; negatives and a missing value give 0.
 */
private fun DataJsonValue.ObjectValue.attachmentDimension(vararg names: String): Int {
    return names.firstNotNullOfOrNull(this::intValue)?.coerceAtLeast(0) ?: 0
}

/**
 * Entries without a name are dropped. text defaults to the name. count is the number of entries in
 * users, and a reaction with no users or a missing users array is dropped.
 */
fun DataJsonValue.ArrayValue?.toChatMessageReactions(): List<ChatMessageReaction> {
    return this?.objectValues().orEmpty().mapNotNull { value ->
        val name = value.stringValue("name") ?: return@mapNotNull null
        val text = value.stringValue("text") ?: name
        val count = value.arrayValue("users")?.size ?: 0
        if (count <= 0) {
            null
        } else {
            ChatMessageReaction(name = name, text = text, count = count)
        }
    }
}
