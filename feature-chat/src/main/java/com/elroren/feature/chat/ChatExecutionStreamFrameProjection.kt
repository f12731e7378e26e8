/*
 * Turns a conversation's chat messages into projection inputs for execution stream frames. A
 * message is normalized only when it is a parsed assistant stream frame of a known execution type
 * with a turn id; otherwise its input keeps a null normalized value. Frames that share a logical
 * event key are merged into one message held at the earliest slot. The frames of each stable turn
 * are then spread across that turn's slots in the order given by aggregateChatExecutionTurns. Both
 * steps fall back to arrival order when the aggregate does not yield exactly one matching turn.
 */
package com.elroren.feature.chat

import com.elroren.domain.conversation.ChatExecutionAgentMessage
import com.elroren.domain.conversation.ChatExecutionContentPart
import com.elroren.domain.conversation.ChatExecutionContentV2ParseStatus
import com.elroren.domain.conversation.ChatExecutionEventPhase
import com.elroren.domain.conversation.ChatExecutionFrameRecord
import com.elroren.domain.conversation.ChatExecutionTurnAggregate
import com.elroren.domain.conversation.ChatMessage
import com.elroren.domain.conversation.MessageSender
import com.elroren.domain.conversation.aggregateChatExecutionTurns
import kotlinx.serialization.json.JsonObject
import kotlinx.serialization.json.JsonPrimitive
import kotlinx.serialization.json.contentOrNull

/**
 * Normalized message types accepted as execution content; a message whose type normalizes to
 * anything else is skipped.
 */
private val executionMessageTypes = setOf(
    "action",
    "agent_message",
    "information",
    "thinking",
    "tool_call",
    "tool_resources",
    "turn_start",
    "turn_end",
    "turn_status"
)

private fun JsonObject.streamString(key: String): String? {
    // Null when the key is missing, holds an object or array, or holds JSON null; numbers and
    // booleans come back as their text.
    return (this[key] as? JsonPrimitive)?.contentOrNull
}

private fun ChatMessage.normalizeChatExecutionMessage(
    fallbackTurnId: String,
    arrivalIndex: Int
): NormalizedChatExecutionMessage? {
    // Only parsed assistant messages with an execution frame qualify, and the resolved content
    // must come from the stream frame, so every result here has a StreamFrame source.
    if (sender != MessageSender.Assistant ||
        contentV2ParseStatus != ChatExecutionContentV2ParseStatus.Parsed ||
        executionFrame == null
    ) {
        return null
    }
    val resolved = resolveChatExecutionContent(this) ?: return null
    if (resolved.source != ResolvedChatExecutionContent.Source.StreamFrame) {
        return null
    }
    val content = resolved.content
    // The frame content's message_type wins over the message's own messageType; if both are
    // missing, or normalization gives null, the message is skipped.
    val normalizedMessageType = normalizeChatExecutionMessageType((
        content.streamString("message_type")
            ?: messageType
            ?: return null
        ))
        ?: return null
    if (normalizedMessageType !in executionMessageTypes) {
        return null
    }
    // A turn_id that is missing or blank after trimming makes the whole function return null, so
    // every result has a non-empty turnId; the frame's sequence number is preferred over the
    // content's seq_num, and a blank event_id becomes null.
    return NormalizedChatExecutionMessage(
        message = this,
        content = content,
        messageType = normalizedMessageType,
        conversationId = conversationId?.value.orEmpty(),
        agentId = senderInfo?.id ?: senderName ?: "unknown-agent",
        turnId = content.streamString("turn_id")?.trim()?.ifEmpty { return null }
            ?: return null,
        turnIdentitySource = TurnIdentitySource.FormalTurn,
        source = resolved.source,
        sequenceNumber = executionFrame?.sequenceNumber
            ?: content["seq_num"].let { it as? JsonPrimitive }?.contentOrNull,
        arrivalIndex = arrivalIndex,
        eventId = content.streamString("event_id")?.trim()?.takeIf { it.isNotEmpty() },
        formalEventType = content.streamString("formal_event_type"),
        eventPhase = content.streamString("event_phase")
    )
}

/**
 * Session s1 and turn t7 give turn:s1:t7 for a formal frame; checkNotNull throws if a formal frame
 * lacks its execution frame.
 */
val NormalizedChatExecutionMessage.stableTurnId: String
    get() = if (isFormalStreamFrame) {
        "turn:${checkNotNull(message.executionFrame).sessionId}:$turnId"
    } else {
        "turn:$conversationId:$agentId:$turnId"
    }

