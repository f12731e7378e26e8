/*
 * Groups the messages of Project and Agent conversations into turn items that collect tool calls,
 * artifacts, media and reply ids; messages of every other conversation kind pass through as raw
 * items. projectChatExecutionMessages normalizes the inputs and correlates formal tool use/result
 * pairs and final replies per turn. It then walks the messages in order, creating a turn at the
 * position of the first message of each stable turn id and folding later messages into that turn
 * through append. append builds a tool call from the message's message_data, upserts it by tool
 * call id, merges resources and recomputes the turn's status, reply ids and elapsed time. After
 * the walk each turn is settled against the status catalog, earlier Running turns are superseded,
 * and only the newest live Running turn stays expanded, while diagnostics are collected and logged
 * for dropped or fallback messages.
 */
package com.elroren.feature.chat

import com.elroren.domain.conversation.ChatExecutionToolPair
import com.elroren.domain.conversation.ChatMessage
import com.elroren.domain.conversation.ConversationKind
import com.elroren.domain.conversation.MessageSender
import com.elroren.domain.conversation.MessageStatus

import kotlinx.serialization.json.JsonArray
import kotlinx.serialization.json.JsonObject
import kotlinx.serialization.json.JsonPrimitive
import kotlinx.serialization.json.booleanOrNull
import kotlinx.serialization.json.contentOrNull
import kotlinx.serialization.json.longOrNull

import java.util.Locale

private const val MCP_TOOL_ID = "mcp"
/**
 * Formal event types that open and close a tool invocation; the use and result sets decide the
 * protocol status, and their union marks a formal stream frame as a tool event.
 */
private val FORMAL_TOOL_USE_EVENTS = setOf("agent.tool_use", "agent.mcp_tool_use")
private val FORMAL_TOOL_RESULT_EVENTS = setOf("agent.tool_result", "agent.mcp_tool_result")
private val FORMAL_TOOL_EVENTS = FORMAL_TOOL_USE_EVENTS + FORMAL_TOOL_RESULT_EVENTS

/**
 * Maps compatibility tool message types to stable tool ids; a type with no entry is used unchanged
 * as its own id.
 */
private val CompatibilityStableToolIdAliases = mapOf(
    "tool_call_update_calendar" to "calendar_update",
)

/**
 * In formal mode the use-side tool id wins and the pair's tool id is the fallback; in
 * compatibility mode the trimmed message type is looked up in the alias map. Examples:
 * "tool_call_update_calendar" gives "calendar_update", " search " gives "search", and null or
 * whitespace-only input gives "".
 */
internal fun chatExecutionStableToolId(
    formalProtocol: Boolean,
    formalUseToolId: String?,
    formalPairToolId: String?,
    compatibilityToolMessageType: String?,
): String {
    if (formalProtocol) {
        // The trimmed value must be non-empty, so a blank use-side id falls through to the pair id
        // instead of yielding "".
        return formalUseToolId?.trim()?.takeIf(String::isNotEmpty)
            ?: formalPairToolId?.trim()?.takeIf(String::isNotEmpty)
                .orEmpty()
    }
    return compatibilityToolMessageType?.trim()?.let { messageType ->
        CompatibilityStableToolIdAliases[messageType] ?: messageType
    }.orEmpty()
}

/**
 * Yields null when the key is missing, holds an object or array, or holds a JSON null.
 */
private fun JsonObject.string(key: String): String? =
    (this[key] as? JsonPrimitive)?.contentOrNull

private fun NormalizedChatExecutionMessage.messageData(): JsonObject? =
    content["message_data"] as? JsonObject

/**
 * Reads key.message_ids, trims each entry and drops non-primitive and blank entries; a missing
 * object or array yields an empty list.
 */
private fun JsonObject.messageIds(key: String): List<String> =
    (this[key] as? JsonObject)
        ?.get("message_ids")
        ?.let { value -> value as? JsonArray }
        ?.mapNotNull { element -> (element as? JsonPrimitive)?.contentOrNull?.trim()?.takeIf(String::isNotEmpty) }
        .orEmpty()

/**
 * turn_start ids come before turn_end ids and duplicates are kept here; append removes them with
 * distinct().
 */
private fun NormalizedChatExecutionMessage.replyMessageIds(): List<String> {
    val data = messageData() ?: return emptyList()
    return data.messageIds("turn_start") + data.messageIds("turn_end")
}

/**
 * Returns null when message_data has no tool_call object, and also for formal tool frames that are
 * not yet final or are results with no matching use. The id is tool_call_id, falling back to the
 * message id, and the same id keys the formal pair, resource catalog and presentation catalog
 * lookups.
 */
