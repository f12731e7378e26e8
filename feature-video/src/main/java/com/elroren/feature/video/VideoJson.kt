package com.elroren.feature.video

/**
 * Any parse failure yields null instead of throwing.
 */
internal fun parseVideoJsonObjectOrNull(text: String): VideoJsonValue.ObjectValue? {
    return runCatching { VideoJsonParser(text).parseObject() }.getOrNull()
}

internal fun VideoJsonValue.ObjectValue.objectValue(name: String): VideoJsonValue.ObjectValue? {
    return fields[name] as? VideoJsonValue.ObjectValue
}

internal fun VideoJsonValue.ObjectValue.arrayValue(name: String): VideoJsonValue.ArrayValue? {
    return fields[name] as? VideoJsonValue.ArrayValue
}

// Blank text and the literal "null" count as missing.
internal fun VideoJsonValue.ObjectValue.stringValue(name: String): String? {
    return fields[name]?.asText()?.takeIf { it.isNotBlank() && it != "null" }
}

internal fun VideoJsonValue.ObjectValue.longValue(name: String): Long? {
    // Parsed through Double so "12.0" and "1e3" work. Fractions truncate: "3.9" gives 3.
    return fields[name]?.asText()?.toDoubleOrNull()?.toLong()
}

internal fun VideoJsonValue.ArrayValue.objectValues(): List<VideoJsonValue.ObjectValue> {
    // Elements that are not objects are dropped.
    return values.mapNotNull { it as? VideoJsonValue.ObjectValue }
}

/**
 * Arrays and objects give null, so scalar accessors never read them.
 */
private fun VideoJsonValue.asText(): String? = when (this) {
    is VideoJsonValue.StringValue -> value
    is VideoJsonValue.NumberValue -> value
    is VideoJsonValue.BooleanValue -> value.toString()
    VideoJsonValue.NullValue -> null
    is VideoJsonValue.ArrayValue,
    is VideoJsonValue.ObjectValue,
    -> null
}
