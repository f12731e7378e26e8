/*
 * Turns a failed feedback upload into one user-facing exception, preferring a short
 * server-supplied message and appending the status and short identifier diagnostics.
 */
package com.elroren.data.feedback

import kotlinx.serialization.json.Json
import kotlinx.serialization.json.JsonElement
import kotlinx.serialization.json.JsonObject
import kotlinx.serialization.json.JsonPrimitive
import kotlinx.serialization.json.contentOrNull

/**
 * Used by the repository whenever no valid absolute http(s) override is given.
 */
const val INTERNAL_FEEDBACK_ENDPOINT = "http://203.0.113.10:18080/v1/feedback"

/**
 * For example, status 413 with body {"message":"too big","code":"E1","request_id":"r-9"} yields
 * "too big（HTTP 413，E1，请求ID r-9）", while a body over 16 KiB gives the 413 fallback text and only
 * "HTTP 413".
 */
internal fun feedbackHttpFailure(
    status: Int,
    body: ByteArray,
    cause: Throwable? = null,
): Exception {
    // Only a bounded body is parsed; a short plain-text server message is preferred over the
    // status-based fallback.
    val payload = body.takeIf { it.size <= 16 * 1024 }
        ?.let {
            try {
                Json.parseToJsonElement(it.decodeToString()) as? JsonObject
            } catch (e: IllegalArgumentException) {
                // Malformed JSON lands here and a non-object root is dropped by the cast, so only
                // the status chooses the message.
                null
            }
        }
    val serverMessage = payload?.get("message")
        ?.let { it as? JsonPrimitive }
        ?.takeIf(JsonPrimitive::isString)
        ?.contentOrNull
        ?.trim()
        ?.takeIf { message ->
            message.isNotEmpty() &&
                message.length <= 300 &&
                // Defense-in-depth against echoing accidental HTML pages.
                !message.contains('<') &&
                !message.contains('>')
        }
    val userMessage = serverMessage ?: when (status) {
        400, 422 -> "反馈内容校验失败，请检查填写内容"
        401, 403 -> "反馈服务拒绝访问，请联系开发同学"
        413 -> "反馈内容或截图过大，请减少内容后重试"
        429 -> "提交过于频繁，请稍后重试"
        in 500..599 -> "反馈服务暂时异常，请稍后重试"
        else -> "反馈上传失败"
    }
    val diagnostic = buildList {
        add("HTTP $status")
        // Only echo short identifier-like diagnostics.
        payload?.feedbackDiagnosticValue("code")?.takeUnless { it == "0" }?.let(::add)
        payload?.feedbackDiagnosticValue("request_id")?.let { add("请求ID $it") }
    }.joinToString("，")
    return IllegalStateException("$userMessage（$diagnostic）", cause)
}

/**
 * Accepts 1 to 64 ASCII letters, digits, underscores or hyphens; a JSON number also qualifies
 * because contentOrNull returns its text.
 */
private fun JsonObject.feedbackDiagnosticValue(key: String): String? =
    (this[key] as? JsonPrimitive)?.contentOrNull
        ?.takeIf { value ->
            value.length in 1..64 && value.all { it in 'a'..'z' || it in 'A'..'Z' || it in '0'..'9' || it == '_' || it == '-' }
        }
