/*
 * Turns a conversation's chat messages into the flat list of ChatMessageRenderItem rows that the
 * chat list shows. aggregateChatMessages first groups the messages. projectAggregatedChatMessages
 * then walks those groups: user, old-agent and other groups become raw items, agent groups are
 * projected through the projection cache, and running placeholders are inserted where needed.
 * executionRenderItems converts the resulting AggregatedProjectionItems into render items, and
 * appendMessage merges consecutive video project messages into one row. reuseUnchangedItemsFrom,
 * commonPrefixSize and the renderEquivalentTo family let a rebuilt list keep the previous item
 * instances wherever their render content is unchanged.
 */
package com.elroren.feature.chat

import com.elroren.domain.conversation.ChatExecutionEventPhase
import com.elroren.domain.conversation.ChatMessage
import com.elroren.domain.conversation.ConversationKind
import com.elroren.domain.conversation.ConversationSessionType
import com.elroren.domain.conversation.MessageAttachment
import com.elroren.domain.conversation.MessageId
import com.elroren.domain.conversation.MessageSender
import com.elroren.domain.conversation.MessageStatus

/**
 * Text placed in both content and rawContent of the placeholder bubble built by
 * toImmediateAgentRunningMessage.
 */
private const val ImmediateAgentRunningContent = "处理中"
/**
 * Prefix of the list keys built by agentTurnStableKeyForQuery. The same key is given to a running
 * placeholder and later to the turn items of the agent group that answers the query, so the row
 * keeps one list key.
 */
private const val AgentTurnQueryKeyPrefix = "agent-turn-query"

/**
 * A formal plugin card needs an agent.card event and a resolvable A2UI payload; either one alone
 * does not qualify.
 */
private fun ChatMessage.isFormalPluginCardMessage(): Boolean =
    executionFrame?.event?.type == "agent.card" && resolveChatA2uiPayload() != null

/**
 * Builds the key that groups items belonging to one turn for selection. Example: a Turn with
 * turnId t1 whose source messages carry no non-blank session id, in conversation c, gives
 * "turn:c:t1". A Raw message gives null unless its frame has a non-blank turnId, and it uses
 * frame.sessionId as it stands.
 */
private fun ChatExecutionProjectionItem.selectionTurnKey(): String? {
    return when (this) {
        is ChatExecutionProjectionItem.Turn -> {
            // Uses the first source message that has a non-blank session id; otherwise the key
            // falls back to conversationId.
            val sessionId = sourceMessages.firstNotNullOfOrNull { message ->
                message.executionFrame?.sessionId?.takeIf { it.isNotBlank() }
            }
            if (sessionId != null) {
                "turn:$sessionId:$turnId"
            } else {
                "turn:$conversationId:$turnId"
            }
        }
        is ChatExecutionProjectionItem.Raw -> {
            val frame = message.executionFrame ?: return null
            val turnId = frame.turnId?.takeIf { it.isNotBlank() } ?: return null
            "turn:${frame.sessionId}:$turnId"
        }
    }
}

// True when the group carries nothing but custom cards and lifecycle events.
private fun List<ChatMessage>.hasOnlyCustomCardDisplayData(): Boolean {
    // Set only by a custom card. Lifecycle events alone leave it false, so an empty list or a
    // lifecycle-only list returns false.
    var hasVisibleCustomCard = false
    forEach { message ->
        if (message.shouldHideForUnsupportedA2uiVersion()) return@forEach
        // Any message without an execution frame or event disqualifies the whole group at once.
        val frame = message.executionFrame ?: return false
        val event = frame.event ?: return false
        when (event.type) {
            "agent.card" -> {
                // The media check runs before the custom check, so a card event that carries media
                // returns false even if it also holds a custom card.
                if (
                    event.cards.toCardExecutionResources(
                        frame.eventId,
                        message.id.value).media.isNotEmpty()
                ) {
                    // Media is visible output that is not a custom card.
                    return false
                }
                if (
                    event.cards.any { card ->
                        card.render.equals("custom", ignoreCase = true) &&
                            !card.card.isNullOrBlank()
                    }
                ) {
                    // Keeps scanning, because a later message can still disqualify the group.
                    hasVisibleCustomCard = true
                    return@forEach
                }
                // A card event with no non-blank custom card counts as other content.
                return false
            }
            "session.turn_start",
            "session.turn_end",
            "session.status_running",
            "session.status_idle",
            -> Unit
            "agent.message" -> {
                // An agent message counts only when it has non-blank display text; empty agent
                // messages are tolerated.
                if (!event.agentMessage?.displayText.isNullOrBlank()) return false
            }
            else -> return false
        }
    }
    // True only if at least one custom card was seen and nothing else visible appeared.
    return hasVisibleCustomCard
}

/**
 * Detects a finished assistant reply that carries its own resources: sent, not streaming, a
 * final-phase agent.message event, and either attachments or a legacy referenced product turn with
 * artifacts or media.
 */
private fun List<ChatMessage>.hasCompletedReplyWithLegacyResources(): Boolean =
    any { message ->
        val event = message.executionFrame?.event
        // Every condition must hold on the same message; a streaming or unsent reply never counts.
        message.sender == MessageSender.Assistant &&
            !message.isStreaming &&
            message.status == MessageStatus.Sent &&
            event != null &&
            event.type == "agent.message" &&
            event.phase == ChatExecutionEventPhase.Final &&
            (
                message.attachments.isNotEmpty() ||
                    message.legacyReferencedProductTurn()
                        ?.hasExecutionResources() == true
                )
    }

/**
 * Normalizes the group and checks whether the formal correlation found any turn that ended through
 * an implicit final reply.
 */
private fun List<ChatMessage>.hasImplicitFormalFinalReply(): Boolean {
    val correlation = normalizeProjectionInputs(this).formalExecutionCorrelation()
    return correlation.implicitFinalTurnIds.isNotEmpty()
}

