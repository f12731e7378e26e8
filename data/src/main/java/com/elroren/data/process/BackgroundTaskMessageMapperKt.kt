/*
 * Converts a stored background task event record into a single-frame BackgroundTaskMessage by
 * wrapping its parsed event JSON in a synthetic frame object and handing that to the shared frame
 * parser, and merges message lists keyed by eventId. Any missing id, unparsable event or rejected
 * frame yields null instead of a partial message.
 */
package com.elroren.data.process

import com.elroren.api.claw_execution.BackgroundTaskEventRecord
import com.elroren.data.common.json.DataJsonValue
import com.elroren.data.common.json.parseDataJsonObjectOrNull
import com.elroren.data.common.json.stringValue
import com.elroren.data.conversation.toChatExecutionFrameOrNull
import com.elroren.domain.conversation.ChatExecutionFrame
import com.elroren.domain.process.BackgroundTaskMessage

private const val FrontierBackgroundTaskEvent = "background_task"

private const val BackgroundTaskSubagentKind = "subagent"

private const val SessionEventType = "type"

private const val SessionEventPhase = "phase"

private const val SessionEventEventId = "event_id"

private const val SessionEventFinal = "final"

private const val SessionEventSessionId = "session_id"

private const val SessionEventTurnId = "turn_id"

private const val EventFinalPhase = "event_final"

fun BackgroundTaskEventRecord.toBackgroundTaskMessageOrNull(sessionId: String): BackgroundTaskMessage? {
    // Blank ids on either side reject the record; the trimmed values are what end up in the frame.
    val normalizedSessionId = sessionId.trim().takeIf { it.isNotEmpty() } ?: return null
    val eventId = id?.trim()?.takeIf { it.isNotEmpty() } ?: return null
    val eventJson = event ?: return null
    val eventObject = parseDataJsonObjectOrNull(eventJson) ?: return null
    val eventType = eventObject.stringValue(SessionEventType)
        ?.takeIf { it.isNotBlank() }
        ?: return null
    // The record's whole event object goes under final, with phase always event_final.
    val frameObject = linkedMapOf<String, DataJsonValue>(
        SessionEventPhase to DataJsonValue.StringValue(EventFinalPhase),
        SessionEventSessionId to DataJsonValue.StringValue(normalizedSessionId),
        SessionEventEventId to DataJsonValue.StringValue(eventId),
        SessionEventFinal to eventObject,
    )
    // turn_id is added only when non-blank.
    turnId?.trim()?.takeIf { it.isNotEmpty() }?.let {
        frameObject[SessionEventTurnId] = DataJsonValue.StringValue(it)
    }
    val frame = DataJsonValue.ObjectValue(frameObject).toChatExecutionFrameOrNull()
        ?: return null
    return frame.toBackgroundTaskMessage()
}

/**
 * Keeps existing order, replaces same-eventId entries in place and appends new ones; for existing
 * [a, b] and incoming [b2, c] the result is [a, b2, c]. A repeated eventId within incoming
 * replaces its own earlier copy.
 */
fun mergeBackgroundTaskMessages(
    existing: List<BackgroundTaskMessage>,
    incoming: List<BackgroundTaskMessage>,
): List<BackgroundTaskMessage> {
    val result = existing.toMutableList()
    val indexesByEventId = result.withIndex()
        .associate { (index, item) -> item.eventId to index }
        .toMutableMap()
    incoming.forEach { item ->
        val index = indexesByEventId[item.eventId]
        if (index == null) {
            indexesByEventId[item.eventId] = result.size
            result.add(item)
        } else {
            result[index] = item
        }
    }
    return result
}

internal fun ChatExecutionFrame.toBackgroundTaskMessage(): BackgroundTaskMessage =
    BackgroundTaskMessage(
        eventId = eventId,
        frames = listOf(this),
    )
