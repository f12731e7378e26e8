package com.elroren.runtime.stability

import kotlinx.serialization.json.Json
import kotlinx.serialization.json.JsonElement
import kotlinx.serialization.json.JsonObject
import kotlinx.serialization.json.JsonPrimitive
import kotlinx.serialization.json.buildJsonArray
import kotlinx.serialization.json.buildJsonObject
import kotlinx.serialization.json.jsonArray
import kotlinx.serialization.json.jsonObject
import kotlinx.serialization.json.jsonPrimitive
import kotlinx.serialization.json.put

/**
 * Slardar 常量。
 */
private const val MAX_CUSTOM_FIELDS = 64
private const val MAX_CUSTOM_KEY_LENGTH = 64
/**
 * Matches "(File:line)" or "(File:line:column)". The file part cannot contain parentheses or
 * colons, so "at f(Main.kt:42:7)" yields Main.kt, 42 and 7.
 */
private val STACK_LOCATION = Regex("""\(([^():]+):(\d+)(?::(\d+))?\)""")
internal val STABILITY_ISSUE_DIMENSIONS = setOf("error_fingerprint", "root_cause_type", "exit_reason", "diagnostic_evidence", "memory_pressure_level")
internal val RETAINED_TRUNCATED_METRICS = setOf("event_time_ms", "issue_count", "duration_ms", "state_revision", "request_generation", "account_generation")

internal fun StabilityHttpEvent.toBreadcrumb(actionId: String?, operationId: String?) = StabilityBreadcrumb(
    category = "http",
    event = when (outcome) {
        StabilityHttpOutcome.SUCCESS -> "http.success"
        StabilityHttpOutcome.FAILURE -> "http.failure"
        StabilityHttpOutcome.CANCELLED -> "http.cancelled"
    },
    summary = "${method.uppercase()} ${SlardarRedactor.url(url)}",
    timestampMillis = responseTimestampMillis,
    attributes = buildMap {
        put("method", method.uppercase())
        // A missing status code is recorded as "0".
        put("url", SlardarRedactor.url(url)); put("status", (statusCode ?: 0).toString())
        put("duration_ms", durationMillis.toString()); put("outcome", outcome.name.lowercase())
        traceId?.let { put("trace_id", it) }
        requestId?.let { put("request_id", it) }
        logId?.let { put("log_id", it) }
        actionId?.let { put("action_id", it) }
        operationId?.let { put("operation_id", it) }
        errorCode?.let { put("error_code", it.toString()) }
        errorMessage?.let { put("error_message", it) }
    },
)

/**
 * 在堆栈文本中查找第一个 "(文件:行[:列])" 形式的位置。
 */
internal fun String.stackLocation(): StabilityStackLocation? = lineSequence().mapNotNull { line ->
    val match = STACK_LOCATION.find(line) ?: return@mapNotNull null
    // An unmatched optional column group gives an empty string, so the column becomes null. The
    // file name keeps only its last 512 characters.
    StabilityStackLocation(
        match.groupValues[1].takeLast(512),
        match.groupValues[2],
        match.groupValues[3].takeIf { it.isNotBlank() },
    )
}.firstOrNull()

/**
 * 将合法的 performance 事件转换为 custom 事件，其余事件原样返回。
 */
internal fun JsonElement.collectorEvent(): JsonElement {
    // This throws if the element is not a JSON object. After that, any missing or invalid field
    // returns the event unchanged.
    val root = jsonObject
    if (root["ev_type"]?.jsonPrimitive?.content != "performance") return this
    val payload = root["payload"]?.jsonObject ?: return this
    if (!isPerformancePayload(payload)) return this
    val common = root["common"] ?: return this
    val name = payload["name"]?.jsonPrimitive?.content?.takeIf { it.isNotBlank() } ?: return this
    val value = payload["value"]?.jsonPrimitive ?: return this
    val extra = payload["extra"]?.jsonObject
    val categories = buildJsonObject {
        put("metric_name", name)
        // Extra keys named metric_name or metric_value are skipped so they cannot overwrite the
        // payload name or collide with the metric.
        extra?.forEach { (key, element) ->
            if (key != "metric_name" && key != "metric_value") put(key, element)
        }
    }
    return buildJsonObject {
        put("ev_type", "custom")
        put("payload", buildJsonObject {
            put("name", "performance")
            put("type", "event")
            put("categories", categories)
            put("metrics", buildJsonObject { put("metric_value", value) })
        })
        put("common", common)
    }
}

