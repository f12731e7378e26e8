/*
 * Folds raw chat execution frame records into one aggregate per (session id, turn id) pair.
 * Records without a usable turn id are dropped. Each turn's frames are ordered by their signed
 * decimal sequence numbers, or by arrival order when any sequence number is missing or malformed.
 * Frames are then grouped by event id to pick each event's agent message and to merge tool-use and
 * tool-result payloads, while terminal events decide whether the turn counts as closed and when it
 * started and ended. The private helpers merge Final and Delta payloads, compare integer strings
 * of any length, and classify terminal events.
 */
package com.elroren.domain.conversation

/**
 * Aggregates ChatExecution frames into turns, grouped by session id and turn id.
 *
 * Merge precedence prefers the Final frame over earlier Deltas and only falls back to
 * Delta merging when no Final frame exists for that field.
 */
fun aggregateChatExecutionTurns(records: Iterable<ChatExecutionFrameRecord>): List<ChatExecutionTurnAggregate> {
    // Null and blank turn ids fail this filter, so the checkNotNull in the grouping key below
    // cannot throw.
    val eligible = records.filter { it.frame.turnId?.isNotBlank() == true }
    val grouped = eligible.groupBy { it.frame.sessionId to checkNotNull(it.frame.turnId) }
    return grouped.map { (scope, turnFrames) ->
        val (sessionId, turnId) = scope

        // Sequence numbers are compared as strings, so values beyond the Long range still order
        // correctly. Equal values, such as "007" and "7", fall back to arrival index. A single
        // frame with a missing or non-integer sequence number switches the whole turn to arrival
        // order.
        val ordered = if (turnFrames.all { it.frame.sequenceNumber?.isIntegerWireValue() == true }) {
            turnFrames.sortedWith { left, right ->
                compareInt64WireValues(
                    left = checkNotNull(left.frame.sequenceNumber),
                    right = checkNotNull(right.frame.sequenceNumber),
                ).takeIf { it != 0 } ?: left.arrivalIndex.compareTo(right.arrivalIndex)
            }
        } else {
            turnFrames.sortedBy { it.arrivalIndex }
        }

        // For each event id, the last Final frame is used when it is an agent.message. Otherwise
        // the event's last frame is used if it is an agent.message, so an event never contributes
        // more than one frame. For example, Delta, Final, Delta agent.message frames select the
        // Final one, and events with no agent message contribute nothing.
        val finals = ordered
            .groupBy { it.frame.eventId }
            .values
            .mapNotNull { eventFrames ->
                val finalMessage = eventFrames.lastOrNull {
                    it.frame.event?.phase == ChatExecutionEventPhase.Final
                }?.takeIf { it.frame.event?.type == "agent.message" }
                finalMessage
                    ?: eventFrames.lastOrNull()?.takeIf { it.frame.event?.type == "agent.message" }
            }
        // no_reply messages are left out of the visible ids but stay in finals, so they can still
        // block finalVisibleMessageId below.
        val visibleMessages = finals.filter {
            it.frame.event?.agentMessage?.resultMode != "no_reply"
        }
        // The linked map keeps tool pairs in first-seen order. Because it is keyed by tool use id,
        // a use and a result carried by different event ids meet in the same builder.
        val toolPairs = ordered
            .groupBy { it.frame.eventId }
            .values
            .fold(linkedMapOf<String, ToolPairBuilder>()) { pairs, eventFrames ->
                val events = eventFrames.mapNotNull { it.frame.event }
                // Both merges look only at the frames of a single event id.
                val use = events.mergeToolUse()
                val result = events.mergeToolResult()

                // A use with no tool use id, or a blank one, is discarded and never forms a pair.
                use?.toolUseId
                    ?.takeIf { it.isNotBlank() }
                    ?.let { toolUseId ->
                        val builder = pairs.getOrPut(toolUseId) { ToolPairBuilder(toolUseId) }
                        // A non-blank toolId from the use always overwrites the builder's value,
                        // while a result (see below) only fills a blank one.
                        if (use?.toolId?.isNotBlank() == true) builder.toolId = use.toolId
                        use?.let { builder.use = it }
                        // Every frame of the event is recorded, including frames that carry no
                        // tool-use payload.
                        builder.useMessageIds += eventFrames.map { it.messageId }
                    }

                result?.toolUseId
                    ?.takeIf { it.isNotBlank() }
                    ?.let { toolUseId ->
                        val builder = pairs.getOrPut(toolUseId) { ToolPairBuilder(toolUseId) }
                        builder.toolId = builder.toolId.ifBlank { result?.toolId.orEmpty() }
                        result?.let { builder.result = it }
                        builder.resultMessageIds += eventFrames.map { it.messageId }
                    }

                pairs
            }
        // hasTurnEnd reflects only an explicit session.turn_end. formallyClosed also accepts a
        // qualifying Final session.error or idle status.
        val turnEnds = ordered.any { it.frame.event?.type == "session.turn_end" }
        val formallyClosed = ordered.any { it.frame.event?.isFormalTerminalBoundary() == true }

        // finalVisibleMessageId is set only when the turn is formally closed and the very last
        // selected message is not no_reply. An earlier visible message is never promoted in its
        // place.
        ChatExecutionTurnAggregate(
            sessionId = sessionId,
            turnId = turnId,
            records = ordered,
            toolPairs = toolPairs.values.map { it.build() },
            visibleMessageIds = visibleMessages.map { it.messageId },
            finalVisibleMessageId = finals.lastOrNull()
                ?.takeIf { it.frame.event?.agentMessage?.resultMode != "no_reply" }
                ?.takeIf { formallyClosed }
                ?.messageId,
            hasTurnEnd = turnEnds,
            startedAtMillis = ordered.firstNotNullOfOrNull {
                // The start time is the first turn_start timestamp if there is one, otherwise the
                // first timestamp of any event.
                it.frame.event?.takeIf { event -> event.type == "session.turn_start" }?.occurredAtMillis
            } ?: ordered.firstNotNullOfOrNull { it.frame.event?.occurredAtMillis },
            endedAtMillis = ordered.asReversed().firstNotNullOfOrNull {
                // The end time is the latest turn_end timestamp, otherwise the latest terminal
                // idle timestamp. It stays null when neither exists.
                it.frame.event?.takeIf { event -> event.type == "session.turn_end" }?.occurredAtMillis
            } ?: ordered.asReversed().firstNotNullOfOrNull {
                it.frame.event?.takeIf { event ->
                    event.type == "session.status_idle" && event.isFormalTerminalBoundary()
                }?.occurredAtMillis
            },
        )
    }
}