/**
 * Builds a bare Running turn for a group that has a running formal agent turn but projects no turn
 * item. It uses the first message's frame and returns null when that frame is missing or its
 * turnId is blank.
 */
private fun List<ChatMessage>.toLifecycleOnlyRunningTurn(): ChatExecutionProjectionItem.Turn? {
    if (!this.hasRunningFormalAgentTurn()) return null
    val first = firstOrNull() ?: return null
    val frame = first.executionFrame ?: return null
    val turnId = frame.turnId?.takeIf { it.isNotBlank() } ?: return null
    // The stable id uses the same "turn:session:turn" shape as the Raw selection key. agentId
    // falls back from senderInfo id to senderName to "unknown-agent".
    return ChatExecutionProjectionItem.Turn(
        stableId = "turn:${frame.sessionId}:$turnId",
        conversationId = first.conversationId?.value.orEmpty(),
        agentId = first.senderInfo?.id ?: first.senderName ?: "unknown-agent",
        turnId = turnId,
        status = ChatExecutionTurnStatus.Running,
        defaultExpanded = true,
        sourceMessages = this,
        toolCalls = emptyList(),
        replyMessageIds = emptyList(),
        artifacts = emptyList(),
        media = emptyList(),
        elapsedMillis = 0L,
    )
}

/**
 * Prefers the trimmed localId and falls back to the trimmed message id. Example: a localId of "
 * abc " gives "agent-turn-query:abc". Returns null when both are blank.
 */
private fun ChatMessage.agentTurnStableKeyForQuery(): String? {
    val key = localId?.trim()?.takeIf { it.isNotEmpty() }
        ?: id.value.trim().takeIf { it.isNotEmpty() }
        ?: return null
    return "$AgentTurnQueryKeyPrefix:$key"
}

/**
 * Only private and history sessions get immediate running placeholders; the caller treats a null
 * session type as false.
 */
private fun ConversationSessionType.allowsImmediateAgentRunning(): Boolean =
    this == ConversationSessionType.Private || this == ConversationSessionType.History

// Placeholder assistant bubble shown while the agent has not produced visible output yet.
private fun ChatMessage.toImmediateAgentRunningMessage(): ChatMessage {
    // Identity prefers the trimmed localId over the trimmed message id, matching
    // agentTurnStableKeyForQuery.
    val localIdentity = localId?.trim()?.takeIf { it.isNotEmpty() }
    val messageIdentity = id.value.trim().takeIf { it.isNotEmpty() }
    val identity = localIdentity ?: messageIdentity
    // Logs a diagnostic only when falling back to the message id; nothing is logged when both are
    // blank.
    if (localIdentity == null && messageIdentity != null) {
        logChatBubbleDiagnostic(
            "ChatImmediateAgentRunningDiag",
            "agent_chat_bubble.immediate_running.local_id_fallback.v1",
            "ChatMessageRenderItems.toImmediateAgentRunningMessage.localIdFallback",
            "decision=fallback_to_message_id message_id=${id.value}" +
                " session_id=${sessionId?.value}" +
                " resulting_identity_source=message_id resulting_identity=$messageIdentity",
        )
    }
    // Copies the user query into a streaming assistant bubble with an empty id. The localId
    // becomes "agent-running-" plus the identity, or null when there is none. The execution frame
    // and reference are cleared, so the bubble is not tied to the query's frame or referenced
    // message.
    return copy(
        id = MessageId(""),
        localId = identity?.let { "agent-running-$it" },
        sender = MessageSender.Assistant,
        senderName = null,
        senderAvatarUrl = null,
        content = ImmediateAgentRunningContent,
        status = MessageStatus.Streaming,
        referenceMessageId = null,
        referenceMessage = null,
        messageType = "reply",
        isStreaming = true,
        rawContent = ImmediateAgentRunningContent,
        senderInfo = null,
        executionFrame = null,
    )
}

/**
 * Takes new map copies of resources, turn and action statuses, and tool presentations, so the
 * snapshot does not follow later changes to mutable source maps.
 */
fun ChatExecutionCatalogs.snapshotForRenderItemsCache(): ChatExecutionCatalogs =
    copy(
        resources = resources.toMap(),
        statuses = statuses.copy(
            turns = statuses.turns.toMap(),
            actions = statuses.actions.toMap(),
        ),
        toolPresentations = toolPresentations.toMap(),
    )

/**
 * Returns only the requested keys that have a non-null value; absent keys are left out instead of
 * being stored as null.
 */
internal fun <T> Map<String, T>.cachedEntries(
    keys: Set<String>,
): Map<String, T> =
    buildMap {
        // Entries keep the iteration order of keys.
        keys.forEach { key ->
            this@cachedEntries[key]?.let { value -> put(key, value) }
        }
    }

/**
 * Compares current and cached values key by key. A key absent from both compares equal, because
 * null == null; a key present in only one of them fails.
 */
internal fun <T> Map<String, T>.matchesCachedEntries(
    keys: Set<String>,
    cached: Map<String, T>,
): Boolean =
    keys.all { key -> this[key] == cached[key] }

