/*
 * Turns loosely shaped chat JSON into A2UI instruction objects and reads listening-minute card
 * fields from them. toA2uiInstructionStream unwraps arrays, nested content and reply fields, and
 * JSON embedded in strings, using parseChatListeningJsonValueOrNull. That parser falls back to
 * extracting the first balanced object or array from surrounding text. The remaining extensions
 * read payloads whose keys may come in camelCase or snake_case through firstText and similar
 * helpers, and from them derive a card status, title and display time. Session status strings are
 * normalized to a fixed camelCase set, which defaultChatListeningStatusText maps to Chinese
 * labels.
 */
package com.elroren.feature.chat

import com.elroren.feature.chat.a2ui.format.formatA2uiDate

/**
 * Recursion through nested content and string-embedded JSON is capped by MaxA2uiEnvelopeDepth: a
 * call at depth 5 returns an empty list without inspecting anything.
 */
fun SimpleJsonValue.toA2uiInstructionStream(depth: Int = 0): List<SimpleJsonValue.ObjectValue> {
    if (depth > MaxA2uiEnvelopeDepth) return emptyList()
    // For an array, every object element is kept whether or not it holds an instruction, and
    // non-object elements are dropped.
    return when (this) {
        is SimpleJsonValue.ArrayValue -> values.mapNotNull { it as? SimpleJsonValue.ObjectValue }
        is SimpleJsonValue.ObjectValue -> {
            // An object holding a createSurface or updateDataModel field, under either spelling,
            // counts as a single instruction in its own right.
            if (
                hasAnyField("createSurface", "create_surface") ||
                hasAnyField("updateDataModel", "update_data_model")
            ) {
                listOf(this)
            } else {
                val messageData = objectValue("message_data")
                val reply = messageData?.values?.get("reply")
                // Candidates are tried in order: content, then message_data.reply, then
                // reply.content. Because the sequence is lazy, later candidates are never parsed
                // once one yields a non-empty list.
                val nestedJsonContents = listOfNotNull(
                    values["content"],
                    reply,
                    (reply as? SimpleJsonValue.ObjectValue)?.values?.get("content")
                )
                nestedJsonContents.asSequence()
                    .map { it.toA2uiInstructionStream(depth + 1) }
                    .firstOrNull { it.isNotEmpty() }
                    .orEmpty()
            }
        }
        is SimpleJsonValue.StringValue -> {
            // A string may hold JSON, either whole or embedded in prose, so it is parsed and the
            // result is unwrapped one level deeper.
            parseChatListeningJsonValueOrNull(value)?.toA2uiInstructionStream(depth + 1).orEmpty()
        }
        else -> emptyList()
    }
}

fun parseChatListeningJsonValueOrNull(source: String): SimpleJsonValue? {
    if (source.isBlank()) return null
    SimpleJsonParser(source).parseOrNull()?.let { return it }
    val json = extractFirstChatListeningJson(source) ?: return null
    // If the extracted text equals the whole source, the full parse above already failed on that
    // same text, so a second attempt is skipped.
    if (json == source) return null
    return SimpleJsonParser(json).parseOrNull()
}

// Finds the first balanced JSON object or array in the text, ignoring brackets inside string literals.
private fun extractFirstChatListeningJson(source: String): String? {
    // Scanning starts at the earlier of the first '{' and the first '['. For example, in "ok [1]
    // {}" it starts at index 3 and returns "[1]".
    val start = listOfNotNull(
        source.indexOf('{').takeIf { it >= 0 },
        source.indexOf('[').takeIf { it >= 0 }
    ).minOrNull() ?: return null
    val stack = ArrayList<Char>()
    var inString = false
    var escaped = false
    for (index in start until source.length) {
        val char = source[index]
        when {
            // The flag consumes exactly one character after a backslash inside a string, so \"
            // does not end the string.
            escaped -> escaped = false
            inString && char == '\\' -> escaped = true
            char == '"' -> inString = !inString
            inString -> Unit
            char == '{' -> stack.add('}')
            char == '[' -> stack.add(']')
            char == '}' || char == ']' -> {
                // A closer that does not match the innermost opener aborts the search with null;
                // no later candidate is tried.
                if (stack.lastOrNull() != char) return null
                stack.removeAt(stack.lastIndex)
                if (stack.isEmpty()) return source.substring(start, index + 1)
            }
        }
    }
    // Reaching the end with brackets still open means no balanced JSON was found.
    return null
}

