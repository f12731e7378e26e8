/*
 * Turns a chat message's JSON payload into typed video-project content (an action, images, videos
 * or audio) and merges several such contents of one type. It also provides audio playback helpers.
 * The resolver chooses the type, reads the matching object under message_data, and builds items
 * with small lenient readers that accept string, number or boolean JSON values. The merger keeps
 * the last content's own fields but gathers media from every content, removing duplicates by uri
 * or url. The remaining functions turn durations and positions into progress fractions and m:ss
 * text.
 */
package com.elroren.feature.chat

/**
 * Returns null when the JSON does not parse, message_data or the typed object is missing, no type
 * resolves, or the built content reports hasRenderableContent as false.
 */
internal fun resolveChatVideoProjectContent(rawContent: String, messageType: String? = null): ChatVideoProjectContent? {
    val root = parseChatA2uiJsonObjectOrNull(rawContent) ?: return null
    val messageData = root.objectValue("message_data") ?: return null
    // The explicit argument wins, then the payload's message_type, then the first enum entry whose
    // wire name is a key under message_data. When several keys are present, enum order decides.
    val type = ChatVideoProjectMessageType.fromWireName(messageType)
        ?: ChatVideoProjectMessageType.fromWireName(root.stringValue("message_type"))
        ?: ChatVideoProjectMessageType.entries.firstOrNull { messageData.objectValue(it.wireName) != null }
        ?: return null
    val typedData = messageData.objectValue(type.wireName) ?: return null
    val content = when (type) {
        ChatVideoProjectMessageType.Action -> ChatVideoProjectContent(
            type = type,
            action = toVideoProjectAction(typedData.stringValue("content").orEmpty()),
        )
        ChatVideoProjectMessageType.Image -> ChatVideoProjectContent(
            type = type,
            images = typedData.arrayValue("image_info_list").objectValues().map { item ->
                ChatVideoProjectImage(
                    uri = item.trimmedMediaSourceValue("uri"),
                    url = item.trimmedMediaSourceValue("url"),
                    width = item.intValue("width"),
                    height = item.intValue("height"),
                    status = item.mediaStatus(),
                    errorMessage = item.stringValue("error_msg").orEmpty(),
                    credit = item.doubleValue("credit") ?: 0.0,
                )
            },
        )
        ChatVideoProjectMessageType.Video -> ChatVideoProjectContent(
            type = type,
            videos = typedData.arrayValue("shot_video_info_list").objectValues().map { item ->
                ChatVideoProjectVideo(
                    uri = item.trimmedMediaSourceValue("uri"),
                    url = item.trimmedMediaSourceValue("url"),
                    coverUrl = item.trimmedMediaSourceValue("cover_url"),
                    durationMs = item.longValue("duration_ms") ?: 0L,
                    index = item.intValue("index"),
                    status = item.mediaStatus(),
                    errorMessage = item.stringValue("error_msg").orEmpty(),
                    queueMessage = item.stringValue("queue_msg").orEmpty(),
                    credit = item.doubleValue("credit") ?: 0.0,
                )
            },
            hint = typedData.stringValue("hint"),
        )
        ChatVideoProjectMessageType.Audio -> ChatVideoProjectContent(
            type = type,
            audios = typedData.arrayValue("audio_info_list").objectValues().map { item ->
                ChatVideoProjectAudio(
                    uri = item.trimmedMediaSourceValue("uri"),
                    url = item.trimmedMediaSourceValue("url"),
                    name = item.trimmedStringValue("name"),
                    durationMs = item.longValue("duration_ms") ?: 0L,
                    status = item.mediaStatus(),
                    errorMessage = item.stringValue("error_msg").orEmpty(),
                    credit = item.doubleValue("credit") ?: 0.0,
                )
            },
        )
    }
    return content.takeIf { it.hasRenderableContent }
}

/**
 * Returns null for an empty list, a first item with no type, or any item whose type differs from
 * the first.
 */
internal fun mergeChatVideoProjectContents(contents: List<ChatVideoProjectContent>): ChatVideoProjectContent? {
    val first = contents.firstOrNull() ?: return null
    val type = first.type ?: return null
    if (contents.any { it.type != type }) return null
    return when (type) {
        // Actions are not combined; the latest one replaces the earlier ones.
        ChatVideoProjectMessageType.Action -> contents.last()
        ChatVideoProjectMessageType.Image -> contents.last().copy(
            images = contents.flatMap { it.images }.distinctMediaBy { it.uri.ifBlank { it.url } },
        )
        ChatVideoProjectMessageType.Video -> contents.last().copy(
            videos = contents.flatMap { it.videos }.distinctMediaBy { it.uri.ifBlank { it.url } },
        )
        ChatVideoProjectMessageType.Audio -> contents.last().copy(
            audios = contents.flatMap { it.audios }.distinctMediaBy { it.uri.ifBlank { it.url } },
        )
    }
}

/**
 * The text is the trimmed tooltip if it is non-blank, otherwise the raw string untrimmed,
 * otherwise a fixed default. isWaiting is true only for an actual true value, so a missing or
 * non-boolean value gives false.
 */