// Reuses equivalent items of the previous list after the unchanged prefix so unchanged rows keep their identity.
internal fun List<ChatMessageRenderItem>.reuseUnchangedItemsFrom(
    previousItems: List<ChatMessageRenderItem>,
    unchangedPrefixItemCount: Int,
): List<ChatMessageRenderItem> {
    // Clamps the prefix to the new list. When the prefix covers the whole new list or the whole
    // old list, there is no tail to match, so the list is returned as is.
    val prefixCount = unchangedPrefixItemCount.coerceAtMost(size)
    if (prefixCount >= size || prefixCount >= previousItems.size) return this
    // Buckets the previous tail items by list key, keeping their order. Items that share a key
    // stay together as candidates.
    val previousByKey = LinkedHashMap<String, MutableList<ChatMessageRenderItem>>()
    previousItems.subList(prefixCount, previousItems.size).forEach { item ->
        previousByKey.getOrPut(item.stableListKey()) { ArrayList() }.add(item)
    }
    var reusedAny = false
    // Each new tail item takes the first equivalent candidate under its key, and removeAt stops
    // any old item from being reused twice. Example: old items a1 and a2 share key A, and the new
    // item matches only a2; a2 is reused and a1 stays available.
    val tail = subList(prefixCount, size).map { item ->
        val candidates = previousByKey[item.stableListKey()]
        val matchIndex = candidates?.indexOfFirst { it.renderEquivalentTo(item) } ?: -1
        val reused = if (matchIndex >= 0 && candidates != null) candidates.removeAt(matchIndex) else null
        if (reused != null) {
            // Counts as a change only when the reused instance differs from the new one.
            reusedAny = reusedAny || reused !== item
            reused
        } else {
            item
        }
    }
    // Nothing was swapped, so the freshly built list is kept.
    if (!reusedAny) return this
    // Checks whether every position now holds the previous instance, including the prefix, whose
    // new items must also be identical to the old ones.
    val sameAsPrevious = size == previousItems.size &&
        indices.all { index ->
            (if (index < prefixCount) this[index] else tail[index - prefixCount]) === previousItems[index]
        }
    // Returns the previous list instance itself when nothing differs, so an identity check
    // downstream sees no change.
    return if (sameAsPrevious) previousItems else take(prefixCount) + tail
}

/**
 * Removes the outputs a turn shows at its end (artifacts, media, reply ids, and each tool call's
 * artifacts and media) but keeps the tool calls, so progress still shows while the turn is open.
 */
private fun ChatExecutionProjectionItem.Turn.withoutTurnOutputs(): ChatExecutionProjectionItem.Turn =
    copy(
        artifacts = emptyList(),
        media = emptyList(),
        replyMessageIds = emptyList(),
        toolCalls = toolCalls.map { call ->
            call.copy(resources = call.resources.copy(artifacts = emptyList(), media = emptyList()))
        },
    )

/**
 * Projects one agent group into aggregated items plus four id sets for the cache. With snapshot
 * set, the group is always treated as finished and uses a deterministic time.
 */