/**
 * Returns null when no event carries a tool use. Fallback ids come from the first non-blank value
 * across all events, including the Final and any later ones.
 */
private fun List<ChatExecutionEvent>.mergeToolUse(): ChatExecutionToolUse? {
    val deltas = mapNotNull { it.toolUse }
    if (deltas.isEmpty()) return null
    // indexOfLast yields -1 when there is no Final event, and getOrNull(-1) then gives null.
    val finalIndex = indexOfLast { it.phase == ChatExecutionEventPhase.Final && it.toolUse != null }
    val finalCandidate = getOrNull(finalIndex)
    val final = finalCandidate?.toolUse
    val fallbackToolId = deltas.firstNotNullOfOrNull { it.toolId.takeIf { id -> id.isNotBlank() } } ?: ""
    val fallbackToolUseId = deltas.firstNotNullOfOrNull { it.toolUseId.takeIf { id -> id.isNotBlank() } } ?: ""
    if (final != null) {
        val finalEvent = checkNotNull(finalCandidate)
        // Only the Deltas that come before the Final can fill an omitted name or arguments. For
        // example, argument chunks "{\"a\"" and ":1}" join to "{\"a\":1}".
        val priorDeltas = take(finalIndex).mapNotNull { it.toolUse }
        return final.copy(
            // ChatExecutionEvent distinguishes explicitly-null from an omitted Final argument.
            // Preserve an omitted field by borrowing the equivalent Delta value; an explicit null
            // still deliberately clears that subfield and must not be replaced.
            toolId = final.toolId.ifBlank { fallbackToolId },
            toolUseId = final.toolUseId.ifBlank { fallbackToolUseId },
            name = if (!finalEvent.toolUseNamePresent && final.name == null) {
                priorDeltas.firstNotNullOfOrNull { it.name }
            } else final.name,
            arguments = if (
                !finalEvent.toolUseArgumentsPresent &&
                final.arguments == null
            ) priorDeltas.mapNotNull { it.arguments }.joinToString("").ifEmpty { null }
            else final.arguments,
        )
    }
    // Without a Final, every argument chunk is concatenated in order, and an empty result becomes
    // null.
    return ChatExecutionToolUse(
        toolId = fallbackToolId,
        toolUseId = fallbackToolUseId,
        name = deltas.firstNotNullOfOrNull { it.name },
        arguments = deltas.mapNotNull { it.arguments }.joinToString("").ifEmpty { null },
    )
}

