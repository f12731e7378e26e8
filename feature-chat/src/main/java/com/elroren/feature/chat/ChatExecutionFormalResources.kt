/*
 * Derives per-turn correlation data and resource lists for chat execution turns from normalized
 * formal stream frames. formalExecutionCorrelation groups formal messages by stable turn id and
 * builds one protocol aggregate per turn. From these it reads final message ids, tool use ids,
 * tool pairs and consumed background results; when the aggregate has no final message, a
 * qualifying final-phase agent.message can stand in. The resource extractors return an empty
 * ChatExecutionToolResources whenever the frame is not formal or lacks the needed parts. Their
 * outputs are combined through merge, which dedups artifacts by id and media by kind-prefixed
 * identity keys, preferring terminal statuses.
 */
package com.elroren.feature.chat

import com.elroren.domain.conversation.ChatExecutionEventPhase
import com.elroren.domain.conversation.ChatExecutionFrameRecord
import com.elroren.domain.conversation.aggregateChatExecutionTurns

/**
 * Event types whose toolResult payload formalToolResultResources converts into resources; any
 * other event type yields empty resources.
 */
private val FORMAL_RESOURCE_RESULT_EVENTS = setOf(
    "agent.tool_result",
    "agent.mcp_tool_result",
)

/**
 * Inputs with no normalized message, and non-formal frames, are dropped before grouping, so turns
 * without formal frames never appear in any of the returned maps.
 */
internal fun List<ProjectionInput>.formalExecutionCorrelation(
    allowImplicitFinalMessage: Boolean = true,
): ChatExecutionFormalCorrelation {
    val formalMessages = mapNotNull { it.normalized }
        .filter(NormalizedChatExecutionMessage::isFormalStreamFrame)
    val messagesByTurnId = formalMessages.groupBy { it.stableTurnId }
    val aggregatesByTurnId = messagesByTurnId.mapValues { (_, turnMessages) ->
        turnMessages.protocolTurnAggregate()
    }
    // The implicit final is computed only for turns whose aggregate lacks finalVisibleMessageId.
    // Example: protocol order [tool_use, message(final), card] gives index 1, but the later card
    // disqualifies the turn.
    val implicitFinalMessagesByTurnId = if (allowImplicitFinalMessage) {
        messagesByTurnId.mapNotNull { (turnId, turnMessages) ->
            val alreadyAggregated = aggregatesByTurnId[turnId]?.finalVisibleMessageId != null
            if (alreadyAggregated) return@mapNotNull null
            val ordered = turnMessages.orderedByProtocol()
            // indexOfLast returns -1 when no final agent.message exists, so getOrNull yields null
            // and the turn is skipped.
            val finalMessageIndex = ordered.indexOfLast { message ->
                message.formalEventType == "agent.message" &&
                    message.eventPhase == "final"
            }
            val finalMessage = ordered.getOrNull(finalMessageIndex)
                ?.takeIf { !it.isNoReplyAgentMessage() }
                ?: return@mapNotNull null
            val operationIntentFollowsFinal = ordered
                .drop(finalMessageIndex + 1)
                .any {
                    it.formalEventType == "agent.card" ||
                        it.formalEventType == "agent.artifacts"
                }
            // A card or artifacts event after the final message disqualifies it as the implicit final message.
            if (operationIntentFollowsFinal) null else turnId to finalMessage
        }.toMap()
    } else {
        emptyMap()
    }
    // The aggregate's final id wins; the implicit message id is used only when the aggregate has
    // none, so each list holds at most one id.
    val finalMessageIdsByTurnId = aggregatesByTurnId.mapValues { (turnId, aggregate) ->
        listOfNotNull(aggregate?.finalVisibleMessageId)
            .ifEmpty { listOfNotNull(implicitFinalMessagesByTurnId[turnId]?.message?.id?.value) }
    }
    val implicitFinalTurnIds = implicitFinalMessagesByTurnId.keys
    // A timestamp is recorded only for implicit finals whose frame carries an occurredAtMillis;
    // aggregate-based finals never appear here.
    val finalOccurredAtByTurnId = implicitFinalMessagesByTurnId.mapNotNull { (turnId, message) ->
        message.message.executionFrame?.event?.occurredAtMillis?.let { turnId to it }
    }.toMap()
    // Only pairs that actually contain a use contribute their toolUseId; result-only pairs are
    // excluded.
    val toolUseIdsByTurnId = aggregatesByTurnId.mapValues { (_, aggregate) ->
        aggregate?.toolPairs.orEmpty().mapNotNull { pair ->
            pair.toolUseId.takeIf { pair.use != null }
        }.toSet()
    }
    // Keyed by turn id, then by toolUseId; associateBy keeps the last pair when a toolUseId
    // repeats within a turn.
    val toolPairsByUseId = aggregatesByTurnId.mapValues { (_, aggregate) ->
        aggregate?.toolPairs.orEmpty().associateBy { it.toolUseId }
    }
    // Result-only pairs (no matching use) from every turn are pooled, and all their result message
    // ids are collected into one set regardless of turn.
    val consumedBackgroundMessageIds = aggregatesByTurnId.values
        .filterNotNull()
        .flatMap { aggregate ->
            aggregate.toolPairs
                .filter { it.use == null && it.result != null }
                .flatMap { it.resultMessageIds }
        }
        .toSet()
    return ChatExecutionFormalCorrelation(
        finalMessageIdsByTurnId,
        implicitFinalTurnIds,
        finalOccurredAtByTurnId,
        toolUseIdsByTurnId,
        toolPairsByUseId,
        consumedBackgroundMessageIds,
    )
}