internal fun projectAgentGroup(
    conversationKind: ConversationKind,
    messages: List<ChatMessage>,
    hasLaterAgentGroup: Boolean,
    resourceCatalog: Map<String, ChatExecutionToolResources>,
    statusCatalog: ChatExecutionStatusCatalog,
    presentationCatalog: Map<String, ChatExecutionToolPresentation>,
    snapshot: Boolean = false,
): ChatAgentGroupProjection {
    // Outside snapshots, a group of only custom cards projects to nothing. The caller may then add
    // a running placeholder, because nothing in it is visible.
    if (!snapshot && messages.hasOnlyCustomCardDisplayData()) {
        return ChatAgentGroupProjection(emptyList(), emptySet(), emptySet(), emptySet(), emptySet())
    }
    // A session idle status or a session error on any message ends the group.
    val hasTerminalSessionEvent = messages.any { message ->
        val event = message.executionFrame?.event
        event?.sessionStatusIdle != null || event?.sessionError != null
    }
    // Full turn outputs are kept once the group is finished, superseded or rendered as a snapshot.
    val turnEndEvent =
        snapshot || hasLaterAgentGroup || hasTerminalSessionEvent ||
            messages.hasImplicitFormalFinalReply() ||
            messages.hasCompletedReplyWithLegacyResources()
    // Until one of the end conditions holds, turn_end events are withheld from the projection.
    val inputItems = if (turnEndEvent) {
        messages
    } else {
        messages.filterNot { it.executionFrame?.event?.type == "session.turn_end" }
    }
    // Snapshots project at the latest message creation time, or 0 for an empty group, so the
    // result does not depend on the clock.
    val projectAtMillis = if (snapshot) {
        messages.maxOfOrNull { it.createdAtMillis } ?: 0L
    } else {
        currentChatTimeMillis()
    }
    val projection = projectChatExecutionMessages(
        conversationKind,
        inputItems,
        resourceCatalog,
        statusCatalog,
        presentationCatalog,
        projectAtMillis,
        turnEndEvent,
    )
    val outputItems = projection.items
    val projectedItems = outputItems.map { item ->
        val itemWithSnapshotDuration =
            if (snapshot && item is ChatExecutionProjectionItem.Turn && item.elapsedMillis == 0L) {
                // For a snapshot turn with no elapsed time, the duration is the span of all
                // positive timestamps in the group, with event time preferred over creation time.
                // Example: 1000 and 4000 give 3000, and a single timestamp gives 0.
                val timestamps = messages.mapNotNull { message ->
                    (message.executionFrame?.event?.occurredAtMillis ?: message.createdAtMillis)
                        .takeIf { it > 0L }
                        ?.let { normalizeChatTimestamp(it) }
                }
                val elapsedMillis = if (timestamps.size > 1) {
                    timestamps.max() - timestamps.min()
                } else {
                    0L
                }
                item.copy(elapsedMillis = elapsedMillis)
            } else {
                item
            }
        // Marks running turns as superseded after the duration step, which also zeroes the elapsed
        // time for them.
        itemWithSnapshotDuration.supersededByLaterAgentGroup(hasLaterAgentGroup = hasLaterAgentGroup)
    }
    // While the group is open, turns lose their end outputs; they appear once the group is
    // finished.
    val outputItemsWithoutResources = if (turnEndEvent) {
        projectedItems
    } else {
        projectedItems.map { item ->
            if (item is ChatExecutionProjectionItem.Turn) {
                item.withoutTurnOutputs()
            } else {
                item
            }
        }
    }
    // When no turn was projected, the lifecycle-only running turn, if any, replaces the whole
    // output, raw items included.
    val fallbackRunningTurn = if (outputItemsWithoutResources.none { it is ChatExecutionProjectionItem.Turn }) {
        messages.toLifecycleOnlyRunningTurn()
    } else {
        null
    }
    val protocolOutputItems = fallbackRunningTurn?.let(::listOf) ?: outputItemsWithoutResources
    // Only raw messages that actually render can act as the reply that carries a turn's trailing
    // content.
    val renderRawMessages = protocolOutputItems
        .filterIsInstance<ChatExecutionProjectionItem.Raw>()
        .filter { shouldRenderChatExecutionRawMessage(it.message) }
    val rawById = renderRawMessages.associateBy { it.message.id.value }
    // Maps a reply id to its turn, using the turn's last reply id that is among the rendered raws.
    // When two turns share that id, toMap keeps the later turn.
    val turnByReplyId = protocolOutputItems
        .filterIsInstance<ChatExecutionProjectionItem.Turn>()
        .mapNotNull { turn ->
            turn.replyMessageIds.lastOrNull { it in rawById }?.let { it to turn }
        }
        .toMap()
    val pluginCardMessages = protocolOutputItems
        .filterIsInstance<ChatExecutionProjectionItem.Raw>()
        .map { it.message }
        .filter { it.isFormalPluginCardMessage() }
    // toMap keeps insertion order, so this is the reply of the last turn that has one. Plugin
    // cards are attached to it.
    val selectedPluginMessageId = turnByReplyId.keys.lastOrNull()
    // With no rendered reply, no card is marked for attachment.
    val pluginCardIds = if (selectedPluginMessageId == null) {
        emptySet()
    } else {
        pluginCardMessages.mapTo(mutableSetOf()) { it.id.value }
    }
    // While open, every plugin card is hidden as a raw item. Once ended, cards are hidden only
    // when a reply exists to carry them; otherwise they render on their own.
    val pluginCardIdsForOutput = if (turnEndEvent) {
        pluginCardIds
    } else {
        pluginCardMessages.mapTo(mutableSetOf()) { it.id.value }
    }
    // Builds the final items. hasSeenVisibleItem makes the first visible item the group head, and
    // hidden items before it also get isFirstInGroup true.
    val projectedWithTrailingResources = buildList {
        var hasSeenVisibleItem = false
        protocolOutputItems.forEach { item ->
            if (
                item is ChatExecutionProjectionItem.Raw &&
                item.message.id.value in pluginCardIdsForOutput
            ) {
                // Plugin cards shown at the end of the reply are not listed separately.
                return@forEach
            }
            // The file product card policy applies only to turns; raws pass through unchanged.
            val visibleItem = if (item is ChatExecutionProjectionItem.Turn) item.applyFileProductCardPolicy() else item
            // A turn needs source messages and must pass shouldRenderChatExecutionTurn.
            val isVisible = when (visibleItem) {
                is ChatExecutionProjectionItem.Raw -> shouldRenderChatExecutionRawMessage(visibleItem.message)
                is ChatExecutionProjectionItem.Turn ->
                    visibleItem.sourceMessages.isNotEmpty() && shouldRenderChatExecutionTurn(visibleItem)
            }
            // Only once the group has ended does a raw reply take its turn as trailing content.
            val trailingProjectionTurn = (item as? ChatExecutionProjectionItem.Raw)
                ?.takeIf { turnEndEvent }
                ?.let { turnByReplyId[it.message.id.value] }
            // Prefers the reply's turn enriched with final reply file products when it has
            // artifacts or media, and otherwise the message's legacy referenced product turn. The
            // briefing projection is told whether the raw is a turn's reply.
            val topicTrackingProjection = (item as? ChatExecutionProjectionItem.Raw)
                ?.takeIf { turnEndEvent }
                ?.let { raw ->
                    trailingProjectionTurn
                        ?.let { turn -> turn.withFinalReplyFileProducts(raw.message) }
                        ?.takeIf { it.hasExecutionResources() }
                        ?: raw.message.legacyReferencedProductTurn()
                }
                ?.let { projectTopicTrackingBriefing(it, trailingProjectionTurn != null) }
            // The trailing resource turn is dropped when it has no artifacts or media. Hidden
            // items get no selection key, so they never join selection ownership.
            val projectedItem = AggregatedProjectionItem(
                item = visibleItem,
                isFirstInGroup = !hasSeenVisibleItem,
                isVisible = isVisible,
                selectionTurnKey = if (isVisible) visibleItem.selectionTurnKey() else null,
                trailingResourceTurn = topicTrackingProjection?.resourceTurn
                    ?.takeIf { it.hasExecutionResources() },
                trailingTopicTrackingBriefing = topicTrackingProjection?.target,
                trailingPluginCardMessages = if (
                    turnEndEvent &&
                    item is ChatExecutionProjectionItem.Raw &&
                    item.message.id.value == selectedPluginMessageId
                ) {
                    // All formal plugin cards of the group go after the selected reply.
                    pluginCardMessages
                } else {
                    emptyList()
                },
                forceReplyExpanded = (item as? ChatExecutionProjectionItem.Raw)
                    ?.let { turnByReplyId[it.message.id.value] }
                    ?.let { it.status == ChatExecutionTurnStatus.Running && !it.superseded } == true,
                selectionTurnId = (visibleItem as? ChatExecutionProjectionItem.Turn)?.turnId,
            )
            // Every item is added, including hidden ones; executionRenderItems later skips the
            // invisible ones.
            add(projectedItem)
            hasSeenVisibleItem = hasSeenVisibleItem || isVisible
        }
    }.withSingleFormalTurnSelectionOwner()
    // The id sets come from the turns before output stripping and before the fallback turn, so
    // they include ids that the shown items may no longer carry.
    val projectedTurns = projectedItems.filterIsInstance<ChatExecutionProjectionItem.Turn>()
    val toolCallIds = projectedTurns.flatMap { it.toolCalls }.mapTo(LinkedHashSet()) { it.id }
    return ChatAgentGroupProjection(
        projectedWithTrailingResources,
        toolCallIds,
        projectedTurns.mapTo(LinkedHashSet()) { it.stableId },
        projectedTurns.flatMap { it.sourceMessages }.mapTo(LinkedHashSet()) { it.id.value },
        toolCallIds,
    )
}

