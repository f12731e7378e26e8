package com.elroren.launcher

import com.elroren.domain.auth.AccountSessionPhase
import com.elroren.domain.auth.AccountSessionSnapshot
import com.elroren.runtime.realtime.RealtimeEvent
import kotlinx.serialization.json.Json
import kotlinx.serialization.json.JsonElement
import kotlinx.serialization.json.JsonObject
import kotlinx.serialization.json.JsonPrimitive
import kotlinx.serialization.json.contentOrNull
import kotlinx.serialization.json.longOrNull

private const val AchievementCompletedEvent = "achievement_completed"
private const val AchievementRuntimeDiagnosticEvent = "achievement_runtime_diagnostic"
private const val UserActiveEventKey = "user_active"

internal fun parseAchievementCompletionEvent(
    event: RealtimeEvent,
): AchievementCompletionNoticeState? {
    val root = event.payload.toJsonObjectOrNull() ?: return null
    val payload = root["payload"].toPayloadObjectOrNull() ?: root
    val eventName = sequenceOf(
        event.event,
        root.stringValue("event"),
        root.stringValue("event_name"),
        payload.stringValue("event"),
        payload.stringValue("event_name"),
    ).firstOrNull { it == AchievementCompletedEvent } ?: return null
    if (eventName != AchievementCompletedEvent) return null
    val achievementId = payload.achievementId() ?: root.achievementId() ?: return null
    val reward = payload["reward"] as? JsonObject
    return AchievementCompletionNoticeState(
        id = achievementId,
        achievementName = payload.stringValue("achievement_name"),
        achievementDescription = payload.stringValue("achievement_description"),
        rewardAmount = reward?.longValue("amount"),
        rewardType = reward?.longValue("type"),
        achievementIcon = payload.stringValue("achievement_icon"),
        title = payload.stringValue("title"),
        content = payload.stringValue("content"),
    )
}

internal fun normalizedAchievementPage(route: String): String {
    val trimmed = route.trim()
    return if (trimmed.startsWith('/')) trimmed else "/$trimmed"
}

internal fun AccountSessionSnapshot.toAchievementRuntimeSession(): AchievementRuntimeSession? {
    if (phase != AccountSessionPhase.Authenticated) return null
    val uid = scope?.userId?.takeIf(String::isNotBlank)
        ?: identity?.userId?.takeIf(String::isNotBlank)
        ?: return null
    return AchievementRuntimeSession(uid = uid, generation = generation)
}

internal fun Long.nextGeneration(): Long =
    if (this == Long.MAX_VALUE) 1L else this + 1L

private fun String.toJsonObjectOrNull(): JsonObject? = runCatching {
    Json.parseToJsonElement(this) as? JsonObject
}.getOrNull()

private fun JsonElement?.toPayloadObjectOrNull(): JsonObject? = when (this) {
    is JsonObject -> this
    is JsonPrimitive -> contentOrNull?.toJsonObjectOrNull()
    else -> null
}

private fun JsonObject.stringValue(key: String): String? =
    (this[key] as? JsonPrimitive)
        ?.takeIf(JsonPrimitive::isString)
        ?.contentOrNull
        ?.takeIf(String::isNotBlank)

private fun JsonObject.achievementId(): String? {
    val primitive = this["achievement_id"] as? JsonPrimitive ?: return null
    val value = primitive.contentOrNull?.takeIf(String::isNotBlank) ?: return null
    return value.takeIf { primitive.isString || primitive.longOrNull != null }
}

private fun JsonObject.longValue(key: String): Long? =
    (this[key] as? JsonPrimitive)?.longOrNull