/**
 * Uses the same Final-over-Delta precedence as mergeToolUse, with content chunks merged by
 * position.
 */
private fun List<ChatExecutionEvent>.mergeToolResult(): ChatExecutionToolResult? {
    val deltas = mapNotNull { it.toolResult }
    if (deltas.isEmpty()) return null
    val finalIndex = indexOfLast { it.phase == ChatExecutionEventPhase.Final && it.toolResult != null }
    val finalCandidate = getOrNull(finalIndex)
    val final = finalCandidate?.toolResult
    val fallbackToolId = deltas.firstNotNullOfOrNull { it.toolId.takeIf { id -> id.isNotBlank() } } ?: ""
    val fallbackToolUseId = deltas.firstNotNullOfOrNull { it.toolUseId.takeIf { id -> id.isNotBlank() } } ?: ""
    if (final != null) {
        val finalEvent = checkNotNull(finalCandidate)
        // Only the frames before the Final are chunk-merged, so Deltas that arrive after the Final
        // are ignored apart from the fallback ids.
        val mergedDeltas = take(finalIndex).mergeToolResultChunks()
        return final.copy(
            // ChatExecutionEvent distinguishes an explicitly sent Final content/isError from an
            // omitted one; only omitted values are supplied by the Delta sequence. Missing file
            // fields, resources and task fall back to the Deltas as well.
            toolId = final.toolId.ifBlank { fallbackToolId },
            toolUseId = final.toolUseId.ifBlank { fallbackToolUseId },
            content = if (!finalEvent.toolResultContentPresent && final.content.isEmpty()) {
                mergedDeltas?.content.orEmpty()
            } else final.content,
            isError = if (!finalEvent.toolResultErrorPresent && !final.isError) {
                mergedDeltas?.isError ?: false
            } else final.isError,
            frontendFileUri = final.frontendFileUri ?: mergedDeltas?.frontendFileUri,
            frontendFilePath = final.frontendFilePath ?: mergedDeltas?.frontendFilePath,
            frontendFileOperation = final.frontendFileOperation ?: mergedDeltas?.frontendFileOperation,
            frontendResources = final.frontendResources.ifEmpty { mergedDeltas?.frontendResources.orEmpty() },
            resultTask = final.resultTask ?: mergedDeltas?.resultTask,
        )
    }
    return mergeToolResultChunks()
}

/**
 * Places each content part at the event's contentPartIndex plus its local position. Parts that
 * land on the same slot are merged. For example, "Hel" at index 0 followed by "lo" at index 0
 * gives "Hello", and a part sent with index 1 fills slot 1 regardless of arrival order.
 */
