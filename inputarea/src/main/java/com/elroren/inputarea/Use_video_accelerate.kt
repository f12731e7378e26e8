/*
 * Scans video-accelerate messages in order and returns the first queue text found, or null if none
 * has one. Each message's content is parsed as JSON, and the message type chooses the path. For
 * shot lists, it takes the queue_msg of a shot whose status is 0. For actions, it reads a nested
 * JSON content string and returns its tooltip only while queue_progress.is_waiting is true.
 * Private helpers parse without throwing and walk nested object keys.
 */
package com.elroren.inputarea

import kotlinx.serialization.json.Json
import kotlinx.serialization.json.JsonArray
import kotlinx.serialization.json.JsonObject
import kotlinx.serialization.json.booleanOrNull
import kotlinx.serialization.json.contentOrNull
import kotlinx.serialization.json.intOrNull
import kotlinx.serialization.json.jsonPrimitive

fun findQueueMsgFromVideo(messages: List<VideoAccelerateMessage>): String? {
    for (msg in messages) {
        // Content that is not a JSON object skips this message instead of failing the whole scan.
        val json = msg.content.toJsonObjectOrNull() ?: continue
        when (msg.messageType) {
            "video_project_video" -> {
                // A missing path or a non-array list skips to the next message.
                val list = json.pathObject("message_data", "video_project_video")
                    ?.get("shot_video_info_list") as? JsonArray ?: continue
                for (item in list) {
                    val shot = item as? JsonObject ?: continue
                    if (shot["status"]?.jsonPrimitive?.intOrNull == 0) {
                        val queueMsg = shot["queue_msg"]?.jsonPrimitive?.contentOrNull
                        // The first non-blank queue_msg wins, and blank ones fall through to the
                        // next shot.
                        if (!queueMsg.isNullOrBlank()) return queueMsg
                    }
                }
            }

            "video_project_action" -> {
                val content = json.pathObject("message_data", "video_project_action")
                    ?.get("content")?.jsonPrimitive?.contentOrNull
                // The action content is a JSON string inside the message JSON, so it is parsed a
                // second time.
                getQueueTooltipFromActionContent(content)?.let { return it }
            }

            "action" -> {
                val content = json.pathObject("message_data", "action")
                    ?.get("content")?.jsonPrimitive?.contentOrNull
                getQueueTooltipFromActionContent(content)?.let { return it }
            }
        }
    }
    return null
}

private fun getQueueTooltipFromActionContent(content: String?): String? {
    if (content.isNullOrBlank()) return null
    val actionContent = content.toJsonObjectOrNull() ?: return null
    val queueProgress = actionContent["queue_progress"] as? JsonObject ?: return null
    // A missing or non-boolean is_waiting counts as not waiting.
    if (queueProgress["is_waiting"]?.jsonPrimitive?.booleanOrNull != true) return null
    val rightIcon = actionContent["show_right_icon"] as? JsonObject
    return rightIcon?.get("tooltip")?.jsonPrimitive?.contentOrNull?.takeIf { it.isNotBlank() }
}

/**
 * Parse exceptions become null, and so does valid JSON that is not an object.
 */
private fun String.toJsonObjectOrNull(): JsonObject? = runCatching {
    Json.parseToJsonElement(this) as? JsonObject
}.getOrNull()

/**
 * Returns null if any key is absent or holds a non-object, and returns the receiver when no keys
 * are given.
 */
private fun JsonObject.pathObject(vararg keys: String): JsonObject? {
    var node: JsonObject = this
    for (key in keys) {
        val element = node[key] ?: return null
        node = element as? JsonObject ?: return null
    }
    return node
}