private fun toolCall(
    normalized: NormalizedChatExecutionMessage,
    resourceCatalog: Map<String, ChatExecutionToolResources> = emptyMap(),
    presentationCatalog: Map<String, ChatExecutionToolPresentation> = emptyMap(),
    formalToolPairs: Map<String, ChatExecutionToolPair> = emptyMap(),
): ChatExecutionToolCall? {
    val toolCall = normalized.messageData()
        ?.get("tool_call")
        ?.let { value -> value as? JsonObject }
        ?: return null
    val hasError = (toolCall["has_error"] as? JsonPrimitive)?.booleanOrNull ?: false
    val result = toolCall.string("result").orEmpty()
    val id = toolCall.string("tool_call_id") ?: normalized.message.id.value
    val formalToolPair = formalToolPairs[id]
    val formalEventType = normalized.content.string("formal_event_type")
    val eventPhase = normalized.content.string("event_phase")
    val isMcpProtocol = formalEventType == "agent.mcp_tool_use" ||
        formalEventType == "agent.mcp_tool_result"
    val isFunctionUseEvent = formalEventType in FORMAL_TOOL_USE_EVENTS
    val isFunctionResultEvent = formalEventType in FORMAL_TOOL_RESULT_EVENTS
    val isFormalToolEvent = formalEventType != null && formalEventType in FORMAL_TOOL_EVENTS
    val isFormalStreamFrame = normalized.isFormalStreamFrame
    // Start and delta frames of formal tool events give no tool call; the turn still records the
    // message, but only the final frame creates or updates the call.
    if (isFormalStreamFrame && isFormalToolEvent && eventPhase != "final") {
        return null
    }
    // A final formal result whose pair has no use side yields no call; append then moves its
    // resources to the turn level.
    if (isFormalStreamFrame && isFunctionResultEvent && formalToolPair?.use == null) {
        return null
    }
    // A use event counts as streaming even in its final phase, so a compatibility presentation
    // never treats a use frame's result as finished.
    val isStreamingFrame = isFunctionUseEvent ||
        eventPhase == "start" ||
        eventPhase == "delta" ||
        normalized.message.isStreaming ||
        normalized.message.status in setOf(
            MessageStatus.LocalSending,
            MessageStatus.Sending,
            MessageStatus.Streaming,
        )
    // Tool id for kind detection, in this order: use toolId, pair toolId, use name; blank values
    // are skipped at each step.
    val formalToolId = formalToolPair?.use?.toolId
        ?.takeIf { it.isNotBlank() }
        ?: formalToolPair?.toolId?.takeIf { it.isNotBlank() }
        ?: formalToolPair?.use?.name?.takeIf { it.isNotBlank() }
    val compatibilityToolMessageType = normalized.content.string("tool_message_type")
    // The kind falls back to the compatibility tool message type, then the message type, then "",
    // so every message still gets some kind.
    val protocolToolId = formalToolId
        ?: compatibilityToolMessageType
        ?: normalized.message.messageType
        ?: ""
    val kind = chatExecutionToolKind(protocolToolId)
    // The formal branch is chosen by isFormalStreamFrame and not by whether a pair exists, so a
    // formal frame without a pair gets "" as its stable id.
    val stableToolId = chatExecutionStableToolId(
        formalProtocol = isFormalStreamFrame,
        formalUseToolId = formalToolPair?.use?.toolId,
        formalPairToolId = formalToolPair?.toolId,
        compatibilityToolMessageType = compatibilityToolMessageType,
    )
    // Error flag or failed message gives Failed; a final result frame without error gives
    // Completed; everything else, including a final use frame, stays Running until its result
    // arrives.
    val errorOrFailedStatus = hasError || normalized.message.status == MessageStatus.Failed
    val successfulFunctionResult = isFunctionResultEvent && eventPhase == "final" && !errorOrFailedStatus
    val protocolStatus = when {
        errorOrFailedStatus -> ChatExecutionToolCallStatus.Failed
        successfulFunctionResult -> ChatExecutionToolCallStatus.Completed
        else -> ChatExecutionToolCallStatus.Running
    }
    // Only formal frames carry resources from the frame's tool result, tagged with this message id
    // and a resource status derived from the protocol status.
    val eventResources = if (isFormalStreamFrame) {
        normalized.message.executionFrame?.event?.toolResult
            ?.toExecutionResources(normalized.message.id.value, protocolStatus.toResourceStatus())
            ?: ChatExecutionToolResources()
    } else {
        ChatExecutionToolResources()
    }
    // A formal detail is built only for non-MCP calls that have a pair; it supplies both the
    // presentation and any web references.
    val formalDetail = if (isMcpProtocol || formalToolPair == null) {
        null
    } else {
        buildFormalChatExecutionToolDetail(formalToolPair, protocolStatus)
    }
    // Merge order is frame resources, then catalog resources for this tool call id, then the
    // detail's web references.
    val protocolResources = eventResources
        .merge(resourceCatalog[id] ?: ChatExecutionToolResources())
        .merge(ChatExecutionToolResources(webReferences = formalDetail?.webReferences.orEmpty()))
    // The use-side name wins; otherwise tool_name is read, and a missing name becomes "".
    val protocolName = formalToolPair?.use?.name?.takeIf { it.isNotBlank() }
        ?: toolCall.string("tool_name").orEmpty()
    // A catalog entry for the id always wins. Formal frames then use the detail's presentation or
    // a Formal summary built from the status. Other frames use the compatibility presentation,
    // which counts as done only when the result is non-blank and the frame is not streaming.
    val presentation = presentationCatalog[id] ?: if (isFormalStreamFrame) {
        formalDetail?.presentation ?: run {
            ChatExecutionToolPresentation.Summary(
                kind = kind,
                status = protocolStatus,
                source = ChatExecutionToolPresentationSource.Formal,
                summary = if (isMcpProtocol) {
                    // MCP calls get their own summary wording per status; the when covers every
                    // status, so adding a status forces a new text here and below.
                    when (protocolStatus) {
                        ChatExecutionToolCallStatus.Running -> "正在调用MCP工具"
                        ChatExecutionToolCallStatus.Completed -> "已完成调用MCP工具"
                        ChatExecutionToolCallStatus.Failed -> "MCP工具调用失败"
                        ChatExecutionToolCallStatus.Interrupted -> "已中断"
                    }
                } else {
                    when (protocolStatus) {
                        ChatExecutionToolCallStatus.Running -> "正在执行操作"
                        ChatExecutionToolCallStatus.Completed -> "已执行操作"
                        ChatExecutionToolCallStatus.Failed -> "操作执行失败"
                        ChatExecutionToolCallStatus.Interrupted -> "已中断"
                    }
                },
                target = protocolName.trim(),
            )
        }
    } else {
        compatibilityChatExecutionToolPresentation(
            kind,
            protocolName,
            hasError || normalized.message.status == MessageStatus.Failed,
            result.isNotBlank() && !isStreamingFrame,
        )
    }
    val presentationKind = presentation.kind
    // Failure always wins. Formal frames take the protocol status. A compatibility presentation on
    // a streaming frame is forced to Running. Otherwise the presentation's own status is used,
    // which covers catalog presentations on finished compatibility frames.
    val status = when {
        hasError || normalized.message.status == MessageStatus.Failed ->
            ChatExecutionToolCallStatus.Failed
        isFormalStreamFrame -> protocolStatus
        presentation.source == ChatExecutionToolPresentationSource.Compatibility && isStreamingFrame ->
            ChatExecutionToolCallStatus.Running
        else -> presentation.status
    }
    // Arguments and result prefer the formal pair's values over message_data; a missing or
    // non-numeric cost_time_ms becomes 0.
    return ChatExecutionToolCall(
        id = id,
        toolId = stableToolId,
        kind = presentationKind,
        name = protocolName,
        arguments = formalToolPair?.use?.arguments ?: toolCall.string("arguments").orEmpty(),
        result = formalToolPair?.result?.displayText ?: result,
        hasError = hasError,
        status = status,
        costTimeMillis = (toolCall["cost_time_ms"] as? JsonPrimitive)?.longOrNull ?: 0L,
        sourceMessageId = normalized.message.id.value,
        resources = protocolResources,
        presentation = presentation,
        formalProtocol = isFormalStreamFrame,
    )
}

