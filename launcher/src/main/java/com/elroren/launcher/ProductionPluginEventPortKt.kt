/*
 * Builds a plugin event port tied to a chat session, and turns browser task changes and
 * conversation stream frames into JSON objects for plugins. Frames whose content already has a
 * "kind" are only validated. Frames from the session source are rebuilt by mapping their phase to
 * a kind and a payload key, and then validated. Each converter returns null on bad input instead
 * of throwing.
 */
package com.elroren.launcher

import com.elroren.domain.conversation.BrowserTaskChanged
import com.elroren.domain.conversation.ChatRepository
import com.elroren.domain.conversation.ConversationStreamFrameWire
import com.elroren.domain.conversation.SessionId
import com.elroren.plugin.runtime.contract.PluginRuntimeSessionTarget
import com.elroren.plugin.runtime.service.PluginEventPort
import kotlinx.serialization.json.Json
import kotlinx.serialization.json.JsonObject
import kotlinx.serialization.json.JsonPrimitive
import kotlinx.serialization.json.buildJsonObject
import kotlinx.serialization.json.contentOrNull
import kotlinx.serialization.json.intOrNull
import kotlinx.serialization.json.jsonObject

fun createProductionPluginEventPort(
    chatRepository: ChatRepository,
    target: PluginRuntimeSessionTarget,
    currentAccountGeneration: () -> Long
): PluginEventPort? {
    // A null, empty or whitespace-only session id gives no port at all; for example "  abc "
    // becomes "abc".
    val sessionId = target.chatSessionId
        ?.trim()
        ?.takeIf(String::isNotEmpty)
        ?: return null
    // The port gets both the generation stored in the target and a supplier for the current one.
    return ProductionPluginEventPort(
        chatRepository = chatRepository,
        rootSessionId = SessionId(sessionId),
        accountGeneration = target.accountGeneration,
        currentAccountGeneration = currentAccountGeneration
    )
}

internal fun BrowserTaskChanged.toPluginSdkEvent(): JsonObject? {
    // The event is dropped when its status is outside 1..4 or its session or claw id is empty.
    if (sessionId.isEmpty() || clawId.isEmpty() || status !in 1..4) return null
    return buildJsonObject {
        put(
            key = "task",
            element = buildJsonObject {
                put("root_session_id", JsonPrimitive(rootSessionId.value))
                // device_id is left out when it is null or empty, while description is left out
                // only when it is null.
                deviceId?.takeIf(String::isNotEmpty)?.let {
                    put("device_id", JsonPrimitive(it))
                }
                put("session_id", JsonPrimitive(sessionId))
                put("session_key", JsonPrimitive(sessionKey))
                put("claw_id", JsonPrimitive(clawId))
                put("title", JsonPrimitive(title))
                description?.let { put("description", JsonPrimitive(it)) }
                put("status", JsonPrimitive(status))
            }
        )
        put("canOperate", JsonPrimitive(canOperate))
    }
}

internal fun ConversationStreamFrameWire.toPluginSdkFrame(): JsonObject? {
    // Malformed JSON and a root that is not an object both give null instead of an exception.
    val root = runCatching {
        PluginEventJson.parseToJsonElement(contentV2).jsonObject
    }.getOrNull() ?: return null
    if ("kind" in root) return root.validateSdkFrame()
    // A frame without "kind" is converted only when its source is the integer 0.
    if ((root["source"] as? JsonPrimitive)?.intOrNull != SessionEventSource) return null
    val event = root["session"] as? JsonObject ?: return null
    // The Triple holds the kind to emit, the key read from the session, and the key written out;
    // for example, "event_final" reads "final" and writes it under "event" with kind "event".
    val payload = when (event.string("phase") ?: return null) {
        "event_start" -> Triple("event_start", "start", "start")
        "event_delta" -> Triple("event_delta", "delta", "delta")
        "event_final" -> Triple("event", "final", "event")
        else -> return null
    }
    val payloadValue = event[payload.second] as? JsonObject ?: return null
    return buildJsonObject {
        // All session fields are copied first, so the kind and payload entries added next
        // overwrite any keys with the same name.
        event.forEach { (key, value) ->
            put(key, value)
        }
        put("kind", JsonPrimitive(payload.first))
        put(payload.third, payloadValue)
    }.validateSdkFrame()
}

private fun JsonObject.validateSdkFrame(): JsonObject? {
    val kind = string("kind") ?: return null
    // session_id and event_id must be non-blank JSON strings, so a numeric id fails.
    val sessionId = string("session_id")?.takeIf { it.isNotBlank() } ?: return null
    val eventId = string("event_id")?.takeIf { it.isNotBlank() } ?: return null
    // Each kind needs its own payload object with the required non-blank string fields, and any
    // other kind is invalid.
    val isValid = when (kind) {
        "event_start" -> (this["start"] as? JsonObject)?.let {
            !it.string("type").isNullOrBlank() && !it.string("started_at_ms").isNullOrBlank()
        } == true
        "event" -> (this["event"] as? JsonObject)?.let {
            !it.string("type").isNullOrBlank() && !it.string("processed_at_ms").isNullOrBlank()
        } == true
        "event_delta" -> (this["delta"] as? JsonObject)?.let {
            !it.string("delta_event_type").isNullOrBlank()
        } == true
        else -> false
    }
    return takeIf {
        sessionId.isNotBlank() && eventId.isNotBlank() && isValid
    }
}

/**
 * Only a JSON string primitive gives content here; the number 5 gives null.
 */
private fun JsonObject.string(key: String): String? =
    (this[key] as? JsonPrimitive)?.takeIf(JsonPrimitive::isString)?.contentOrNull

private val PluginEventJson = Json { ignoreUnknownKeys = false }

private const val SessionEventSource = 0
