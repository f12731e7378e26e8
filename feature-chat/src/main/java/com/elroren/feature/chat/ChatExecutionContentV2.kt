/*
 * Builds a normalized execution JSON object for a ChatMessage. The object holds message_type, an
 * optional turn_id and message_data. resolveChatExecutionContent tries three sources in a fixed
 * order: the live stream frame, then the stored content_v2 string, then the raw content parsed as
 * JSON. It tags the first hit with its source. parseStreamFrame maps each supported stream event
 * type to a message type and payload. parseContentV2 checks the schema version and the payload for
 * each type. Tool identifiers pass through one alias table and two kind tables, so many spellings
 * resolve to one ChatExecutionToolKind.
 */
package com.elroren.feature.chat

import com.elroren.domain.conversation.ChatMessage
import kotlinx.serialization.json.Json
import kotlinx.serialization.json.JsonObject
import kotlinx.serialization.json.JsonPrimitive
import kotlinx.serialization.json.buildJsonObject
import kotlinx.serialization.json.contentOrNull
import kotlinx.serialization.json.intOrNull
import kotlinx.serialization.json.jsonObject
import kotlinx.serialization.json.put

/**
 * Only content_v2 whose schema_version equals this value is accepted; any other number, newer ones
 * included, makes parseContentV2 return null, so resolution falls through to raw content.
 */
internal const val ChatExecutionContentV2SchemaVersion = 1

// content_v2 tool message types → tool kind
private val contentV2ToolKinds: Map<String, ChatExecutionToolKind> = mapOf(
    "tool_call_search_web" to ChatExecutionToolKind.SearchWeb,
    "tool_call_read_web" to ChatExecutionToolKind.ReadWeb,
    "tool_call_call_skill" to ChatExecutionToolKind.CallSkill,
    "tool_call_generate_image" to ChatExecutionToolKind.GenerateImage,
    "tool_call_generate_video" to ChatExecutionToolKind.GenerateVideo,
    "tool_call_read_file" to ChatExecutionToolKind.ReadFile,
    "tool_call_execute_command" to ChatExecutionToolKind.ExecuteCommand,
    "tool_call_background_task" to ChatExecutionToolKind.BackgroundTask,
    "tool_call_update_calendar" to ChatExecutionToolKind.UpdateCalendar,
    "tool_call_send_email" to ChatExecutionToolKind.SendEmail,
)

/**
 * Keyed by canonical formal tool id; chatExecutionToolKind looks ids up here only after
 * canonicalChatExecutionToolId, so an alias such as "bash" still reaches ExecuteCommand.
 */
private val formalToolKinds: Map<String, ChatExecutionToolKind> = mapOf(
    "search_web" to ChatExecutionToolKind.SearchWeb,
    "read_web" to ChatExecutionToolKind.ReadWeb,
    "call_skill" to ChatExecutionToolKind.CallSkill,
    "generate_image" to ChatExecutionToolKind.GenerateImage,
    "generate_video" to ChatExecutionToolKind.GenerateVideo,
    "read_file" to ChatExecutionToolKind.ReadFile,
    "execute_command" to ChatExecutionToolKind.ExecuteCommand,
    "background_task" to ChatExecutionToolKind.BackgroundTask,
    "update_calendar" to ChatExecutionToolKind.UpdateCalendar,
    "send_email" to ChatExecutionToolKind.SendEmail,
)

// Non-canonical tool ids mapped to their canonical formal tool id.
private val formalToolAliases: Map<String, String> = mapOf(
    "web_search" to "search_web",
    "web_fetch" to "read_web",
    "execute" to "execute_command",
    "bash" to "execute_command",
    "shell" to "execute_command",
    "write_file" to "read_file",
    "edit_file" to "read_file",
    "tool_call_write_file" to "read_file",
    "tool_call_edit_file" to "read_file",
    "image_generate" to "generate_image",
    "image_direct" to "generate_image",
)

/**
 * Parse formal content_v2 for a ChatMessage.
 * Returns null if content_v2 is absent, invalid, or has a wrong schema version.
 */