private fun List<ChatExecutionEvent>.mergeToolResultChunks(): ChatExecutionToolResult? {
    val results = mapNotNull { it.toolResult }
    if (results.isEmpty()) return null
    val toolId = results.firstNotNullOfOrNull { it.toolId.takeIf { id -> id.isNotBlank() } } ?: ""
    val toolUseId = results.firstNotNullOfOrNull { it.toolUseId.takeIf { id -> id.isNotBlank() } } ?: ""
    val chunks = linkedMapOf<Int, ChatExecutionContentPart>()
    for (event in this) {
        val result = event.toolResult ?: continue
        val baseIndex = event.contentPartIndex ?: 0
        result.content.forEachIndexed { localIndex, part ->
            val index = localIndex + baseIndex
            chunks[index] = chunks[index]?.mergeDelta(part) ?: part
        }
    }
    // The result is an error if any chunk reports one, resources from all chunks are concatenated,
    // and the other file fields take the first non-null value.
    return ChatExecutionToolResult(
        toolId = toolId,
        toolUseId = toolUseId,
        content = chunks.entries.sortedBy { it.key }.map { it.value },
        isError = results.any { it.isError },
        frontendFileUri = results.firstNotNullOfOrNull { it.frontendFileUri },
        frontendFilePath = results.firstNotNullOfOrNull { it.frontendFilePath },
        frontendFileOperation = results.firstNotNullOfOrNull { it.frontendFileOperation },
        frontendResources = results.flatMap { it.frontendResources },
        resultTask = results.firstNotNullOfOrNull { it.resultTask },
    )
}

/**
 * A later chunk's non-blank type and non-null url or uri replace the earlier ones, while text is
 * appended.
 */
private fun ChatExecutionContentPart.mergeDelta(incoming: ChatExecutionContentPart): ChatExecutionContentPart =
    ChatExecutionContentPart(
        type = incoming.type.takeIf { it.isNotBlank() } ?: type,
        text = listOfNotNull(text, incoming.text).joinToString("").ifEmpty { null },
        url = incoming.url ?: url,
        uri = incoming.uri ?: uri,
    )

/**
 * A turn_end counts as terminal in any phase. An error needs the Final phase and a payload, and an
 * idle status needs the Final phase, turnEnded, and a listed stop reason.
 */
private fun ChatExecutionEvent.isFormalTerminalBoundary(): Boolean = when (type) {
    "session.turn_end" -> true
    "session.error" -> phase == ChatExecutionEventPhase.Final && sessionError != null
    "session.status_idle" -> phase == ChatExecutionEventPhase.Final &&
        sessionStatusIdle?.turnEnded == true &&
        sessionStatusIdle.stopReason in TERMINAL_IDLE_REASONS
    else -> false
}

/**
 * The longer magnitude, after leading zeros are stripped, is the larger number, and equal-length
 * digit strings compare correctly as text. For example, "-12" against "-3": the magnitudes 12 and
 * 3 give 1, which negation turns into -1, so -12 sorts first.
 */
private fun compareInt64WireValues(left: String, right: String): Int {
    val lhs = left.normalizedIntegerWireValue()
    val rhs = right.normalizedIntegerWireValue()
    if (lhs.negative != rhs.negative) return if (lhs.negative) -1 else 1
    val magnitudeComparison = if (lhs.magnitude.length != rhs.magnitude.length) {
        lhs.magnitude.length.compareTo(rhs.magnitude.length)
    } else {
        lhs.magnitude.compareTo(rhs.magnitude)
    }
    return if (lhs.negative) -magnitudeComparison else magnitudeComparison
}

/**
 * Values such as "-000" normalize to a non-negative "0", so they compare equal to "0".
 */
private fun String.normalizedIntegerWireValue(): NormalizedIntegerWireValue {
    val negative = startsWith('-')
    val magnitude = if (negative) substring(1) else this
    val normalized = magnitude.trimStart('0').ifEmpty { "0" }
    return NormalizedIntegerWireValue(
        negative = negative && normalized != "0",
        magnitude = normalized,
    )
}

/**
 * Accepts one optional leading minus sign followed by at least one digit, so "", "-" and "+5" are
 * rejected.
 */
private fun String.isIntegerWireValue(): Boolean {
    val digits = if (startsWith('-')) substring(1) else this
    return digits.isNotEmpty() && digits.all(Char::isDigit)
}

private const val EVENT_AGENT_MESSAGE = "agent.message"
private const val EVENT_TURN_START = "session.turn_start"
private const val EVENT_TURN_END = "session.turn_end"
private const val EVENT_SESSION_STATUS_IDLE = "session.status_idle"
private const val EVENT_SESSION_ERROR = "session.error"
private const val RESULT_MODE_NO_REPLY = "no_reply"

/**
 * An idle status with any other stop reason leaves the turn open.
 */
private val TERMINAL_IDLE_REASONS = setOf("end_turn", "error", "cancelled", "interrupted")