/**
 * surfaceId is required and catalogId is optional, so a payload without an id yields null.
 */
fun SimpleJsonValue.ObjectValue.createSurfaceOrNull(): A2uiCreateSurface? {
    val payload = objectValue("createSurface") ?: objectValue("create_surface") ?: return null
    val surfaceId = payload.firstText("surfaceId", "surface_id") ?: return null
    return A2uiCreateSurface(
        surfaceId = surfaceId,
        catalogId = payload.firstText("catalogId", "catalog_id")
    )
}

/**
 * The payload's value must be an object; surfaceId may be missing.
 */
fun SimpleJsonValue.ObjectValue.updateDataModelOrNull(): A2uiUpdateDataModel? {
    val payload = objectValue("updateDataModel") ?: objectValue("update_data_model") ?: return null
    val value = payload.objectValue("value") ?: return null
    return A2uiUpdateDataModel(
        surfaceId = payload.firstText("surfaceId", "surface_id"),
        value = value
    )
}

/**
 * Null or blank input is false. Besides the exact ids, any id containing "listen" together with
 * "meeting" or "minute" matches; for example, "Listening_Minute_v2" lowercases to a string that
 * contains both.
 */
internal fun String?.isLikelyListeningCatalogId(): Boolean {
    val normalized = this?.trim()?.lowercase().orEmpty()
    if (normalized.isEmpty()) return false
    if (normalized in setOf(
            "listen_meeting",
            "listen-meeting",
            "listen_meeting_summary",
            "listen-meeting-summary",
            "listening_minute",
            "listening-minute",
            "listen_summary",
            "listen-summary",
            "coze_claw_listen_meeting",
            "coze-claw-listen-meeting",
            "coze_claw_listen_summary",
            "coze-claw-listen-summary"
        )
    ) return true
    if ("listen" in normalized && ("meeting" in normalized || "minute" in normalized)) return true
    return false
}

internal fun String?.isLikelyListeningSurfaceId(): Boolean {
    val normalized = this?.trim()?.lowercase().orEmpty()
    // Null normalizes to an empty string, which matches none of these tests.
    return normalized.startsWith("listen-") ||
        normalized.startsWith("listen_") ||
        "listen-meeting" in normalized ||
        "listen_meeting" in normalized ||
        "listening-meeting" in normalized ||
        "listening_meeting" in normalized
}

fun SimpleJsonValue.ObjectValue.firstText(vararg names: String): String? {
    // The order of names sets priority: the first key with a string value wins, and later keys are
    // ignored.
    return names.firstNotNullOfOrNull { stringValue(it) }
}

fun SimpleJsonValue.ObjectValue.firstArray(vararg names: String): List<SimpleJsonValue>? {
    return names.firstNotNullOfOrNull { arrayValue(it) }
}

internal fun SimpleJsonValue.ObjectValue.hasAnyField(vararg names: String): Boolean {
    return names.any { values.containsKey(it) }
}

/**
 * The status title also reads the plain "title" key. For example, an empty status with the title
 * "纪要生成失败" contains "失败" and resolves to Failed.
 */