internal fun NormalizedChatExecutionMessage.isNoReplyAgentMessage(): Boolean =
    formalEventType == "agent.message" &&
        message.executionFrame?.event?.agentMessage?.resultMode == "no_reply"

/**
 * Completed maps to Succeeded and Interrupted to Cancelled; the when is exhaustive, so a new tool
 * status forces an update here.
 */
internal fun ChatExecutionToolCallStatus.toResourceStatus(): ChatExecutionResourceStatus =
    when (this) {
        ChatExecutionToolCallStatus.Running -> ChatExecutionResourceStatus.Running
        ChatExecutionToolCallStatus.Completed -> ChatExecutionResourceStatus.Succeeded
        ChatExecutionToolCallStatus.Failed -> ChatExecutionResourceStatus.Failed
        ChatExecutionToolCallStatus.Interrupted -> ChatExecutionResourceStatus.Cancelled
    }

/**
 * Web references are deduplicated by id, keeping the first occurrence, so the receiver's entry
 * wins over an incoming one with the same id.
 */
internal fun ChatExecutionToolResources.merge(incoming: ChatExecutionToolResources): ChatExecutionToolResources {
    val webReferences = (webReferences + incoming.webReferences)
        .distinctBy { it.id }
    return ChatExecutionToolResources(
        artifacts = artifacts.mergeExecutionResources(incoming.artifacts),
        media = media.mergeExecutionMediaResources(incoming.media),
        webReferences = webReferences,
    )
}

/**
 * Resources are merged from event artifacts, then cards, then an optional background-task marker.
 * Attachments are added last, and only file artifacts whose identity keys overlap none of the
 * event artifact or media keys are kept; file media and web references are merged unfiltered.
 */
internal fun NormalizedChatExecutionMessage.formalEventResources(): ChatExecutionToolResources {
    if (!isFormalStreamFrame) return ChatExecutionToolResources()
    val executionFrame = message.executionFrame ?: return ChatExecutionToolResources()
    val event = executionFrame.event ?: return ChatExecutionToolResources()
    val eventResources = event.artifacts.toExecutionResources(
        eventId = executionFrame.eventId,
        sourceMessageId = message.id.value,
    ).merge(
        event.cards.toCardExecutionResources(
            eventId = executionFrame.eventId,
            sourceMessageId = message.id.value,
        ),
    ).merge(
        event.backgroundTaskCreated?.let { marker ->
            backgroundTaskExecutionResources(
                eventId = executionFrame.eventId,
                taskId = marker.taskId,
                sourceMessageId = message.id.value,
            )
        } ?: ChatExecutionToolResources(),
    )
    // Media keys here use resourceIdentityKeys without the kind prefix that mediaIdentityKeys
    // adds.
    val eventResourceKeys = eventResources.artifacts.flatMap { it.resourceIdentityKeys() }.toSet() +
        eventResources.media.flatMap { it.resourceIdentityKeys() }.toSet()
    val fileResources = message.attachments.toExecutionFileResources(
        eventId = executionFrame.eventId,
        sourceMessageId = message.id.value,
    )
    return eventResources.merge(
        fileResources.copy(
            artifacts = fileResources.artifacts.filter {
                it.resourceIdentityKeys().none(eventResourceKeys::contains)
            },
        ),
    )
}