/**
 * A turn_end message decides the status outright: Failed when turn_end.has_error is true,
 * otherwise Completed, even when the turn was Failed before. Any other message can only move the
 * turn to Failed, through a failed message or a failed tool call.
 */
private fun status(
    normalized: NormalizedChatExecutionMessage,
    current: ChatExecutionTurnStatus,
    toolCall: ChatExecutionToolCall?,
): ChatExecutionTurnStatus {
    if (normalized.messageType == "turn_end") {
        val hasError = normalized.messageData()
            ?.get("turn_end")
            ?.let { it as? JsonObject }
            ?.let { it["has_error"] as? JsonPrimitive }
            ?.booleanOrNull == true
        return if (hasError) ChatExecutionTurnStatus.Failed else ChatExecutionTurnStatus.Completed
    }
    return if (
        normalized.message.status == MessageStatus.Failed ||
        toolCall?.status == ChatExecutionToolCallStatus.Failed
    ) {
        ChatExecutionTurnStatus.Failed
    } else {
        current
    }
}

/**
 * Folds one normalized message into the turn and returns a new turn; the receiver is never
 * mutated. toTurn uses the same path for the first message of a turn.
 */
private fun ChatExecutionProjectionItem.Turn.append(
    normalized: NormalizedChatExecutionMessage,
    resourceCatalog: Map<String, ChatExecutionToolResources>,
    presentationCatalog: Map<String, ChatExecutionToolPresentation>,
    formalToolPairs: Map<String, ChatExecutionToolPair>,
): ChatExecutionProjectionItem.Turn {
    val toolCall = toolCall(normalized, resourceCatalog, presentationCatalog, formalToolPairs)
    // The existing call is looked up before the upsert so its original source message can be found
    // and replaced further down.
    val existingToolCall = toolCall?.let { incoming -> toolCalls.find { it.id == incoming.id } }
    val nextToolCalls = toolCalls.upsert(toolCall)
    val eventResources = normalized.formalEventResources()
    val toolResultResources = normalized.formalStandaloneToolResultResources()
    // A formal result frame that produced no tool call, for example an unmatched result, still
    // adds its resources at the turn level.
    val functionCallResultResources =
        if (normalized.formalEventType in FORMAL_TOOL_RESULT_EVENTS && toolCall == null) {
            normalized.formalToolResultResources()
        } else {
            ChatExecutionToolResources()
        }
    // Frame resources move onto the latest tool call only when they are non-empty, include no
    // background-task artifact, a tool call exists and the turn allows it; otherwise they stay at
    // the turn level.
    val attachEventResourcesToLatestTool = eventResources != ChatExecutionToolResources() &&
        eventResources.artifacts.none { it.target is ChatExecutionArtifactTarget.BackgroundTask } &&
        nextToolCalls.isNotEmpty() &&
        this.canAttachFormalResourcesToLatestTool()
    // The target is the last call in the list. Upsert keeps an updated call at its old index, so
    // this is the most recently added call, not necessarily the one this message updated.
    val updatedToolCalls = if (attachEventResourcesToLatestTool) {
        nextToolCalls.toMutableList().also { calls ->
            val lastIndex = calls.lastIndex
            calls[lastIndex] = calls[lastIndex].copy(
                resources = calls[lastIndex].resources.merge(eventResources),
            )
        }
    } else {
        nextToolCalls
    }
    // A new call, or one whose source message is not in the turn, appends the message. When both
    // the incoming and existing calls are formal, the message is appended once and never replaces
    // earlier frames. Otherwise the newer compatibility frame replaces the message that produced
    // the call, which the first branch guarantees is present.
    val updatedMessages = when {
        sourceMessages.none { it.id.value == existingToolCall?.sourceMessageId } ->
            sourceMessages + normalized.message
        toolCall?.formalProtocol == true &&
            existingToolCall?.formalProtocol == true ->
            if (sourceMessages.any { it.id == normalized.message.id }) {
                sourceMessages
            } else {
                sourceMessages + normalized.message
            }
        else -> sourceMessages.toMutableList().also { messages ->
            val index = messages.indexOfFirst { it.id.value == existingToolCall?.sourceMessageId }
            messages[index] = normalized.message
        }
    }
    // Artifacts and media are the union of every tool call's resources plus the turn-level
    // resources, with event resources skipped if already attached to a call. The elapsed time sums
    // costs, with negatives counted as 0.
    return copy(
        status = status(normalized, status, toolCall),
        sourceMessages = updatedMessages,
        toolCalls = updatedToolCalls,
        artifacts = artifacts
            .mergeExecutionResources(updatedToolCalls.flatMap { it.resources.artifacts })
            .mergeExecutionResources(if (attachEventResourcesToLatestTool) emptyList() else eventResources.artifacts)
            .mergeExecutionResources(toolResultResources.artifacts)
            .mergeExecutionResources(functionCallResultResources.artifacts),
        media = media
            .mergeExecutionMediaResources(updatedToolCalls.flatMap { it.resources.media })
            .mergeExecutionMediaResources(if (attachEventResourcesToLatestTool) emptyList() else eventResources.media)
            .mergeExecutionMediaResources(toolResultResources.media)
            .mergeExecutionMediaResources(functionCallResultResources.media),
        replyMessageIds = (replyMessageIds + normalized.replyMessageIds()).distinct(),
        elapsedMillis = updatedToolCalls.sumOf { it.costTimeMillis.coerceAtLeast(0L) },
    )
}

