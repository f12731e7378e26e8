/*
 * Reads typed fields from parsed SimpleJsonValue trees, parses raw text into them, evaluates
 * JavaScript-style truthiness and writes values back as compact JSON. Raw text is pre-screened by
 * its first non-whitespace character before SimpleJsonParser runs, and the accessors coerce
 * between strings, numbers and booleans, returning null on missing or mismatched values.
 */
package com.elroren.feature.chat

/**
 * Blank string or number text gives null, booleans become "true" or "false", and arrays, objects,
 * JSON null or a missing key give null.
 */
internal fun SimpleJsonValue.ObjectValue.stringValue(name: String): String? = when (val value = values[name]) {
    is SimpleJsonValue.StringValue -> value.value.takeIf { it.isNotBlank() }
    is SimpleJsonValue.NumberValue -> value.value.takeIf { it.isNotBlank() }
    is SimpleJsonValue.BooleanValue -> value.value.toString()
    else -> null
}

/**
 * Strings convert only when exactly "true" or "false", so "TRUE" or "yes" give null.
 */
internal fun SimpleJsonValue.ObjectValue.booleanValue(name: String): Boolean? = when (val value = values[name]) {
    is SimpleJsonValue.BooleanValue -> value.value
    is SimpleJsonValue.StringValue -> value.value.toBooleanStrictOrNull()
    else -> null
}

internal fun SimpleJsonValue.ObjectValue.arrayValue(name: String): List<SimpleJsonValue>? =
    (values[name] as? SimpleJsonValue.ArrayValue)?.values

internal fun SimpleJsonValue.ObjectValue.objectValue(name: String): SimpleJsonValue.ObjectValue? =
    values[name] as? SimpleJsonValue.ObjectValue

internal fun parseChatA2uiJsonObjectOrNull(raw: String): SimpleJsonValue.ObjectValue? =
    parseChatSimpleJsonOrNull(raw) as? SimpleJsonValue.ObjectValue

internal fun parseChatSimpleJsonOrNull(raw: String): SimpleJsonValue? {
    val trimmedStart = raw.indexOfFirst { !it.isWhitespace() }
    // Text such as "hello" or all-whitespace input returns null without invoking the parser.
    if (trimmedStart == -1 || !raw[trimmedStart].canStartJsonValue()) return null
    return SimpleJsonParser(raw).parseOrNull()
}

/**
 * Number text is compared as a double, so "0" and "-0.0" are false; text that does not parse is
 * true when non-empty.
 */
internal fun SimpleJsonValue.a2uiJsTruthy(): Boolean {
    return when (this) {
        is SimpleJsonValue.BooleanValue -> value
        is SimpleJsonValue.NumberValue -> value.toDoubleOrNull()?.let { it != 0.0 }
            ?: value.isNotEmpty()
        is SimpleJsonValue.StringValue -> value.isNotEmpty()
        SimpleJsonValue.NullValue -> false
        is SimpleJsonValue.ArrayValue,
        is SimpleJsonValue.ObjectValue,
        -> true
    }
}

/**
 * Emits no whitespace; numbers keep their stored text and keys follow the map's iteration order.
 */
internal fun SimpleJsonValue.toCompactJsonString(): String = when (this) {
    is SimpleJsonValue.ObjectValue -> values.entries.joinToString(prefix = "{", postfix = "}", separator = ",") { (key, value) ->
        key.toCompactJsonString() + ":" + value.toCompactJsonString()
    }
    is SimpleJsonValue.ArrayValue -> values.joinToString(prefix = "[", postfix = "]", separator = ",") { it.toCompactJsonString() }
    is SimpleJsonValue.StringValue -> value.toCompactJsonString()
    is SimpleJsonValue.NumberValue -> value
    is SimpleJsonValue.BooleanValue -> value.toString()
    SimpleJsonValue.NullValue -> "null"
}

private fun String.toCompactJsonString(): String {
    return buildString {
        append('"')
        for (char in this@toCompactJsonString) {
            when (char) {
                '\\' -> append("\\\\")
                '"' -> append("\\\"")
                '\b' -> append("\\b")
                '\u000c' -> append("\\f")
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
        append('"')
    }
}

private fun Char.canStartJsonValue(): Boolean {
    return this == '{' ||
        this == '[' ||
        this == '"' ||
        this == 't' ||
        this == 'f' ||
        this == 'n' ||
        this == '-' ||
        this in '0'..'9'
}