// Only one visible item per selection turn key owns the selection; the others defer to it.
private fun List<AggregatedProjectionItem>.withSingleFormalTurnSelectionOwner():
    List<AggregatedProjectionItem> {
    // Only visible items that have a selection key compete for ownership.
    val visible = filter { it.selectionTurnKey != null && it.isVisible }
    // A Turn wins over an earlier raw; otherwise the first visible keyed item owns it. Only the
    // owner's key is rewritten, and items with other keys are left unchanged.
    val owner = visible.firstOrNull {
        it.item is ChatExecutionProjectionItem.Turn
    } ?: visible.firstOrNull() ?: return this
    val ownerKey = requireNotNull(owner.selectionTurnKey)
    // A blank turn id becomes null rather than an empty selection id.
    val ownerTurnId = when (val ownerItem = owner.item) {
        is ChatExecutionProjectionItem.Turn -> ownerItem.turnId
        is ChatExecutionProjectionItem.Raw ->
            ownerItem.message.executionFrame?.turnId.orEmpty()
    }.takeIf { it.isNotBlank() }
    // Example: a raw reply and a Turn that share key K; the Turn owns K. Both get the Turn's
    // turnId, and only the raw gets selectionOwnedByExecutionTurn set to true.
    return map { item ->
        if (item.selectionTurnKey != ownerKey || !item.isVisible) {
            return@map item
        }
        item.copy(
            selectionTurnId = ownerTurnId,
            selectionOwnedByExecutionTurn = item !== owner,
        )
    }
}

/**
 * A running turn followed by a later agent group is marked superseded with zero elapsed time.
 * shouldRenderChatExecutionTurn then no longer shows it merely for running.
 */
private fun ChatExecutionProjectionItem.supersededByLaterAgentGroup(
    hasLaterAgentGroup: Boolean,
): ChatExecutionProjectionItem {
    if (
        this is ChatExecutionProjectionItem.Turn &&
        hasLaterAgentGroup &&
        status == ChatExecutionTurnStatus.Running
    ) {
        return copy(
            elapsedMillis = 0L,
            superseded = true,
        )
    }
    return this
}

/**
 * A running turn in a group flagged immediateCancelled becomes Interrupted with stop reason
 * "cancelled". superseded is cleared, so the interruption itself decides visibility.
 */
private fun ChatExecutionProjectionItem.immediatelyCancelledIfRunning(
    immediateCancelled: Boolean,
): ChatExecutionProjectionItem {
    if (
        this is ChatExecutionProjectionItem.Turn &&
        immediateCancelled &&
        status == ChatExecutionTurnStatus.Running
    ) {
        return copy(
            status = ChatExecutionTurnStatus.Interrupted,
            stopReason = "cancelled",
            superseded = false,
        )
    }
    return this
}

/**
 * Walks the aggregated groups in order and emits projected items. Each agent group gets the most
 * recent user query's list key and, if it is the latest group, a placeholder; afterwards the cache
 * drops the groups not used in this pass.
 */