val NormalizedChatExecutionMessage.isFormalStreamFrame: Boolean
    get() = source == ResolvedChatExecutionContent.Source.StreamFrame

private val NormalizedChatExecutionMessage.logicalEventKey: String?
    get() {
        // Two frames share a key only when they are formal frames of the same stable turn with
        // equal event id and formal event type; without either field a frame is never merged.
        val formalEventId = eventId ?: return null
        val formalType = formalEventType ?: return null
        if (!isFormalStreamFrame) {
            return null
        }
        return "$stableTurnId:$formalEventId:$formalType"
    }

fun List<NormalizedChatExecutionMessage>.orderedByProtocol(): List<NormalizedChatExecutionMessage> {
    // The single protocol turn's record ids give the order; with no such turn, or a record count
    // different from the list size, messages are sorted by arrivalIndex.
    val aggregateIds = protocolTurnAggregate()
        ?.records
        ?.map { it.messageId }
        ?: return sortedBy { it.arrivalIndex }
    if (aggregateIds.size != size) {
        return sortedBy { it.arrivalIndex }
    }
    // Each id claims the first unclaimed message with that id and removes it from the working
    // copy, so repeated ids map to distinct messages; an unmatched id is dropped, which can
    // shorten the result.
    val byId = toMutableList()
    return aggregateIds.mapNotNull { messageId ->
        byId.indexOfFirst { it.message.id.value == messageId }
            .takeIf { it >= 0 }
            ?.let(byId::removeAt)
    }
}

fun List<NormalizedChatExecutionMessage>.protocolTurnAggregate(): ChatExecutionTurnAggregate? {
    if (isEmpty()) {
        return null
    }
    // Only an all-stream-frame turn can be aggregated by protocol.
    if (!all { it.isFormalStreamFrame }) {
        return null
    }
    // Frameless messages are skipped, so there can be fewer records than messages, which sends
    // orderedByProtocol to arrival order.
    val records = mapNotNull { candidate ->
        val frame = candidate.message.executionFrame ?: return@mapNotNull null
        ChatExecutionFrameRecord(
            messageId = candidate.message.id.value,
            frame = frame,
            arrivalIndex = candidate.arrivalIndex
        )
    }
    // Null unless the records form exactly one turn.
    return aggregateChatExecutionTurns(records).singleOrNull()
}

private fun List<NormalizedChatExecutionMessage>.mergeFormalEventFrames(): NormalizedChatExecutionMessage {
    require(isNotEmpty())
    val ordered = orderedByProtocol()
    // The representative is the last final-phase frame, or the last frame when none is final; it
    // is returned unmerged if it lacks a frame or event.
    val finalMessage = ordered.lastOrNull { it.eventPhase == "final" }
    val selected = finalMessage ?: ordered.last()
    val executionFrame = selected.message.executionFrame ?: return selected
    val event = executionFrame.event ?: return selected
    val finalRows = ordered.filter { it.eventPhase == "final" }
    // If any final row has explicit agent content, only the last such row's text is used;
    // otherwise the non-empty display texts of all frames are concatenated, e.g. deltas Hel and lo
    // give Hello.
    val finalText = finalRows
        .lastOrNull { candidate ->
            candidate.eventPhase == "final" &&
                candidate.message.executionFrame?.event?.agentMessage?.hasExplicitContent == true
        }
        ?.let(::listOf)
        ?: ordered
    val agentText = finalText
        .mapNotNull { candidate -> candidate.message.executionFrame?.event?.agentMessage?.displayText }
        .filter { it.isNotEmpty() }
        .joinToString(separator = "")
    // Thinking text follows the same rule, keyed on a non-null thinkingText.
    val finalThinking = finalRows
        .lastOrNull { candidate ->
            candidate.eventPhase == "final" &&
                candidate.message.executionFrame?.event?.thinkingText != null
        }
        ?.let(::listOf)
        ?: ordered
    val thinking = finalThinking
        .mapNotNull { candidate -> candidate.message.executionFrame?.event?.thinkingText }
        .filter { it.isNotEmpty() }
        .joinToString(separator = "")
    val aggregate = ordered.protocolTurnAggregate()
    // The aggregate's tool use and result are taken only when it holds exactly one tool pair;
    // otherwise the representative's own values stay.
    val toolPair = aggregate?.toolPairs?.singleOrNull()
    val mergedEvent = event.copy(
        phase = if (finalRows.isNotEmpty()) {
            ChatExecutionEventPhase.Final
        } else {
            event.phase
        },
        agentMessage = when (event.type) {
            "agent.message" -> {
                ChatExecutionAgentMessage(
                    parts = listOf(
                        ChatExecutionContentPart(type = "text", text = agentText)
                    ),
                    resultMode = (finalMessage?.let(::listOf) ?: ordered)
                        .asReversed()
                        .firstNotNullOfOrNull { it.message.executionFrame?.event?.agentMessage?.resultMode }
                )
            }
            else -> event.agentMessage
        },
        thinkingText = if (event.type == "agent.thinking") {
            thinking
        } else {
            event.thinkingText
        },
        toolUse = toolPair?.use ?: event.toolUse,
        toolResult = toolPair?.result ?: event.toolResult
    )
    // The merged display text replaces the content unless blank; the sequence number is the first
    // non-null one in protocol order, and the rebuilt message is normalized again with the group's
    // earliest arrivalIndex, falling back to the representative if that fails.
    return selected.message.copy(
        content = mergedEvent.agentMessage?.displayText
            ?.takeIf { it.isNotBlank() }
            ?: selected.message.content,
        executionFrame = executionFrame.copy(
            sequenceNumber = ordered.mapNotNull { it.sequenceNumber }.firstOrNull(),
            event = mergedEvent
        )
    ).normalizeChatExecutionMessage(
        fallbackTurnId = selected.turnId,
        arrivalIndex = minOf { it.arrivalIndex }
    ) ?: selected
}