/** 只取 `agent.tool_result` 中的后台任务资源。 */
internal fun NormalizedChatExecutionMessage.formalStandaloneToolResultResources(): ChatExecutionToolResources {
    // Unlike formalToolResultResources, agent.mcp_tool_result frames return empty resources here.
    if (!isFormalStreamFrame || formalEventType != "agent.tool_result") {
        return ChatExecutionToolResources()
    }
    return message.executionFrame
        ?.event
        ?.toolResult
        ?.toBackgroundTaskExecutionResources(sourceMessageId = message.id.value)
        ?: ChatExecutionToolResources()
}

internal fun NormalizedChatExecutionMessage.formalToolResultResources(): ChatExecutionToolResources {
    if (!isFormalStreamFrame || formalEventType !in FORMAL_RESOURCE_RESULT_EVENTS) {
        return ChatExecutionToolResources()
    }
    val event = message.executionFrame?.event ?: return ChatExecutionToolResources()
    val result = event.toolResult ?: return ChatExecutionToolResources()
    // An error result is Failed even in the Final phase; a non-error Final is Succeeded, and every
    // other phase counts as Running.
    val status = when {
        result.isError -> ChatExecutionResourceStatus.Failed
        event.phase == ChatExecutionEventPhase.Final -> ChatExecutionResourceStatus.Succeeded
        else -> ChatExecutionResourceStatus.Running
    }
    return result.toExecutionResources(
        sourceMessageId = message.id.value,
        status = status,
    )
}

internal fun ChatExecutionProjectionItem.Turn.canAttachFormalResourcesToLatestTool(): Boolean {
    // Scans newest to oldest and stops at the first decisive event. Example: [tool_use,
    // tool_result, agent.message] returns false because the message is newest; other event types
    // are skipped, and an empty list returns false.
    sourceMessages.asReversed().forEach { message ->
        when (message.executionFrame?.event?.type) {
            "agent.message" -> return false
            "agent.tool_use",
            "agent.tool_result",
            "agent.mcp_tool_use",
            "agent.mcp_tool_result",
            -> return true
            else -> Unit
        }
    }
    return false
}

internal fun ChatExecutionProjectionItem.Turn.deriveElapsedMillis(
    nowMillis: Long,
    endedAtOverrideMillis: Long? = null,
): Long {
    // arrivalIndex is the position in sourceMessages, including messages without frames, so
    // indices can skip. The aggregate is used only when exactly one turn results; otherwise
    // control falls through to the tool-cost sum.
    val aggregate = aggregateChatExecutionTurns(sourceMessages
        .mapIndexedNotNull { index, message ->
            message.executionFrame?.let {
                ChatExecutionFrameRecord(
                    messageId = message.id.value,
                    frame = it,
                    arrivalIndex = index,
                )
            }
        })
        .singleOrNull()
    if (aggregate != null) {
        val startedAt = aggregate.startedAtMillis ?: return 0L
        // End time precedence: override, then aggregate end, then nowMillis while Running, else 0.
        // Example: started 1000, Running, now 4500 gives 3500; a negative span is clamped to 0.
        val endedAt = endedAtOverrideMillis ?: aggregate.endedAtMillis
            ?: if (status == ChatExecutionTurnStatus.Running) nowMillis else return 0L
        return (endedAt - startedAt).coerceAtLeast(0L)
    }
    // Each tool cost is clamped to at least 0 before summing, so one negative cost cannot reduce
    // the total.
    return toolCalls.sumOf { tool -> tool.costTimeMillis.coerceAtLeast(0L) }
}

/**
 * Keyed by id. A later descriptor replaces an earlier one unless the earlier is terminal and the
 * later is not. Example: A Succeeded then A Running keeps Succeeded. The result is sorted by
 * order, then id.
 */
internal fun <T : ChatExecutionResourceDescriptor> List<T>.mergeExecutionResources(
    incoming: List<T>,
): List<T> {
    val merged = linkedMapOf<String, T>()
    (this + incoming).forEach { descriptor ->
        val existing = merged[descriptor.id]
        merged[descriptor.id] =
            if (existing != null && existing.status.isTerminal() && !descriptor.status.isTerminal()) {
                existing
            } else {
                descriptor
            }
    }
    return merged.values.sortedWith(
        compareBy<T> { it.order }
            .thenBy { it.id },
    )
}