internal fun projectAggregatedChatMessages(
    conversationKind: ConversationKind?,
    conversationSessionType: ConversationSessionType?,
    messages: List<ChatMessage>,
    resourceCatalog: Map<String, ChatExecutionToolResources>,
    statusCatalog: ChatExecutionStatusCatalog,
    presentationCatalog: Map<String, ChatExecutionToolPresentation>,
    agentGroupProjectionCache: ChatAgentGroupProjectionCache,
): List<AggregatedProjectionItem> {
    // A null session type disables immediate placeholders.
    val allowsImmediatePendingAgent = conversationSessionType?.allowsImmediateAgentRunning() == true
    val aggregatedItems = aggregateChatMessages(messages, allowsImmediatePendingAgent)
    // Index of the latest agent group, or -1 when there is none; any group before it has a later
    // agent group.
    val lastAgentGroupIndex = aggregatedItems.indexOfLast { item ->
        item is ChatAggregatedMessageItem.Agent
    }
    // Collects the cache keys used in this pass so retain can drop the rest.
    val usedKeys = mutableSetOf<ChatAgentGroupProjectionKey>()
    return buildList {
        // The last user message and its key apply only to the next agent group and are cleared
        // after it.
        var pendingTurnQueryKey: String? = null
        var lastUserMessage: ChatMessage? = null
        aggregatedItems.forEachIndexed { index, item ->
            when (item) {
                is ChatAggregatedMessageItem.DateDivider -> Unit
                is ChatAggregatedMessageItem.Other -> {
                    // Other messages stand alone, each heading its own group.
                    val raw = ChatExecutionProjectionItem.Raw(item.message)
                    add(
                        AggregatedProjectionItem(
                            item = raw,
                            isFirstInGroup = true,
                            isVisible = shouldRenderChatExecutionRawMessage(raw.message),
                        ),
                    )
                }
                is ChatAggregatedMessageItem.User -> {
                    // Each user group updates the query that the next agent group answers.
                    addAll(item.messages.toVisibleGroupProjection())
                    lastUserMessage = item.messages.lastOrNull()
                    pendingTurnQueryKey = lastUserMessage?.agentTurnStableKeyForQuery()
                }
                is ChatAggregatedMessageItem.OldAgent -> addAll(item.messages.toVisibleGroupProjection())
                is ChatAggregatedMessageItem.AgentRunning -> add(
                    AggregatedProjectionItem(
                        item = ChatExecutionProjectionItem.Raw(
                            item.queryMessage.toImmediateAgentRunningMessage(),
                        ),
                        isFirstInGroup = true,
                        isVisible = true,
                        isImmediateAgentRunning = true,
                        stableListKeyOverride = item.queryMessage.agentTurnStableKeyForQuery(),
                    ),
                )
                is ChatAggregatedMessageItem.Agent -> {
                    // conversationKind defaults to Agent when unknown.
                    val (key, projection) = agentGroupProjectionCache.project(
                        conversationKind ?: ConversationKind.Agent,
                        item.messages,
                        index < lastAgentGroupIndex,
                        resourceCatalog,
                        statusCatalog,
                        presentationCatalog,
                    )
                    // Cancellation is applied to each cached item. Turns then take the query's
                    // list key, so a row first shown as a placeholder under that key continues as
                    // the turn.
                    val projectedItems = projection
                        .map { group ->
                            val cancelledItem = group.item.immediatelyCancelledIfRunning(item.immediateCancelled)
                            if (pendingTurnQueryKey != null && cancelledItem is ChatExecutionProjectionItem.Turn) {
                                group.copy(
                                    item = cancelledItem,
                                    stableListKeyOverride = pendingTurnQueryKey,
                                )
                            } else {
                                group.copy(item = cancelledItem)
                            }
                        }
                    // Recorded after projection so that retain keeps this group's cache entry.
                    usedKeys += key
                    addAll(projectedItems)
                    // The latest group shows a running placeholder until it has visible output.
                    if (allowsImmediatePendingAgent && index == lastAgentGroupIndex) {
                        // Adds a placeholder after the latest group when none of its items is
                        // visible and it has a running formal turn or only custom cards. Nothing
                        // is added without a preceding user message.
                        if (
                            projectedItems.none { it.isVisible } &&
                            (
                                item.messages.hasRunningFormalAgentTurn() ||
                                    item.messages.hasOnlyCustomCardDisplayData()
                                )
                        ) {
                            lastUserMessage?.let { queryMessage ->
                                add(
                                    AggregatedProjectionItem(
                                        item = ChatExecutionProjectionItem.Raw(
                                            queryMessage.toImmediateAgentRunningMessage(),
                                        ),
                                        isFirstInGroup = true,
                                        isVisible = true,
                                        isImmediateAgentRunning = true,
                                        stableListKeyOverride = pendingTurnQueryKey,
                                    ),
                                )
                            }
                        }
                    }
                    // Clears the query state so a later agent group does not reuse it.
                    pendingTurnQueryKey = null
                    lastUserMessage = null
                }
            }
        }
    }.also {
        agentGroupProjectionCache.retain(usedKeys)
    }
}

/**
 * Projects user or old-agent messages as raw items. Each item carries its legacy referenced
 * product turn, and the first visible message heads the group.
 */
private fun List<ChatMessage>.toVisibleGroupProjection(): List<AggregatedProjectionItem> {
    var hasSeenVisibleItem = false
    return map { message ->
        val isVisible = shouldRenderChatExecutionRawMessage(message)
        val projected = AggregatedProjectionItem(
            item = ChatExecutionProjectionItem.Raw(message),
            isFirstInGroup = !hasSeenVisibleItem,
            isVisible = isVisible,
            trailingResourceTurn = message.legacyReferencedProductTurn(),
        )
        hasSeenVisibleItem = hasSeenVisibleItem || isVisible
        projected
    }
}

/**
 * Converts projected items into render items, skipping invisible ones. Visible raws go through
 * appendMessage, which can merge video project messages; each visible turn becomes one item
 * anchored on its last source message.
 */
internal fun executionRenderItems(
    projectedItems: List<AggregatedProjectionItem>,
): List<ChatMessageRenderItem> {
    val items = ArrayList<ChatMessageRenderItem>()
    // Tracks the last visible user message, used for the previous user message and the mention
    // fallback of later items.
    var previousUserMessage: ChatMessage? = null
    for (projected in projectedItems) {
        when (val item = projected.item) {
            is ChatExecutionProjectionItem.Raw -> {
                val message = item.message
                // Hidden raws neither add a row nor update previousUserMessage.
                if (projected.isVisible) {
                    items.appendMessage(
                        message = message,
                        previousUserMessage = previousUserMessage,
                        isFirstInAggregatedGroup = projected.isFirstInGroup,
                        trailingResourceTurn = projected.trailingResourceTurn,
                        trailingTopicTrackingBriefing = projected.trailingTopicTrackingBriefing,
                        trailingPluginCardMessages = projected.trailingPluginCardMessages,
                        forceReplyExpanded = projected.forceReplyExpanded,
                        isImmediateAgentRunning = projected.isImmediateAgentRunning,
                        stableListKeyOverride = projected.stableListKeyOverride,
                        selectionTurnId = projected.selectionTurnId,
                        selectionOwnedByExecutionTurn = projected.selectionOwnedByExecutionTurn,
                    )
                    if (message.sender == MessageSender.User) {
                        previousUserMessage = message
                    }
                }
            }
            is ChatExecutionProjectionItem.Turn -> {
                if (projected.isVisible) {
                    // A turn without source messages is skipped.
                    val message = item.sourceMessages.lastOrNull() ?: continue
                    items.add(
                        ChatMessageRenderItem(
                            message = message,
                            sourceMessages = item.sourceMessages,
                            videoProjectType = null,
                            mergedVideoProjectRawContents = emptyList(),
                            previousUserMessage = previousUserMessage,
                            mentionFallbackName = previousUserMessage?.senderInfo?.name?.takeIf { it.isNotBlank() }
                                ?: previousUserMessage?.senderName?.takeIf { it.isNotBlank() },
                            executionTurn = item,
                            stableListKeyOverride = projected.stableListKeyOverride,
                            selectionTurnId = projected.selectionTurnId,
                            selectionOwnedByExecutionTurn = projected.selectionOwnedByExecutionTurn,
                            isFirstInAggregatedGroup = projected.isFirstInGroup,
                        ),
                    )
                }
            }
        }
    }
    return items
}

