/*
 * Reads JSON text into a small value tree and offers null-returning accessors over it.
 * parseVideoJsonObjectOrNull runs VideoJsonParser once over the whole text and turns any failure
 * into null. The parser is a recursive descent reader that moves one shared index forward, and
 * each body method consumes its own opening and closing marks. The accessors look fields up by
 * name and give null for a missing field or one of the wrong kind. They read strings and numbers
 * through asText.
 */
package com.elroren.feature.video

internal fun parseVideoJsonObjectOrNull(text: String): VideoJsonValue.ObjectValue? {
    // Any throw becomes null here, whether from malformed text, a top level that is not an object,
    // trailing content, or an index running past the end.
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

/**
 * Quoted text is read too, so "42" in quotes gives 42. A boolean field gives null, because "true"
 * parses as neither a Long nor a Double.
 */
internal fun VideoJsonValue.ObjectValue.longValue(name: String): Long? {
    // Integers are read exactly; other text is parsed through Double so "12.0" and "1e3" work.
    // Fractions truncate: "3.9" gives 3.
    return fields[name]?.asText()?.let { it.toLongOrNull() ?: it.toDoubleOrNull()?.toLong() }
}

internal fun VideoJsonValue.ArrayValue.objectValues(): List<VideoJsonValue.ObjectValue> {
    // Elements that are not objects are dropped silently, and the rest keep their order.
    return values.mapNotNull { it as? VideoJsonValue.ObjectValue }
}

/**
 * Booleans become "true" or "false", so stringValue returns that text for a boolean field.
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

/**
 * A parsed JSON value. Numbers keep their source text, so the readers above decide how to read
 * them.
 */
internal sealed interface VideoJsonValue {
    data class StringValue(val value: String) : VideoJsonValue
    data class NumberValue(val value: String) : VideoJsonValue
    data class BooleanValue(val value: Boolean) : VideoJsonValue
    data object NullValue : VideoJsonValue
    data class ArrayValue(val values: List<VideoJsonValue>) : VideoJsonValue
    data class ObjectValue(val fields: Map<String, VideoJsonValue>) : VideoJsonValue
}

/** A strict JSON reader for one document; any malformed input throws. */
internal class VideoJsonParser(private val text: String) {
    /**
     * This cursor is shared by every parse method. Each method starts at it and leaves it just
     * past what it consumed. Nothing resets it, so one parser instance reads its text only once.
     */
    private var index = 0

    fun parseObject(): VideoJsonValue.ObjectValue {
        val value = parseValue() as? VideoJsonValue.ObjectValue ?: error("JSON object expected")
        skipWhitespace()
        require(index == text.length) { "Trailing JSON content at $index" }
        return value
    }

    private fun parseValue(): VideoJsonValue {
        skipWhitespace()
        require(index < text.length) { "Unexpected end of JSON" }
        return when (val c = text[index]) {
            '{' -> parseObjectBody()
            '[' -> parseArrayBody()
            '"' -> VideoJsonValue.StringValue(parseString())
            't' -> literal("true", VideoJsonValue.BooleanValue(true))
            'f' -> literal("false", VideoJsonValue.BooleanValue(false))
            'n' -> literal("null", VideoJsonValue.NullValue)
            else -> {
                // The number text is not checked here. Any run of digits and the characters +-.eE
                // is kept whole, for example "1e+5", and longValue later decides whether it reads
                // as a number.
                require(c == '-' || c.isDigit()) { "Unexpected '$c' at $index" }
                val start = index
                while (index < text.length && (text[index].isDigit() || text[index] in "+-.eE")) index++
                VideoJsonValue.NumberValue(text.substring(start, index))
            }
        }
    }

    private fun parseObjectBody(): VideoJsonValue.ObjectValue {
        // Consumes the opening brace. If a key appears twice, the later value replaces the earlier
        // one but keeps the first key's position in the LinkedHashMap.
        index++
        val fields = LinkedHashMap<String, VideoJsonValue>()
        skipWhitespace()
        if (peek() == '}') {
            index++
            return VideoJsonValue.ObjectValue(fields)
        }
        while (true) {
            skipWhitespace()
            // After a comma the next token must be a quoted name, so a trailing comma as in
            // {"a":1,} throws.
            require(peek() == '"') { "Field name expected at $index" }
            val name = parseString()
            skipWhitespace()
            expect(':')
            fields[name] = parseValue()
            skipWhitespace()
            if (peek() == ',') {
                index++
            } else {
                expect('}')
                return VideoJsonValue.ObjectValue(fields)
            }
        }
    }

    private fun parseArrayBody(): VideoJsonValue.ArrayValue {
        index++
        val values = mutableListOf<VideoJsonValue>()
        skipWhitespace()
        if (peek() == ']') {
            index++
            return VideoJsonValue.ArrayValue(values)
        }
        while (true) {
            // A trailing comma as in [1,] throws, because parseValue then finds ']', which is not
            // a valid value start.
            values += parseValue()
            skipWhitespace()
            if (peek() == ',') {
                index++
            } else {
                expect(']')
                return VideoJsonValue.ArrayValue(values)
            }
        }
    }

    private fun parseString(): String {
        expect('"')
        val out = StringBuilder()
        while (true) {
            require(index < text.length) { "Unterminated JSON string" }
            val c = text[index++]
            when (c) {
                '"' -> return out.toString()
                '\\' -> {
                    val escaped = text[index++]
                    when (escaped) {
                        'n' -> out.append('\n')
                        't' -> out.append('\t')
                        'r' -> out.append('\r')
                        'b' -> out.append('\b')
                        'f' -> out.append('\u000C')
                        'u' -> {
                            out.append(text.substring(index, index + 4).toInt(16).toChar())
                            index += 4
                        }
                        else -> out.append(escaped)
                    }
                }
                else -> out.append(c)
            }
        }
    }

    private fun literal(word: String, value: VideoJsonValue): VideoJsonValue {
        // The whole word must match, so "nul" throws. Extra letters after a match, as in "truex",
        // fail later at the caller's expect or at the trailing-content check.
        require(text.startsWith(word, index)) { "Unexpected literal at $index" }
        index += word.length
        return value
    }

    private fun expect(c: Char) {
        require(peek() == c) { "'$c' expected at $index" }
        index++
    }

    /**
     * Returns null past the end, so comparisons there fail a require instead of throwing an index
     * error.
     */
    private fun peek(): Char? = text.getOrNull(index)

    private fun skipWhitespace() {
        // Kotlin's isWhitespace accepts Unicode spaces as well as the four whitespace characters
        // that JSON allows.
        while (index < text.length && text[index].isWhitespace()) index++
    }
}