fun SimpleJsonValue.ObjectValue.resolveListeningMinuteStatus(): ChatListeningMinuteCardStatus {
    val status = firstText(
        "status",
        "state",
        "postStatus",
        "post_status",
        "cardStatus",
        "card_status",
        "generateStatus",
        "generationStatus",
        "generation_status"
    )?.trim()?.lowercase().orEmpty()
    val statusTitle = firstText(
        "statusTitle",
        "status_title",
        "cardStatusTitle",
        "card_status_title",
        "title"
    )?.trim()?.lowercase().orEmpty()
    // An explicit status value is checked before any title hint. Among the hints, failure is
    // checked before generating and ready, so a failed hint wins even when other hints also match.
    if (status in MinuteFailedStatusValues) return ChatListeningMinuteCardStatus.Failed
    if (status in MinuteGeneratingStatusValues) return ChatListeningMinuteCardStatus.Generating
    if (status in MinuteReadyStatusValues) return ChatListeningMinuteCardStatus.Ready
    val hasFailedStatus = MinuteFailedStatusHints.any { it in statusTitle }
    if (hasFailedStatus) return ChatListeningMinuteCardStatus.Failed

    val hasGeneratingStatus = MinuteGeneratingStatusHints.any { it in statusTitle }
    if (hasGeneratingStatus) return ChatListeningMinuteCardStatus.Generating

    val hasReadyStatus = MinuteReadyStatusHints.any { it in statusTitle }
    // An audio URL alone is enough to count as Ready. With no hint and no URL, the default is
    // Generating.
    val hasAudioUrl = firstText("audioUrl", "audio_url", "meetingAudioUrl", "meeting_audio_url") != null
    return if (hasReadyStatus || hasAudioUrl) {
        ChatListeningMinuteCardStatus.Ready
    } else {
        ChatListeningMinuteCardStatus.Generating
    }
}

/**
 * When the card is not Ready, title may hold a status phrase, so summary and meeting title are
 * preferred, and a title equal to a known status phrase is skipped. For example, a Generating card
 * titled "旁听生成纪要中" with no summary falls back to "旁听录音纪要".
 */
fun SimpleJsonValue.ObjectValue.resolveListeningMinuteTitle(status: ChatListeningMinuteCardStatus): String {
    val title = firstText("title").orEmpty().trim()
    val meetingTitle = firstText("meetingTitle", "meeting_title", "topic", "name").orEmpty().trim()
    val summary = firstText("summary").orEmpty().trim()
    return if (status == ChatListeningMinuteCardStatus.Ready) {
        title.ifBlank { meetingTitle.ifBlank { summary.ifBlank { "旁听录音纪要" } } }
    } else {
        summary
            .ifBlank { meetingTitle }
            .ifBlank { title.takeUnless { it.isListeningMinuteStatusTitle() }.orEmpty() }
            .ifBlank { "旁听录音纪要" }
    }
}

private fun String.isListeningMinuteStatusTitle(): Boolean {
    return this in setOf("会议纪要已生成", "旁听生成纪要中", "纪要生成失败")
}

fun SimpleJsonValue.ObjectValue.resolveListeningMinuteDisplayTimeText(
    envelope: SimpleJsonValue.ObjectValue?
): String {
    // "time" appears in both key lists. So "time":"1700000000" is skipped here as bare digits and
    // then picked up below as a timestamp.
    MinuteDisplayTimeKeys.forEach { key ->
        val value = stringValue(key).orEmpty().trim()
        if (value.isNotEmpty() && !value.isListeningTimestampText()) return value
    }
    // Payload keys are tried before envelope keys. If neither yields a positive numeric value, the
    // result is an empty string.
    val timestampMillis = MinuteTimestampKeys.firstNotNullOfOrNull { key ->
        values[key]?.toListeningTimestampMillis()
    } ?: MinuteEnvelopeTimestampKeys.firstNotNullOfOrNull { key ->
        envelope?.values?.get(key)?.toListeningTimestampMillis()
    } ?: return ""
    return formatA2uiDate(SimpleJsonValue.NumberValue(timestampMillis.toString()), "yyyy/M/d HH:mm:ss")
}

/**
 * Bare digit strings 10 to 13 characters long are treated as raw timestamps, not display text.
 */
private fun String.isListeningTimestampText(): Boolean = length in 10..13 && all { it.isDigit() }