/**
 * A turn renders when it failed or was interrupted, when it runs unsuperseded with no reply yet,
 * when it has process nodes, or when it has artifacts or media but no reply. A turn in another
 * status with reply ids and no process nodes stays hidden.
 */
fun shouldRenderChatExecutionTurn(turn: ChatExecutionProjectionItem.Turn): Boolean =
    turn.status == ChatExecutionTurnStatus.Failed ||
        turn.status == ChatExecutionTurnStatus.Interrupted ||
        (
            turn.status == ChatExecutionTurnStatus.Running &&
                !turn.superseded &&
                turn.replyMessageIds.isEmpty()
            ) ||
        executionProcessNodes(turn).isNotEmpty() ||
        (
            turn.replyMessageIds.isEmpty() &&
                (turn.artifacts.isNotEmpty() || turn.media.isNotEmpty())
            )

// Consecutive video project messages of the same sender and conversation merge into one item.
internal fun MutableList<ChatMessageRenderItem>.appendMessage(
    message: ChatMessage,
    previousUserMessage: ChatMessage?,
    isFirstInAggregatedGroup: Boolean? = null,
    trailingResourceTurn: ChatExecutionProjectionItem.Turn? = null,
    trailingTopicTrackingBriefing: ChatTopicTrackingBriefingTarget? = null,
    trailingPluginCardMessages: List<ChatMessage> = emptyList(),
    forceReplyExpanded: Boolean = false,
    isImmediateAgentRunning: Boolean = false,
    stableListKeyOverride: String? = null,
    selectionTurnId: String? = null,
    selectionOwnedByExecutionTurn: Boolean = false,
) {
    // Non-null only when the raw content parses as a video project; a null type never merges.
    val videoProjectType = resolveChatVideoProjectContent(message.rawContent, message.messageType)?.type
    val previousItem = lastOrNull()

    // Merges into the previous row only when both share the video project type, the sender and a
    // non-blank conversation id.
    if (
        videoProjectType != null &&
        previousItem != null &&
        previousItem.videoProjectType == videoProjectType &&
        previousItem.message.sender == message.sender &&
        !previousItem.message.conversationId?.value.isNullOrBlank() &&
        previousItem.message.conversationId == message.conversationId
    ) {
        // The merged row shows the newest message and appends it to the sources and raw contents.
        // New trailing values replace old ones only when present, forceReplyExpanded is ORed, and
        // the key, selection and group-head fields stay from the first row.
        val itemIndex = lastIndex
        val sourceMessages = previousItem.sourceMessages + message
        val mergedRawContents = previousItem.mergedVideoProjectRawContents + message.rawContent
        val mergedTrailingResourceTurn = trailingResourceTurn ?: previousItem.trailingResourceTurn
        val mergedTrailingTopicTrackingBriefing = trailingTopicTrackingBriefing ?: previousItem.trailingTopicTrackingBriefing
        val mergedTrailingPluginCardMessages = trailingPluginCardMessages.ifEmpty { previousItem.trailingPluginCardMessages }
        this[itemIndex] = previousItem.copy(
            message = message,
            sourceMessages = sourceMessages,
            mergedVideoProjectRawContents = mergedRawContents,
            trailingResourceTurn = mergedTrailingResourceTurn,
            trailingTopicTrackingBriefing = mergedTrailingTopicTrackingBriefing,
            trailingPluginCardMessages = mergedTrailingPluginCardMessages,
            forceReplyExpanded = forceReplyExpanded || previousItem.forceReplyExpanded,
        )
        return
    }

    // Otherwise a new row starts, holding its own raw content when it is a video project so later
    // messages can merge into it.
    this += ChatMessageRenderItem(
        message = message,
        sourceMessages = listOf(message),
        videoProjectType = videoProjectType,
        mergedVideoProjectRawContents = if (videoProjectType != null) {
            listOf(message.rawContent)
        } else {
            emptyList()
        },
        previousUserMessage = previousUserMessage,
        mentionFallbackName = previousUserMessage?.senderInfo?.name?.takeIf { it.isNotBlank() }
            ?: previousUserMessage?.senderName?.takeIf { it.isNotBlank() },
        trailingResourceTurn = trailingResourceTurn,
        trailingTopicTrackingBriefing = trailingTopicTrackingBriefing,
        trailingPluginCardMessages = trailingPluginCardMessages,
        forceReplyExpanded = forceReplyExpanded,
        isImmediateAgentRunning = isImmediateAgentRunning,
        stableListKeyOverride = stableListKeyOverride,
        selectionTurnId = selectionTurnId,
        selectionOwnedByExecutionTurn = selectionOwnedByExecutionTurn,
        isFirstInAggregatedGroup = isFirstInAggregatedGroup,
    )
}

/**
 * Artifacts or media count as resources; reply ids and tool calls do not.
 */
private fun ChatExecutionProjectionItem.Turn.hasExecutionResources(): Boolean =
    artifacts.isNotEmpty() || media.isNotEmpty()

/**
 * Builds render items for a fixed message list without the live catalogs or clock. Immediate
 * placeholders are off, agent groups are projected in snapshot mode with empty catalogs, and date
 * dividers and running placeholders are dropped.
 */