private fun toVideoProjectAction(raw: String): ChatVideoProjectAction {
    val root = parseChatA2uiJsonObjectOrNull(raw)
    val tooltip = root?.objectValue("show_right_icon")?.stringValue("tooltip")
    val isWaiting = root?.objectValue("queue_progress")?.booleanValue("is_waiting") == true
    return ChatVideoProjectAction(
        text = tooltip?.trim()?.takeIf { it.isNotBlank() } ?: raw.takeIf { it.isNotBlank() } ?: "视频生成成功",
        isWaiting = isWaiting,
    )
}

private fun SimpleJsonValue.ObjectValue.mediaStatus(): ChatVideoProjectMediaStatus {
    // Only codes 0, 1 and 3 are mapped. Any other value, including 2, a missing status or an
    // unparsable one, counts as Succeeded.
    return when (intValue("status")) {
        0 -> ChatVideoProjectMediaStatus.Queued
        1 -> ChatVideoProjectMediaStatus.Processing
        3 -> ChatVideoProjectMediaStatus.Failed
        else -> ChatVideoProjectMediaStatus.Succeeded
    }
}

/**
 * Text is parsed as a double and truncated, so "12.9" gives 12, while "true" or "abc" gives null.
 */
private fun SimpleJsonValue.ObjectValue.longValue(name: String): Long? = textValue(values[name])?.toDoubleOrNull()?.toLong()

private fun SimpleJsonValue.ObjectValue.intValue(name: String): Int? = longValue(name)?.toInt()

private fun SimpleJsonValue.ObjectValue.doubleValue(name: String): Double? = textValue(values[name])?.toDoubleOrNull()

private fun SimpleJsonValue.ObjectValue.trimmedStringValue(name: String): String = stringValue(name).orEmpty().trim()

/**
 * http(s) sources have their scheme and host normalized, keeping the string unchanged if
 * normalization returns null. Other sources are only trimmed.
 */
private fun SimpleJsonValue.ObjectValue.trimmedMediaSourceValue(name: String): String = trimmedStringValue(name)
    .chatVideoProjectStableSource()

/**
 * A missing list becomes empty, and entries that are not objects are dropped silently.
 */
private fun List<SimpleJsonValue>?.objectValues(): List<SimpleJsonValue.ObjectValue> =
    orEmpty().filterIsInstance<SimpleJsonValue.ObjectValue>()

/**
 * Booleans become "true" or "false", so the numeric readers reject them. Arrays, objects and null
 * give null.
 */
private fun textValue(value: SimpleJsonValue?): String? = when (value) {
    is SimpleJsonValue.StringValue -> value.value
    is SimpleJsonValue.NumberValue -> value.value
    is SimpleJsonValue.BooleanValue -> value.value.toString()
    else -> null
}

private fun String.chatVideoProjectStableSource(): String = if (isHttpUrl()) {
    chatMarkdownNormalizeHttpSchemeAndHost() ?: this
} else {
    this
}

private fun String.isHttpUrl(): Boolean = startsWith("https://", ignoreCase = true) || startsWith("http://", ignoreCase = true)

// Items sharing a non-blank key keep the first position but take the latest value.
private fun <T> List<T>.distinctMediaBy(key: (T) -> String): List<T> {
    // Maps each key to its slot in result. For example, items keyed a, b, a2 where a2 shares a's
    // key produce [a2, b].
    val indexes = LinkedHashMap<String, Int>()
    val result = ArrayList<T>()
    forEach { item ->
        val value = key(item)
        // Blank keys are never deduplicated.
        if (value.isBlank()) {
            result += item
            return@forEach
        }
        val existingIndex = indexes[value]
        if (existingIndex == null) {
            indexes[value] = result.size
            result += item
        } else {
            result[existingIndex] = item
        }
    }
    return result
}

/**
 * Playback prefers url over uri, the reverse of the merge key order.
 */
internal fun ChatVideoProjectAudio.playbackSource(): String = url.ifBlank { uri }

/**
 * The index fallback keeps keys distinct when url, uri and name are all blank.
 */
internal fun ChatVideoProjectAudio.playbackKey(index: Int): String =
    playbackSource().ifBlank { name }.ifBlank { "audio-$index" }

/**
 * For example, 30000 of 60000 gives 0.5. Positions past the end clamp to 1, and negative positions
 * clamp to 0.
 */
internal fun videoProjectAudioProgress(positionMillis: Long, durationMillis: Long): Float {
    if (durationMillis <= 0L) return 0f
    return (positionMillis.toFloat() / durationMillis).coerceIn(0f, 1f)
}

/**
 * The fraction is clamped first, so 0.25 of 60000 gives 15000 and 1.5 gives 60000.
 */
internal fun videoProjectAudioPositionForFraction(durationMillis: Long, fraction: Float): Long {
    if (durationMillis <= 0L) return 0L
    return (durationMillis * fraction.coerceIn(0f, 1f)).toLong()
}

/**
 * Milliseconds are truncated to whole seconds and minutes never roll into hours. So 125000 gives
 * "2:05", 3700000 gives "61:40", and 999 gives "0:00".
 */
internal fun formatVideoProjectAudioDuration(durationMs: Long): String {
    if (durationMs <= 0L) return "0:00"
    val totalSeconds = durationMs / 1000L
    return "${totalSeconds / 60L}:${(totalSeconds % 60L).toString().padStart(2, '0')}"
}