private fun SimpleJsonValue.toListeningTimestampMillis(): Long? {
    val value = when (this) {
        is SimpleJsonValue.NumberValue -> value.toLongOrNull()
        is SimpleJsonValue.StringValue -> value.trim().toLongOrNull()
        else -> null
    } ?: return null
    // Zero and negative values are treated as no timestamp.
    if (value <= 0L) return null
    // Values below 10^12 are taken as seconds. For example, 1700000000 becomes 1700000000000 ms,
    // while 13-digit values pass through unchanged.
    return if (value < MillisecondsTimestampThreshold) value * 1_000L else value
}

/**
 * These are compared as exact matches against the trimmed, lowercased status field.
 */
private val MinuteGeneratingStatusValues = setOf(
    "1",
    "2",
    "3",
    "4",
    "created",
    "creating",
    "generating",
    "loading",
    "pending",
    "pending_start",
    "pending_audio_upload",
    "pending_transcript",
    "pending_summary",
    "running"
)

private val MinuteFailedStatusValues = setOf(
    "6",
    "error",
    "fail",
    "failed",
    "failure"
)

private val MinuteReadyStatusValues = setOf(
    "5",
    "complete",
    "completed",
    "done",
    "ready",
    "success",
    "succeeded"
)

/**
 * Hint sets are matched as substrings of the lowercased status title, not as exact values.
 */
private val MinuteGeneratingStatusHints = setOf(
    "生成中",
    "处理中",
    "loading"
)

private val MinuteFailedStatusHints = setOf(
    "失败",
    "error",
    "failed"
)

private val MinuteReadyStatusHints = setOf(
    "已生成",
    "已完成",
    "complete",
    "done",
    "ready",
    "success"
)

/**
 * List order sets priority between keys that are present together.
 */
private val MinuteDisplayTimeKeys = listOf(
    "time",
    "displayTime",
    "display_time",
    "displayTimeText",
    "display_time_text",
    "timeText",
    "time_text"
)

private val MinuteTimestampKeys = listOf(
    "time",
    "timeMs",
    "time_ms",
    "timestamp",
    "createTime",
    "create_time",
    "create_time_ms"
)

private val MinuteEnvelopeTimestampKeys = listOf(
    "create_time_ms",
    "createTime",
    "create_time"
)

/**
 * 10^12 is the boundary between second and millisecond timestamps in toListeningTimestampMillis.
 */
private const val MillisecondsTimestampThreshold = 1_000_000_000_000L
const val MaxMinuteParticipantAvatars = 5

fun normalizeChatListeningSessionStatus(rawStatus: String?): String {
    // Underscores and hyphens are stripped and case is folded, so "PERMISSION_BLOCKED" and
    // "permission-blocked" both become "permissionBlocked". An unknown value is returned trimmed
    // and lowercased, with its separators kept.
    return when (rawStatus?.trim()?.replace("_", "")?.replace("-", "")?.lowercase().orEmpty()) {
        "idle" -> "idle"
        "checking" -> "checking"
        "permissionblocked" -> "permissionBlocked"
        "preparing" -> "preparing"
        "recording" -> "recording"
        "paused" -> "paused"
        "stopping" -> "stopping"
        "generating" -> "generating"
        "completed" -> "completed"
        "failed" -> "failed"
        "voiceprintrequired" -> "voiceprintRequired"
        "offlinerecording" -> "offlineRecording"
        else -> rawStatus?.trim()?.lowercase().orEmpty()
    }
}

/**
 * Matching is case-sensitive on the normalized names, so a raw "permission_blocked" falls through
 * to the generic label.
 */
fun defaultChatListeningStatusText(status: String): String {
    return when (status) {
        "idle" -> "待命"
        "checking" -> "启动中"
        "permissionBlocked" -> "需要授权"
        "preparing" -> "启动中"
        "recording" -> "正在旁听"
        "paused" -> "已暂停"
        "stopping" -> "停止中"
        "generating" -> "正在生成纪要"
        "completed" -> "已完成"
        "failed" -> "异常"
        "voiceprintRequired" -> "需要声纹"
        "offlineRecording" -> "本地录音中"
        else -> "旁听状态更新"
    }
}

/**
 * Allows depths 0 through 4 in toA2uiInstructionStream.
 */
private const val MaxA2uiEnvelopeDepth = 4