/**
 * Takes messages in display order and returns items in the same order, with each turn placed where
 * its first message appeared. nowMillis is used only for the elapsed time of turns, and
 * allowImplicitFinalMessage is passed to the turn correlation.
 */
public fun projectChatExecutionMessages(
    conversationKind: ConversationKind?,
    messages: List<ChatMessage>,
    resourceCatalog: Map<String, ChatExecutionToolResources> = emptyMap(),
    statusCatalog: ChatExecutionStatusCatalog = ChatExecutionStatusCatalog(),
    presentationCatalog: Map<String, ChatExecutionToolPresentation> = emptyMap(),
    nowMillis: Long = currentChatTimeMillis(),
    allowImplicitFinalMessage: Boolean = true,
): ChatExecutionProjectionResult {
    // A null kind also takes this path: every message becomes a raw item and no diagnostics are
    // produced.
    if (conversationKind != ConversationKind.Project && conversationKind != ConversationKind.Agent) {
        return ChatExecutionProjectionResult(
            items = messages.map(ChatExecutionProjectionItem::Raw),
            diagnostics = emptyList(),
        )
    }
    val inputs = normalizeProjectionInputs(messages)
    val correlation = inputs.formalExecutionCorrelation(
        allowImplicitFinalMessage = allowImplicitFinalMessage,
    )
    val finalRepliesByTurn = correlation.finalRepliesByTurn
    val implicitFinalTurnIds = correlation.implicitFinalTurnIds
    val implicitFinalEndedAtMillisByTurn = correlation.implicitFinalEndedAtMillisByTurn
    val formalToolPairsByTurn = correlation.toolPairsByTurn
    val unmatchedToolResultMessageIds = correlation.unmatchedToolResultMessageIds
    val finalMessageIds = finalRepliesByTurn.values.flatten().toSet()
    val items = mutableListOf<ChatExecutionProjectionItem>()
    val diagnostics = mutableListOf<ChatExecutionProjectionDiagnostic>()
    val turnIndexes = linkedMapOf<String, Int>()
    inputs.forEach { item ->
        val message = item.message
        // Empty reply envelopes are dropped entirely, before normalization is checked, so they
        // become neither raw items nor part of a turn.
        if (message.dropEmptyReplyPayloadRawFallback(diagnostics)) {
            return@forEach
        }
        val normalized = item.normalized
        // Messages that could not be normalized stay raw. Only assistant messages with non-blank
        // content that also fail content resolution are reported as invalid.
        if (normalized == null) {
            if (
                message.sender == MessageSender.Assistant &&
                message.rawContent.isNotBlank() &&
                resolveChatExecutionContent(message) == null
            ) {
                diagnostics += ChatExecutionProjectionDiagnostic(
                    messageId = message.id,
                    reason = ChatExecutionProjectionDiagnostic.Reason.InvalidContent,
                )
            }
            items += ChatExecutionProjectionItem.Raw(message)
            return@forEach
        }
        // Legacy turn identities are reported but still projected into turns.
        if (normalized.turnIdentitySource == TurnIdentitySource.LegacyQuery) {
            diagnostics += ChatExecutionProjectionDiagnostic(
                messageId = message.id,
                reason = ChatExecutionProjectionDiagnostic.Reason.LegacyTurnFallback,
            )
        }
        // Both drop reasons are logged and reported, but only empty visual content removes the
        // message. An empty reply payload continues into the turn.
        message.chatExecutionIntermediateDropReason()?.let { reason ->
            logIntermediateDropReason(message, reason)
            diagnostics += ChatExecutionProjectionDiagnostic(
                messageId = message.id,
                reason = when (reason) {
                    ChatExecutionIntermediateDropReason.EmptyMarkdownVisualContent ->
                        ChatExecutionProjectionDiagnostic.Reason.EmptyIntermediateVisualContent
                    ChatExecutionIntermediateDropReason.EmptyReplyPayload ->
                        ChatExecutionProjectionDiagnostic.Reason.EmptyReplyPayloadRawFallback
                },
            )
            if (reason == ChatExecutionIntermediateDropReason.EmptyMarkdownVisualContent) {
                return@forEach
            }
        }
        // Embedded empty reply envelopes only produce a log entry and a diagnostic; the message is
        // still projected.
        message.embeddedEmptyReplyEnvelopeCountInIntermediateText().takeIf { it > 0 }?.let { removedCount ->
            logEmbeddedEmptyReplyEnvelopeProjection(message.id.value, removedCount)
            diagnostics += ChatExecutionProjectionDiagnostic(
                messageId = message.id,
                reason = ChatExecutionProjectionDiagnostic.Reason
                    .EmbeddedEmptyReplyPayloadInIntermediateText,
            )
        }
        val stableTurnId = normalized.stableTurnId
        // An unmatched tool result stays raw unless it carries resources, in which case it joins
        // the turn so those resources are kept.
        if (message.id.value in unmatchedToolResultMessageIds) {
            diagnostics += ChatExecutionProjectionDiagnostic(
                messageId = message.id,
                reason = ChatExecutionProjectionDiagnostic.Reason.UnmatchedToolResult,
            )
            if (normalized.formalToolResultResources() == ChatExecutionToolResources()) {
                items += ChatExecutionProjectionItem.Raw(message)
                return@forEach
            }
        }
        val formalToolPairs = formalToolPairsByTurn[stableTurnId].orEmpty()
        // Final replies are always emitted raw after their turn. For implicit final turns the
        // reply is also folded into the turn, creating it if needed. For explicit finals only an
        // empty placeholder turn is created, and only when the turn does not exist yet, so the
        // reply follows its turn.
        if (message.id.value in finalMessageIds) {
            val index = turnIndexes[stableTurnId]
            if (stableTurnId in implicitFinalTurnIds) {
                if (index == null) {
                    turnIndexes[stableTurnId] = items.size
                    items += normalized.toTurn(
                        resourceCatalog = resourceCatalog,
                        presentationCatalog = presentationCatalog,
                        formalToolPairs = formalToolPairs,
                    )
                } else {
                    // The cast holds because turnIndexes only records positions of Turn items, and
                    // items are only appended or replaced in place, so the indexes stay valid.
                    items[index] = (items[index] as ChatExecutionProjectionItem.Turn).append(
                        normalized = normalized,
                        resourceCatalog = resourceCatalog,
                        presentationCatalog = presentationCatalog,
                        formalToolPairs = formalToolPairs,
                    )
                }
            } else if (index == null) {
                turnIndexes[stableTurnId] = items.size
                items += normalized.toEmptyTurn()
            }
            items += ChatExecutionProjectionItem.Raw(message)
            return@forEach
        }
        // Ordinary messages create their turn at the current position or fold into the turn
        // already recorded for their stable id.
        val index = turnIndexes[stableTurnId]
        if (index == null) {
            turnIndexes[stableTurnId] = items.size
            items += normalized.toTurn(
                resourceCatalog = resourceCatalog,
                presentationCatalog = presentationCatalog,
                formalToolPairs = formalToolPairs,
            )
        } else {
            items[index] = (items[index] as ChatExecutionProjectionItem.Turn).append(
                normalized = normalized,
                resourceCatalog = resourceCatalog,
                presentationCatalog = presentationCatalog,
                formalToolPairs = formalToolPairs,
            )
        }
    }

    // Settles each turn: status from the catalog, latest idle stop reason, final reply ids added,
    // and implicit-final turns superseded and collapsed. Tool statuses are then reconciled with
    // whether the original turn reported a terminal status. Elapsed time is computed last, from
    // the settled turn, with the implicit-final end time as an override.
    val settledItems = items.map { item ->
        if (item is ChatExecutionProjectionItem.Turn) {
            var projected = item.copy(
                status = item.deriveStatus(statusCatalog),
                stopReason = item.latestIdleStopReason(),
                replyMessageIds = (item.replyMessageIds + finalRepliesByTurn[item.stableId].orEmpty())
                    .distinct(),
                superseded = item.superseded || item.stableId in implicitFinalTurnIds,
                defaultExpanded = if (item.stableId in implicitFinalTurnIds) {
                    false
                } else {
                    item.defaultExpanded
                },
            )
            val statusWasReported = item.hasExplicitTerminalStatus(statusCatalog)
            projected = projected.reconcileTerminalToolStatuses(statusWasReported)
            projected.copy(
                elapsedMillis = projected.deriveElapsedMillis(
                    nowMillis = nowMillis,
                    endedAtOverrideMillis = implicitFinalEndedAtMillisByTurn[projected.stableId],
                ),
            )
        } else {
            item
        }
    }
    // A Running turn that is followed by a later turn is marked as superseded.
    var hasStable = false
    val stableItems = settledItems.asReversed().map { item ->
        if (item is ChatExecutionProjectionItem.Turn) {
            // Walking from the end, every Running turn that has any later turn, in any status, is
            // collapsed with 0 elapsed time. Example: turns A Running, B Running, C Completed
            // gives A and B superseded, and C unchanged.
            val isDuplicateRunning = hasStable && item.status == ChatExecutionTurnStatus.Running
            hasStable = true
            if (isDuplicateRunning) {
                item.copy(
                    defaultExpanded = false,
                    elapsedMillis = 0L,
                    superseded = true,
                )
            } else {
                item
            }
        } else {
            item
        }
    }.asReversed()
    // The active turn is the newest Running turn that is not superseded; implicit-final turns are
    // superseded in settlement, so they never qualify.
    val activeTurnId = stableItems
        .asReversed()
        .filterIsInstance<ChatExecutionProjectionItem.Turn>()
        .firstOrNull { it.status == ChatExecutionTurnStatus.Running && !it.superseded }
        ?.stableId
    // Expansion is reset for every turn: only the active turn is expanded, and any earlier
    // defaultExpanded value is discarded.
    return ChatExecutionProjectionResult(
        items = stableItems.map { item ->
            if (item is ChatExecutionProjectionItem.Turn) {
                item.copy(defaultExpanded = item.stableId == activeTurnId)
            } else {
                item
            }
        },
        diagnostics = diagnostics,
    )
}

