package com.elroren.data.achievement

import com.elroren.data.common.json.DataJsonValue
import com.elroren.data.common.json.parseDataJsonObjectOrNull

private const val StorageKey = "space-mobile.achievement-event-outbox-v1"

private const val MaxOutboxSize = 100

/**
 * 24 hours, which is 86,400,000 ms.
 */
private const val EventTtlMillis = 24L * 60L * 60L * 1_000L

private const val ReportEventKey = "common_browse"

private const val BaseRetryDelayMillis = 1_000L

private const val MaxRetryDelayMillis = 30_000L

private const val RetryMultiplier = 2L

private const val MaxRetryExponent = 5

/**
 * Delay doubles per attempt from 1 s: attempts 3 gives 8000 ms, and attempts 5 gives 32000, which
 * is capped to 30000. Negative attempts give 1000.
 */
internal fun retryDelayMillis(attempts: Int): Long {
    // Clamping the exponent keeps the Long multiplier from overflowing on large attempt counts.
    val boundedAttempts = attempts.coerceIn(0, MaxRetryExponent)
    var multiplier = 1L
    repeat(boundedAttempts) {
        multiplier *= RetryMultiplier
    }
    return (BaseRetryDelayMillis * multiplier).coerceAtMost(MaxRetryDelayMillis)
}

internal fun dedupeKey(uid: String, page: String): String = "$uid:$page"

/**
 * JSON is assembled by hand. Strings go through jsonEscaped, and numeric fields are written
 * unquoted.
 */
internal fun encodeOutboxState(state: AchievementOutboxState): String {
    val events = state.events.joinToString(separator = ",") { event ->
        """
        {"uid":"${event.uid.jsonEscaped()}","eventId":"${event.eventId.jsonEscaped()}","page":"${
            event.page.jsonEscaped()
        }","createdAtMillis":${event.createdAtMillis},"expiresAtMillis":${event.expiresAtMillis},"attempts":${event.attempts},"nextRetryAtMillis":${event.nextRetryAtMillis}}
        """.trimIndent()
    }
    val delivered = state.deliveredDedupeKeys.joinToString(separator = ",") { key ->
        "\"${key.jsonEscaped()}\""
    }
    return """{"events":[$events],"delivered":[$delivered]}"""
}

/**
 * Returns null when the text is not a JSON object or either array is missing. A single malformed
 * event or a non-string key is dropped instead.
 */
internal fun decodeOutboxState(raw: String): AchievementOutboxState? {
    val value = parseDataJsonObjectOrNull(raw) ?: return null
    val events = (value.fields["events"] as? DataJsonValue.ArrayValue)
        ?.values
        ?.mapNotNull { item ->
            val event = item as? DataJsonValue.ObjectValue ?: return@mapNotNull null
            event.toPendingEvent()
        }
        ?: return null
    val delivered = (value.fields["delivered"] as? DataJsonValue.ArrayValue)
        ?.values
        ?.mapNotNull { item -> (item as? DataJsonValue.StringValue)?.value }
        ?: return null
    return AchievementOutboxState(events = events, deliveredDedupeKeys = delivered)
}

private fun DataJsonValue.ObjectValue.toPendingEvent(): AchievementPendingBehaviorEvent? {
    return AchievementPendingBehaviorEvent(
        uid = stringField("uid") ?: return null,
        eventId = stringField("eventId") ?: return null,
        page = stringField("page") ?: return null,
        createdAtMillis = longField("createdAtMillis") ?: return null,
        expiresAtMillis = longField("expiresAtMillis") ?: return null,
        attempts = longField("attempts")?.toInt() ?: return null,
        nextRetryAtMillis = longField("nextRetryAtMillis") ?: return null,
    )
}

private fun DataJsonValue.ObjectValue.stringField(name: String): String? {
    return (fields[name] as? DataJsonValue.StringValue)?.value
}

/**
 * Accepts numbers or numeric strings, so a value stored either way decodes.
 */
private fun DataJsonValue.ObjectValue.longField(name: String): Long? {
    return when (val value = fields[name]) {
        is DataJsonValue.NumberValue -> value.value.toLongOrNull()
        is DataJsonValue.StringValue -> value.value.toLongOrNull()
        else -> null
    }
}

private fun String.jsonEscaped(): String {
    return buildString(length) {
        this@jsonEscaped.forEach { char ->
            when (char) {
                '\\' -> append("\\\\")
                '"' -> append("\\\"")
                '\b' -> append("\\b")
                '\u000C' -> append("\\f")
                '\n' -> append("\\n")
                '\r' -> append("\\r")
                '\t' -> append("\\t")
                else -> {
                    if (char.code < 0x20) {
                        append("\\u")
                        append(char.code.toString(16).padStart(4, '0'))
                    } else {
                        append(char)
                    }
                }
            }
        }
    }
}