fun normalizeProjectionInputs(messages: List<ChatMessage>): List<ProjectionInput> {
    // Each User message starts a new legacy label passed to normalization; messages before the
    // first user message get before-first-query.
    var currentTurn = "before-first-query"
    val rawInputs = messages.mapIndexed { index, message ->
        if (message.sender == MessageSender.User) {
            currentTurn = "legacy:${message.id}"
        }
        // slot and arrivalIndex are both the message's position in the input list.
        ProjectionInput(
            slot = index,
            message = message,
            normalized = message.normalizeChatExecutionMessage(currentTurn, index)
        )
    }
    // Frames of the same logical event collapse into the earliest slot.
    val removedEventSlots = mutableSetOf<Int>()
    val mergedBySlot = mutableMapOf<Int, NormalizedChatExecutionMessage>()
    rawInputs
        .mapNotNull { input -> input.normalized?.logicalEventKey?.let { it to input } }
        .groupBy({ it.first }, { it.second })
        .values
        .forEach { duplicateInputs ->
            if (duplicateInputs.size > 1) {
                // Frames in slots 3, 5 and 8 with one key leave only slot 3, which holds their
                // merged message.
                val retainedSlot = duplicateInputs.minOf { it.slot }
                removedEventSlots += duplicateInputs.map { it.slot }.filterNot { it == retainedSlot }
                mergedBySlot[retainedSlot] = duplicateInputs
                    .mapNotNull { it.normalized }
                    .mergeFormalEventFrames()
            }
        }
    val afterEventMerge = rawInputs
        .filterNot { it.slot in removedEventSlots }
        .map { input ->
            val merged = mergedBySlot[input.slot]
            input.copy(message = merged?.message ?: input.message, normalized = merged ?: input.normalized)
        }
    // Within each turn, the occupied slots are refilled in protocol order.
    val reorderedBySlot = mutableMapOf<Int, NormalizedChatExecutionMessage>()
    afterEventMerge
        .mapNotNull { input -> input.normalized?.takeIf { it.isFormalStreamFrame }?.let { it.stableTurnId to input } }
        .groupBy({ it.first }, { it.second })
        .values
        .forEach { inputs ->
            val orderedNormalized = inputs.mapNotNull { it.normalized }.orderedByProtocol()
            // Slots are paired in ascending order with the protocol order, e.g. a turn in slots 2,
            // 4 and 7 ordered C, A, B puts C in 2, A in 4 and B in 7; if the ordered list is
            // shorter, zip leaves the trailing slots as they were.
            inputs.sortedBy { it.slot }.zip(orderedNormalized).forEach { (input, ordered) ->
                reorderedBySlot[input.slot] = ordered
            }
        }
    // Inputs outside any formal turn keep their message and normalized value.
    return afterEventMerge.map { input ->
        val reordered = reorderedBySlot[input.slot] ?: input.normalized
        input.copy(message = reordered?.message ?: input.message, normalized = reordered)
    }
}