/**
 * Inserts or replaces a tool call by id. A null call leaves the list unchanged and a new id is
 * appended at the end. An existing id is replaced in place by the incoming call, whose status,
 * kind and presentation always win. Blank name, arguments and result, a zero or negative cost, and
 * empty resources fall back to the existing values.
 */
private fun List<ChatExecutionToolCall>.upsert(incoming: ChatExecutionToolCall?): List<ChatExecutionToolCall> {
    if (incoming == null) {
        return this
    }
    val index = indexOfFirst { it.id == incoming.id }
    if (index < 0) {
        return this + incoming
    }
    val existing = this[index]
    val merged = incoming.copy(
        name = incoming.name.ifBlank { existing.name },
        arguments = incoming.arguments.ifBlank { existing.arguments },
        result = incoming.result.ifBlank { existing.result },
        costTimeMillis = incoming.costTimeMillis.takeIf { it > 0 } ?: existing.costTimeMillis,
        sourceMessageId = if (incoming.formalProtocol && existing.formalProtocol) {
            existing.sourceMessageId
        } else {
            incoming.sourceMessageId
        },
        resources = if (incoming.resources == ChatExecutionToolResources()) {
            existing.resources
        } else {
            incoming.resources
        },
    )
    return toMutableList().also { it[index] = merged }
}