/**
 * 将 [QueuedEvent] 列表编码为 JSON 字符串。
 */
internal fun encodeQueue(events: List<QueuedEvent>): String {
    val array = buildJsonArray {
        events.forEach { event ->
            add(buildJsonObject {
                // The stored event text is parsed so it nests as a JSON object rather than a
                // quoted string. Invalid JSON throws here.
                put("event", Json.parseToJsonElement(event.encodedEvent))
                put("timestamp", event.timestampMillis)
                put("critical", event.critical)
                put("retryable", event.retryable)
                put("delivery_attempts", event.deliveryAttempts)
                put("next_attempt_ms", event.nextAttemptMillis)
                put("diagnostic_event_id", event.diagnosticEventId)
            })
        }
    }
    return array.toString()
}

/**
 * 为性能上报命令构建面包屑。
 */
private fun StabilityCommand.ReportPerformance.toBreadcrumb() = StabilityBreadcrumb(
    category = "performance",
    event = "performance.${event.name}",
    summary = "${event.name}=${event.value}",
    timestampMillis = timestampMillis,
    attributes = buildMap {
        put("name", event.name)
        put("value", event.value.toString())
        event.categories.forEach { (key, value) -> put(key, value) }
    },
)

/**
 * Keys are cut to 128 characters. Two keys sharing that prefix collapse into one, and the later
 * entry wins.
 */
internal fun numberObject(values: Map<String, Number>): JsonObject = JsonObject(values.mapKeys { it.key.take(128) }.mapValues { JsonPrimitive(it.value) })
internal fun stringObject(values: Map<String, String>, valueLimit: Int = 1024): JsonObject = JsonObject(SlardarRedactor.values(values, valueLimit).mapValues { JsonPrimitive(it.value) })

/**
 * 将 [QueuedEvent] 列表从 JSON 字符串反序列化，解析失败时返回空列表。
 */
internal fun decodeQueue(raw: String): List<QueuedEvent> = runCatching {
    Json.parseToJsonElement(raw).jsonArray.map { element ->
        val obj = element.jsonObject
        // The event is re-serialized from the parsed tree, so byteCount is the UTF-8 size of that
        // form, not of the stored text.
        val encoded = obj.getValue("event").toString()
        val eventType = obj.getValue("event").jsonObject["ev_type"]?.jsonPrimitive?.content
        QueuedEvent(
            encodedEvent = encoded,
            byteCount = encoded.encodeToByteArray().size,
            timestampMillis = (obj["timestamp"] as JsonPrimitive).content.toLong(),
            critical = (obj["critical"] as JsonPrimitive).content.toBoolean(),
            retryable = obj["retryable"]?.jsonPrimitive?.content?.toBooleanStrictOrNull() ?: (eventType == "js_error"),
            deliveryAttempts = obj["delivery_attempts"]?.jsonPrimitive?.content?.toIntOrNull() ?: 0,
            nextAttemptMillis = obj["next_attempt_ms"]?.jsonPrimitive?.content?.toLongOrNull() ?: 0L,
            diagnosticEventId = obj["diagnostic_event_id"]?.jsonPrimitive?.content ?: "",
        )
    }
}.getOrDefault(emptyList())