internal fun List<ChatExecutionMediaDescriptor>.mergeExecutionMediaResources(
    incoming: List<ChatExecutionMediaDescriptor>,
): List<ChatExecutionMediaDescriptor> {
    val merged = mutableListOf<ChatExecutionMediaDescriptor>()
    // Maps every kind-prefixed identity key to its slot in merged, so descriptors sharing any key
    // collapse into one entry.
    val indexByIdentity = mutableMapOf<String, Int>()
    (this + incoming).forEach { descriptor ->
        addOrMergeMediaDescriptor(
            descriptors = merged,
            indexByIdentity = indexByIdentity,
            descriptor = descriptor,
        )
    }
    return merged.sortedWith(
        compareBy<ChatExecutionMediaDescriptor> { it.order }
            .thenBy { it.id },
    )
}

private fun addOrMergeMediaDescriptor(
    descriptors: MutableList<ChatExecutionMediaDescriptor>,
    indexByIdentity: MutableMap<String, Int>,
    descriptor: ChatExecutionMediaDescriptor,
) {
    val identities = descriptor.mediaIdentityKeys()
    // Any shared identity key finds the slot first; a matching id is the fallback for descriptors
    // whose keys differ.
    val existingIndex = identities.firstNotNullOfOrNull(indexByIdentity::get)
        ?: descriptors.indexOfFirst { it.id == descriptor.id }.takeIf { it >= 0 }
    if (existingIndex == null) {
        descriptors += descriptor
        identities.forEach { indexByIdentity[it] = descriptors.lastIndex }
        return
    }
    // After merging, keys the merged descriptor no longer has are removed only if they still point
    // at this slot, and all its current keys are repointed to it.
    val oldIdentities = descriptors[existingIndex].mediaIdentityKeys().toSet()
    descriptors[existingIndex] = descriptors[existingIndex].mergeExecutionMedia(descriptor)
    val newIdentities = descriptors[existingIndex].mediaIdentityKeys().toSet()
    (oldIdentities - newIdentities).forEach { key ->
        if (indexByIdentity[key] == existingIndex) indexByIdentity.remove(key)
    }
    newIdentities.forEach { key -> indexByIdentity[key] = existingIndex }
}

private fun ChatExecutionMediaDescriptor.mediaIdentityKeys(): List<String> =
    resourceIdentityKeys().map { key -> "${kind.name}:$key" }

private fun ChatExecutionMediaDescriptor.mergeExecutionMedia(
    incoming: ChatExecutionMediaDescriptor,
): ChatExecutionMediaDescriptor {
    // Preference: a terminal status beats a non-terminal one, then AI-generated beats not, and
    // otherwise the incoming descriptor wins.
    val preferredStatus = when {
        status.isTerminal() && !incoming.status.isTerminal() -> this
        !status.isTerminal() && incoming.status.isTerminal() -> incoming
        isAiGenerated && !incoming.isAiGenerated -> this
        incoming.isAiGenerated && !isAiGenerated -> incoming
        else -> incoming
    }
    // The other descriptor fills blank or null fields of the preferred one; order takes the
    // smaller value and isAiGenerated is true if either side is.
    val fallback = if (preferredStatus === this) incoming else this
    return preferredStatus.copy(
        title = preferredStatus.title.ifBlank { fallback.title },
        description = preferredStatus.description.ifBlank { fallback.description },
        uri = preferredStatus.uri.ifBlank { fallback.uri },
        url = preferredStatus.url ?: fallback.url,
        previewUrl = preferredStatus.previewUrl ?: fallback.previewUrl,
        alt = preferredStatus.alt.ifBlank { fallback.alt },
        width = preferredStatus.width ?: fallback.width,
        height = preferredStatus.height ?: fallback.height,
        durationMillis = preferredStatus.durationMillis ?: fallback.durationMillis,
        creditCost = preferredStatus.creditCost ?: fallback.creditCost,
        order = minOf(order, incoming.order),
        isAiGenerated = isAiGenerated || incoming.isAiGenerated,
    )
}

private fun ChatExecutionResourceStatus.isTerminal(): Boolean =
    when (this) {
        // Only Pending and Running are non-terminal; every other status counts as terminal.
        ChatExecutionResourceStatus.Pending,
        ChatExecutionResourceStatus.Running,
        -> false
        else -> true
    }