private fun ChatMessage.parseContentV2(): JsonObject? {
    val raw = rawContentV2 ?: return null
    val json = parseExecutionObject(raw) ?: return null
    // Strict version check
    val v = (json["schema_version"] as? JsonPrimitive)?.intOrNull ?: return null
    // intOrNull reads the primitive's content, so a quoted "1" passes as well as the number 1.
    if (v != ChatExecutionContentV2SchemaVersion) return null

    // The message's own non-blank messageType wins and the JSON message_type is only a fallback; a
    // missing value becomes "", which normalization rejects.
    val rawType = messageType?.takeIf { it.isNotBlank() }
        ?: json.executionString("message_type").orEmpty()
    // Tool variants such as "tool_call_read_file" collapse to "tool_call"; any type outside the
    // known set makes the whole parse return null.
    val messageType = normalizeChatExecutionMessageType(rawType) ?: return null
    val turnId = json.executionString("turn_id").orEmpty().trim()

    val messageData: JsonObject = when (messageType) {
        "tool_call" -> {
            val toolCall = json["tool_call"] as? JsonObject ?: return null
            val callId = toolCall.executionString("tool_call_id").orEmpty().trim()
            val toolName = toolCall.executionString("tool_name").orEmpty().trim()
            // A tool call needs both ids non-blank after trimming, but the stored object is passed
            // through as-is, untrimmed.
            if (callId.isBlank() || toolName.isBlank()) return null
            buildJsonObject { put("tool_call", toolCall) }
        }
        "action" -> {
            // No action object; seed from raw content
            val action = json["action"] as? JsonObject
                ?: buildJsonObject { put("content", rawContent) }
            buildJsonObject { put("action", action) }
        }
        "turn_start" -> {
            // Unlike the else branch, a missing turn_start object is replaced by an empty one, so
            // turn_start is accepted with no payload.
            val marker = json["turn_start"] as? JsonObject ?: buildJsonObject { }
            buildJsonObject { put("turn_start", marker) }
        }
        else -> {
            // Every normalized type other than tool_call, action and turn_start lands here and is
            // accepted only with an object under its own type.
            val marker = json[messageType] as? JsonObject ?: return null
            buildJsonObject { put(messageType, marker) }
        }
    }

    return buildJsonObject {
        put("message_type", messageType)
        if (messageType == "tool_call") {
            // rawType keeps the specific variant, e.g. "tool_call_send_email", which
            // chatExecutionToolKind maps to SendEmail even though message_type is just
            // "tool_call".
            put("tool_message_type", rawType)
        }
        // Blank turn ids are left out instead of being written as empty strings.
        if (turnId.isNotBlank()) put("turn_id", turnId)
        put("message_data", messageData)
    }
}

/**
 * Parse stream frame (ExecutionFrame) for a ChatMessage.
 * Returns null for unsupported or incomplete event types.
 */
private fun ChatMessage.parseStreamFrame(): JsonObject? {
    val frame = executionFrame ?: return null
    // With no frame or no event this returns null, and resolveChatExecutionContent moves on to
    // content_v2.
    val event = frame.event ?: return null

    val messageType: String
    val messageData: JsonObject

    when (event.type) {
        "agent.message" -> {
            val m = event.agentMessage ?: return null
            // Agent messages without display text are dropped rather than shown empty.
            val text = m.displayText ?: return null
            messageType = "agent_message"
            messageData = buildJsonObject {
                put("agent_message", buildJsonObject { put("content", text) })
            }
        }
        "agent.thinking" -> {
            messageType = "thinking"
            messageData = buildJsonObject {
                put("thinking", buildJsonObject {
                    // Thinking frames are never rejected; missing text becomes empty content.
                    put("content", event.thinkingText ?: "")
                })
            }
        }
        "agent.tool_use", "agent.mcp_tool_use" -> {
            val toolUse = event.toolUse ?: return null
            val callId = toolUse.toolUseId?.takeIf { it.isNotBlank() } ?: return null
            // Both ids are required; the name falls back to the tool id, while result and
            // has_error start empty and false because only tool_result events carry them.
            val tid = toolUse.toolId?.takeIf { it.isNotBlank() } ?: return null
            messageType = "tool_call"
            messageData = buildJsonObject {
                put("tool_call", buildJsonObject {
                    put("tool_call_id", callId)
                    put("tool_id", tid)
                    put("tool_name", toolUse.name ?: tid)
                    put("arguments", toolUse.arguments ?: "")
                    put("result", "")
                    put("has_error", false)
                })
            }
        }
        "agent.tool_result", "agent.mcp_tool_result" -> {
            val toolResult = event.toolResult ?: return null
            val callId = toolResult.toolUseId?.takeIf { it.isNotBlank() } ?: return null
            val tid = toolResult.toolId?.takeIf { it.isNotBlank() } ?: return null
            messageType = "tool_call"
            messageData = buildJsonObject {
                put("tool_call", buildJsonObject {
                    put("tool_call_id", callId)
                    put("tool_id", tid)
                    // Tool results carry no name or arguments here, so tool_name repeats the tool
                    // id and arguments stay empty.
                    put("tool_name", tid)
                    put("arguments", "")
                    put("result", toolResult.displayText)
                    put("has_error", toolResult.isError)
                })
            }
        }
        "session.turn_start" -> {
            messageType = "turn_start"
            messageData = buildJsonObject { put("turn_start", buildJsonObject { }) }
        }
        "session.turn_end" -> {
            messageType = "turn_end"
            messageData = buildJsonObject { put("turn_end", buildJsonObject { }) }
        }
        "agent.card" -> {
            val resources = event.cards.toCardExecutionResources(frame.eventId, id.value)
            // The converted card resources only decide whether the frame is kept; the payload
            // written below is always an empty tool_resources object.
            if (resources.media.isEmpty()) return null
            messageType = "tool_resources"
            messageData = buildJsonObject {
                put("tool_resources", buildJsonObject { })
            }
        }
        "agent.artifacts" -> {
            // As with cards, artifacts only gate the frame and are not copied into the payload.
            if (event.artifacts.isEmpty()) return null
            messageType = "tool_resources"
            messageData = buildJsonObject {
                put("tool_resources", buildJsonObject { })
            }
        }
        "agent.context_compact_start",
        "agent.context_compact_end",
        "span.model_request_start",
        "span.model_request_end",
        -> {
            // These four bookkeeping events share the "information" type and keep their original
            // event name under "type".
            messageType = "information"
            messageData = buildJsonObject {
                put("information", buildJsonObject { put("type", event.type) })
            }
        }
        "session.error" -> {
            val err = event.sessionError ?: return null
            // session.error and session.status_idle both become turn_status; which key
            // message_data holds (session_error or session_status_idle) tells them apart.
            messageType = "turn_status"
            messageData = buildJsonObject {
                put("session_error", buildJsonObject {
                    put("message", err.message)
                    err.retryStatusType?.let { put("retry_status_type", it) }
                })
            }
        }
        "session.status_idle" -> {
            val status = event.sessionStatusIdle ?: return null
            messageType = "turn_status"
            messageData = buildJsonObject {
                put("session_status_idle", buildJsonObject {
                    put("stop_reason", status.stopReason)
                    status.errorEventId?.let { put("error_event_id", it) }
                })
            }
        }
        else -> return null
    }

    // Stream output adds seq_num, event_id, formal_event_type and the lowercased phase name on top
    // of the content_v2 shape.
    return buildJsonObject {
        put("message_type", messageType)
        frame.turnId?.takeIf { it.isNotBlank() }?.let { put("turn_id", it) }
        frame.sequenceNumber?.let { put("seq_num", it) }
        put("event_id", frame.eventId)
        put("formal_event_type", event.type)
        put("event_phase", event.phase.name.lowercase())
        if (messageType == "tool_call") {
            // Here tool_message_type is the raw tool id, e.g. "bash", not a tool_call_* variant;
            // chatExecutionToolKind resolves it through the alias table to ExecuteCommand.
            val toolId = event.toolUse?.toolId ?: event.toolResult?.toolId ?: ""
            put("tool_message_type", toolId)
        }
        put("message_data", messageData)
    }
}

