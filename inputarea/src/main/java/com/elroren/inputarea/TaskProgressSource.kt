package com.elroren.inputarea

import kotlinx.serialization.json.JsonObject
import kotlinx.serialization.json.JsonPrimitive
import kotlinx.serialization.json.booleanOrNull

private const val MessageEvent = "message"
private const val SessionStatusIdleEvent = "session.status_idle"
private const val SessionTurnEndEvent = "session.turn_end"
private const val TodoListEvent = "todolist"
private const val TurnEndMessageType = "turn_end"

internal fun String?.normalizedTaskSessionId(): String? {
    // Both null and whitespace-only ids become null, so "  " means no session.
    return this?.trim()?.takeIf { it.isNotEmpty() }
}

fun isClawTodoRefreshMessage(payload: String, currentSessionId: String?): Boolean {
    // Without a current session, or with a payload that is not a JSON object, nothing triggers a
    // refresh.
    val currentSessionIdValue = currentSessionId.normalizedTaskSessionId() ?: return false
    val envelope = payload.parseClawJsonObjectOrNull() ?: return false
    val nestedContent = envelope["content"].stringValue()
    val nestedObject = nestedContent?.parseClawJsonObjectOrNull()

    if (envelope["message_type"].stringValue() == TurnEndMessageType ||
        nestedObject?.get("message_type").stringValue() == TurnEndMessageType
    ) {
        // This path compares only the envelope's ids, not any id inside the nested content.
        return envelope.todoMessageSessionId() == currentSessionIdValue
    }

    val contentV2Raw = envelope["content_v2"].stringValue() ?: return false
    val contentV2 = contentV2Raw.parseClawJsonObjectOrNull() ?: return false
    val session = contentV2.objectValue("session") ?: return false
    // The envelope's conversation_id is preferred, then its session_id, then the session object's
    // own session_id.
    val sessionIdValue = envelope.todoMessageSessionId() ?: session["session_id"].normalizedScalarString()
    if (sessionIdValue != currentSessionIdValue || session["phase"].stringValue() != "event_final") {
        return false
    }

    val finalPayload = session.objectValue("final") ?: return false
    val type = finalPayload["type"].stringValue()
    if (type == SessionTurnEndEvent) {
        return true
    }
    if (type != SessionStatusIdleEvent) {
        return false
    }

    // An idle status counts only when turn_ended is a literal true boolean; a missing field or a
    // non-boolean value gives false.
    return (finalPayload.objectValue("session_status_idle_event")?.get("turn_ended") as? JsonPrimitive)?.booleanOrNull == true
}

private fun JsonObject.todoMessageSessionId(): String? {
    return (this["conversation_id"]).normalizedScalarString()
        ?: (this["session_id"]).normalizedScalarString()
}