/**
 * A collapsed, Running turn with no content. It serves as the placeholder before explicit final
 * replies and as the starting point for toTurn.
 */
private fun NormalizedChatExecutionMessage.toEmptyTurn() = ChatExecutionProjectionItem.Turn(
    stableId = stableTurnId,
    conversationId = conversationId,
    agentId = agentId,
    turnId = turnId,
    status = ChatExecutionTurnStatus.Running,
    defaultExpanded = false,
    sourceMessages = emptyList(),
    toolCalls = emptyList(),
    artifacts = emptyList(),
    media = emptyList(),
    replyMessageIds = emptyList(),
    elapsedMillis = 0,
)

/**
 * Builds a turn by folding the first message into an empty one, so first and later messages share
 * the same logic in append.
 */
private fun NormalizedChatExecutionMessage.toTurn(
    resourceCatalog: Map<String, ChatExecutionToolResources>,
    presentationCatalog: Map<String, ChatExecutionToolPresentation>,
    formalToolPairs: Map<String, ChatExecutionToolPair>,
) = toEmptyTurn().append(this, resourceCatalog, presentationCatalog, formalToolPairs)

/**
 * Returns true when the message is consumed: it records an EmptyReplyPayloadRawFallback diagnostic
 * and logs the frame's identifiers. Missing identifiers are logged as "unavailable".
 */