/**
 * The lookup is one level deep: unknown ids come back unchanged, and a target is never looked up
 * again, e.g. "edit_file" gives "read_file".
 */
internal fun canonicalChatExecutionToolId(toolId: String): String =
    formalToolAliases[toolId] ?: toolId

/**
 * Malformed text or valid JSON whose top level is not an object, such as an array, yields null
 * instead of throwing.
 */
private fun parseExecutionObject(raw: String): JsonObject? =
    runCatching { Json.parseToJsonElement(raw).jsonObject }.getOrNull()

/**
 * Returns null for a missing key, a nested object or array, and JSON null; numbers and booleans
 * come back as their text.
 */
private fun JsonObject.executionString(key: String): String? =
    (this[key] as? JsonPrimitive)?.contentOrNull

/**
 * Resolve the tool kind for a content_v2 tool message type or a formal tool id.
 */
internal fun chatExecutionToolKind(messageType: String): ChatExecutionToolKind =
    contentV2ToolKinds[messageType]
        ?: formalToolKinds[canonicalChatExecutionToolId(messageType)]
        ?: ChatExecutionToolKind.Fallback

/**
 * Normalize a messageType from content_v2 or stream V2.
 * Tool call variants all collapse to "tool_call".
 */
internal fun normalizeChatExecutionMessageType(messageType: String): String? =
    when {
        // "tool_call_read_web" gives "tool_call", but a formal id such as "read_web" is not a key
        // of contentV2ToolKinds and returns null.
        messageType == "tool_call" || contentV2ToolKinds.containsKey(messageType) ->
            "tool_call"
        // The listed types pass through unchanged; anything else, including "", returns null.
        messageType in setOf(
            "action", "agent_message", "thinking", "information",
            "tool_resources", "turn_start", "turn_end", "turn_status",
        ) -> messageType
        else -> null
    }

/**
 * Resolve execution content from a ChatMessage using the priority chain:
 * stream formal V2 → content_v2 → content.
 */
internal fun resolveChatExecutionContent(message: ChatMessage): ResolvedChatExecutionContent? {
    // A message whose frame parses never consults content_v2, while a frame with an unsupported or
    // incomplete event falls through to the next source.
    message.parseStreamFrame()?.let {
        return ResolvedChatExecutionContent(it, ResolvedChatExecutionContent.Source.StreamFrame)
    }
    message.parseContentV2()?.let {
        return ResolvedChatExecutionContent(it, ResolvedChatExecutionContent.Source.LegacyContentV2)
    }
    // This last step applies no schema or type checks: any JSON object in rawContent is accepted
    // as-is.
    parseExecutionObject(message.rawContent)?.let {
        return ResolvedChatExecutionContent(it, ResolvedChatExecutionContent.Source.Content)
    }
    // Null only when none of the three sources produced an object.
    return null
}

/**
 * Trimmed id of the referenced message, or null when there is none or it is empty.
 */
internal fun ChatMessage.executionReferenceTurnId(): String? =
    referenceMessage?.id?.value?.trim()?.takeIf { it.isNotEmpty() }