private fun StabilityEventEnvelope.toBreadcrumb(): StabilityBreadcrumb {
    val action = context.action
    val category = when {
        eventName.startsWith("stability_action_") -> "action"
        eventName.startsWith("stability_state_") -> "state"
        else -> "custom"
    }
    val event = when (eventName) {
        "stability_action_start" -> "action.start"
        "stability_action_terminal" -> "action.terminal"
        "stability_state_transition" -> "state.transition"
        "stability_state_issue" -> "state.issue"
        else -> "custom.event"
    }
    val summary = when {
        event.startsWith("action.") -> listOfNotNull(action?.module, action?.scene, action?.actionType, categories["result"]).joinToString("/")
        event.startsWith("state.") -> listOfNotNull(categories["machine_id"], categories["from_state"], categories["event"], categories["to_state"]).joinToString("/")
        else -> eventName
    }.ifBlank { eventName }
    return StabilityBreadcrumb(
        category = category,
        event = event,
        summary = summary,
        timestampMillis = eventTimeMillis,
        attributes = buildMap {
            put("event_name", eventName)
            if (action != null) {
                put("action_id", action.actionId)
                action.operationId?.let { put("operation_id", it) }
                put("module", action.module)
                put("scene", action.scene)
                put("action_type", action.actionType)
                action.flowName?.let { put("flow_name", it) }
            }
            listOf("result", "machine_id", "machine_version", "from_state", "event", "to_state", "snapshot_state", "snapshot_revision", "transition_outcome", "state_path").forEach { key ->
                categories[key]?.let { put(key, it) }
            }
            listOf("duration_ms", "state_revision", "request_generation", "account_generation").forEach { key ->
                metrics[key]?.let { put(key, it.toString()) }
            }
        },
    )
}

private fun StabilityCommand.PageView.toBreadcrumb() = StabilityBreadcrumb("navigation", "navigation.pageview", page.route, timestampMillis, mapOf("route" to page.route, "view_id" to page.viewId, "foreground" to page.foreground.toString()))
private fun StabilityCommand.ReportError.toBreadcrumb() = StabilityBreadcrumb("error", "error.${error.source.type.ifBlank { "manual" }}", "${error.name}: ${error.message}", timestampMillis, mapOf("error_event_id" to eventId, "action_id" to actionId, "operation_id" to operationId))

internal fun randomSessionId(): String = newStabilityId()

/**
 * 性能类 payload 不生成指纹（返回 null），其余返回编码后的事件。
 */
internal fun eventFingerprint(type: String, payload: JsonObject, encodedEvent: String): String? = if (type == "performance" && isPerformancePayload(payload)) null else encodedEvent
internal fun isPerformancePayload(payload: JsonObject): Boolean {
    val perfType = payload["type"]?.jsonPrimitive?.content
    // A payload counts as performance only with type "perf", a non-blank name and a primitive
    // value.
    return perfType == "perf" && !payload["name"]?.jsonPrimitive?.content.isNullOrBlank() && payload["value"] is JsonPrimitive
}

internal fun QueuedEvent.performancePayload(): JsonObject? = runCatching {
    val root = Json.parseToJsonElement(encodedEvent).jsonObject
    // This returns null from the function for non-performance events. Parse failures also give
    // null through getOrNull.
    if (root["ev_type"]?.jsonPrimitive?.content != "performance") return null
    root["payload"]?.jsonObject?.takeIf { isPerformancePayload(it) }
}.getOrNull()

/**
 * 生成安全的会话 ID 摘要。
 */
internal fun String.safeSessionDigest(): String =
    fold(1125899906842597L) { h, c -> h * 31 + c.code }.toULong().toString(16).takeLast(12)

internal fun StabilityIssueType.isFatal(): Boolean = when (this) {
    StabilityIssueType.CRASH, StabilityIssueType.OOM, StabilityIssueType.ANR, StabilityIssueType.PROCESS_EXIT -> true
    else -> false
}

internal fun Map<String, String>.stabilityRecoveryState(): String = when {
    this["recovered_after_crash"] == "true" -> "after_crash"
    // If both flags are set, after_crash takes precedence.
    this["recovered_after_process_exit"] == "true" -> "after_process_exit"
    else -> "none"
}