private fun ChatMessage.dropEmptyReplyPayloadRawFallback(
    diagnostics: MutableList<ChatExecutionProjectionDiagnostic>,
): Boolean {
    if (!isEmptyExecutionReplyEnvelopeRaw()) {
        return false
    }
    val frame = executionFrame
    val replyToMessageId = emptyReplyToMessageIdForDiagnostic()
    diagnostics += ChatExecutionProjectionDiagnostic(
        messageId = id,
        reason = ChatExecutionProjectionDiagnostic.Reason.EmptyReplyPayloadRawFallback,
    )
    logChatBubbleDiagnostic(
        tag = "ChatRawBubbleDiag",
        diagId = "agent_chat_bubble.empty_reply.raw_fallback_drop.projector.v1",
        sourceSymbol = "ChatExecutionProjector.dropEmptyReplyPayloadRawFallback",
        message = listOf(
            "reason=empty_reply_payload_raw_fallback",
            "message_id=${id.value}",
            "session_id=${sessionId.value}",
            "conversation_id=${conversationId?.value.diagnosticValue()}",
            "frame_session_id=${frame?.sessionId.diagnosticValue()}",
            "turn_id=${frame?.turnId.diagnosticValue()}",
            "event_id=${frame?.eventId.diagnosticValue()}",
            "client_message_id=${frame?.clientMessageId.diagnosticValue()}",
            "reply_to_message_id=${replyToMessageId.diagnosticValue()}",
            "frame_sequence_number=${frame?.sequenceNumber.diagnosticValue()}",
            "event_type=${frame?.event?.type.diagnosticValue()}",
            "event_phase=${frame?.event?.phase?.name?.lowercase(Locale.ROOT).diagnosticValue()}",
            "payload_source=message_data.reply.content",
            "raw_entry_points=normalized_fallback,formal_final_reply",
            "downstream_policy_symbol=ChatMessageRenderPolicy.shouldRenderChatMessage",
        ).joinToString(separator = " "),
    )
    return true
}