fun projectChatSnapshotRenderItems(
    messages: List<ChatMessage>,
): List<ChatMessageRenderItem> {
    // false disables immediate pending agents during aggregation.
    val aggregatedItems = aggregateChatMessages(messages, false)
    val lastAgentGroupIndex = aggregatedItems.indexOfLast { item ->
        item is ChatAggregatedMessageItem.Agent
    }
    return aggregatedItems.flatMapIndexed { index, item ->
        when (item) {
            is ChatAggregatedMessageItem.DateDivider,
            is ChatAggregatedMessageItem.AgentRunning,
            -> emptyList()
            is ChatAggregatedMessageItem.User -> item.messages.toVisibleGroupProjection()
            is ChatAggregatedMessageItem.Agent -> projectAgentGroup(
                conversationKind = ConversationKind.Agent,
                messages = item.messages,
                hasLaterAgentGroup = index < lastAgentGroupIndex,
                resourceCatalog = emptyMap(),
                statusCatalog = ChatExecutionStatusCatalog(),
                presentationCatalog = emptyMap(),
                snapshot = true,
            ).output
            is ChatAggregatedMessageItem.OldAgent -> item.messages.toVisibleGroupProjection()
            is ChatAggregatedMessageItem.Other -> listOf(
                AggregatedProjectionItem(
                    item = ChatExecutionProjectionItem.Raw(item.message),
                    isFirstInGroup = true,
                    isVisible = true,
                ),
            )
        }
    }.let(::executionRenderItems)
}

/**
 * Items are render-equivalent when they are identical or when every displayed field matches.
 * Messages are compared after normalization, and turns by equality after an identity shortcut.
 */
internal fun ChatMessageRenderItem.renderEquivalentTo(other: ChatMessageRenderItem): Boolean =
    this === other ||
        (
            message.renderEquivalentTo(other.message) &&
                sourceMessages.renderEquivalentTo(other.sourceMessages) &&
                videoProjectType == other.videoProjectType &&
                mergedVideoProjectRawContents == other.mergedVideoProjectRawContents &&
                previousUserMessage.nullableRenderEquivalentTo(other.previousUserMessage) &&
                mentionFallbackName == other.mentionFallbackName &&
                (executionTurn === other.executionTurn || executionTurn == other.executionTurn) &&
                (
                    trailingResourceTurn === other.trailingResourceTurn ||
                        trailingResourceTurn == other.trailingResourceTurn
                    ) &&
                trailingTopicTrackingBriefing == other.trailingTopicTrackingBriefing &&
                trailingPluginCardMessages.renderEquivalentTo(other.trailingPluginCardMessages) &&
                forceReplyExpanded == other.forceReplyExpanded &&
                isImmediateAgentRunning == other.isImmediateAgentRunning &&
                stableListKeyOverride == other.stableListKeyOverride &&
                selectionTurnId == other.selectionTurnId &&
                selectionOwnedByExecutionTurn == other.selectionOwnedByExecutionTurn &&
                isFirstInAggregatedGroup == other.isFirstInAggregatedGroup &&
                collabRisk == other.collabRisk
            )

/**
 * Plain equality first, then a comparison that ignores attachment URLs and raw video project text.
 */
internal fun ChatMessage.renderEquivalentTo(other: ChatMessage): Boolean =
    this == other || normalizedForRenderReuse() == other.normalizedForRenderReuse()

/**
 * Two nulls match by identity; exactly one null never matches.
 */
private fun ChatMessage?.nullableRenderEquivalentTo(other: ChatMessage?): Boolean =
    when {
        this === other -> true
        this != null && other != null -> renderEquivalentTo(other)
        else -> false
    }

/**
 * Lists must have the same length and be equivalent at each position; order matters.
 */
internal fun List<ChatMessage>.renderEquivalentTo(other: List<ChatMessage>): Boolean =
    size == other.size && indices.all { index ->
        this[index].renderEquivalentTo(other[index])
    }

// Strips fields that differ between otherwise identical renders (attachment URIs, video project payloads).
private fun ChatMessage.normalizedForRenderReuse(): ChatMessage {
    // Attachments are normalized one by one; a message without attachments is not copied.
    val message = if (attachments.isEmpty()) {
        this
    } else {
        copy(attachments = attachments.map { it.normalizedForRenderReuse() })
    }
    // Video project messages are compared by their parsed state, so two payloads that parse to the
    // same state count as equal.
    val reuseKey = videoProjectRenderReuseKey()
    return if (reuseKey != null) {
        message.copy(
            content = reuseKey,
            rawContent = reuseKey,
        )
    } else {
        message
    }
}

/**
 * Key built from the parsed state's type and string form; null for messages that are not video
 * projects.
 */
private fun ChatMessage.videoProjectRenderReuseKey(): String? {
    val state = resolveChatVideoProjectContent(rawContent, messageType)
        ?: return null
    return "videoProject:${state.type}:$state"
}

/**
 * Only uri, url and thumbUrl are normalized; other attachment fields still count.
 */
private fun MessageAttachment.normalizedForRenderReuse(): MessageAttachment =
    copy(
        uri = normalizedUri(),
        url = normalizedUrl(),
        thumbUrl = normalizedThumbUrl(),
    )

/**
 * Counts leading positions where both lists hold equivalent messages and stops at the first
 * mismatch. Example: [a, b, c] against [a, b2, d], with b2 equivalent to b, gives 2. An empty list
 * gives 0.
 */
internal fun List<ChatMessage>.commonPrefixSize(other: List<ChatMessage>): Int {
    val limit = minOf(size, other.size)
    var prefix = 0
    while (prefix < limit && this[prefix].renderEquivalentTo(other[prefix])) {
        prefix += 1
    }
    return prefix
}