/**
 * Checks rawContent first and then content, trimmed, skipping empty and duplicate values. Each
 * value is parsed as a JSON object and message_data.reply.reply_to_message_id is read. The lazy
 * sequence stops at the first id found, and null is returned when there is none.
 */
private fun ChatMessage.emptyReplyToMessageIdForDiagnostic(): String? =
    sequenceOf(rawContent, content)
        .map { value -> value.trim() }
        .filter { value -> value.isNotEmpty() }
        .distinct()
        .mapNotNull { value ->
            parseChatSimpleJsonOrNull(value) as? SimpleJsonValue.ObjectValue
        }
        .mapNotNull { payload ->
            payload.objectValue("message_data")
                ?.objectValue("reply")
                ?.stringValue("reply_to_message_id")
        }
        .firstOrNull()

/**
 * Null or blank values become "unavailable", so every key in a log line always has a value.
 */
private fun String?.diagnosticValue(): String =
    this?.takeIf { it.isNotBlank() } ?: "unavailable"

/**
 * Log identifiers and source symbols come from the reason's extension properties below, so each
 * reason logs under its own ids.
 */
private fun logIntermediateDropReason(
    message: ChatMessage,
    reason: ChatExecutionIntermediateDropReason,
) {
    logChatBubbleDiagnostic(
        tag = "ChatIntermediateBubbleDiag",
        diagId = reason.diagnosticId,
        sourceSymbol = reason.diagnosticSourceSymbol,
        message = listOf(
            "reason=${reason.diagnosticReason}",
            "message_id=${message.id.value}",
            "intermediate_reason_symbol=${message.intermediateDropDiagnosticSource(reason)}",
        ).joinToString(separator = " "),
    )
}

/**
 * Logs how many embedded empty reply envelopes were counted in one intermediate message.
 */
private fun logEmbeddedEmptyReplyEnvelopeProjection(
    messageId: String,
    removedCount: Int,
) {
    logChatBubbleDiagnostic(
        tag = "ChatIntermediateBubbleDiag",
        diagId = "agent_chat_bubble.empty_reply.embedded_sanitize.projector.v1",
        sourceSymbol = "ChatExecutionProjector.projectChatExecutionMessages.embeddedSanitize",
        message = listOf(
            "reason=embedded_empty_reply_payload_in_intermediate_text",
            "message_id=$messageId",
            "removed_count=$removedCount",
            "intermediate_sanitizer_symbol=ChatExecutionActionMessage.withoutEmbeddedEmptyReplyEnvelopes",
        ).joinToString(separator = " "),
    )
}

/**
 * Each when below covers every drop reason with no else branch, so adding a reason fails to
 * compile until all three mappings and intermediateDropDiagnosticSource are extended.
 */
private val ChatExecutionIntermediateDropReason.diagnosticReason: String
    get() = when (this) {
        ChatExecutionIntermediateDropReason.EmptyMarkdownVisualContent ->
            "empty_markdown_visual_content"
        ChatExecutionIntermediateDropReason.EmptyReplyPayload ->
            "empty_reply_payload_intermediate_message"
    }

private val ChatExecutionIntermediateDropReason.diagnosticId: String
    get() = when (this) {
        ChatExecutionIntermediateDropReason.EmptyMarkdownVisualContent ->
            "agent_chat_bubble.empty_intermediate.visual_drop.projector.v1"
        ChatExecutionIntermediateDropReason.EmptyReplyPayload ->
            "agent_chat_bubble.empty_reply.intermediate_drop.projector.v1"
    }

private val ChatExecutionIntermediateDropReason.diagnosticSourceSymbol: String
    get() = when (this) {
        ChatExecutionIntermediateDropReason.EmptyMarkdownVisualContent ->
            "ChatExecutionProjector.projectChatExecutionMessages.emptyMarkdownIntermediateDrop"
        ChatExecutionIntermediateDropReason.EmptyReplyPayload ->
            "ChatExecutionProjector.projectChatExecutionMessages.emptyReplyIntermediateDrop"
    }

/**
 * For an empty reply payload, the logged symbol tells whether the raw content itself is an empty
 * envelope or the envelope was found nested.
 */
private fun ChatMessage.intermediateDropDiagnosticSource(
    reason: ChatExecutionIntermediateDropReason,
): String =
    when (reason) {
        ChatExecutionIntermediateDropReason.EmptyMarkdownVisualContent ->
            "ChatExecutionActionMessage.chatExecutionIntermediateDropReason.visualContent"
        ChatExecutionIntermediateDropReason.EmptyReplyPayload ->
            if (hasEmptyExecutionReplyEnvelopeRaw()) {
                "ChatExecutionActionMessage.chatExecutionIntermediateDropReason.rawEnvelope"
            } else {
                "ChatExecutionActionMessage.chatExecutionIntermediateDropReason.nestedEnvelope"
            }
    }
