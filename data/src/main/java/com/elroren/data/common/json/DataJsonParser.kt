/*
 * Reads JSON by recursive descent over one string, and every method moves the shared cursor index
 * past what it accepts. parse reads a single value and then allows only whitespace to remain;
 * parseObject also requires that value to be an object. Failures raise IllegalStateException
 * through check and error, or NumberFormatException from a bad unicode escape. Numbers stay as
 * their source text. Since index is never reset, a second parse call starts where the first one
 * stopped.
 */
package com.elroren.data.common.json

internal class DataJsonParser(private val text: String) {
    private var index = 0

    fun parse(): DataJsonValue {
        val value = parseValue()
        skipWhitespace()
        // For "{} x" the value parses, but the leftover x fails here.
        check(index == text.length) { "Unexpected trailing JSON content" }
        return value
    }

    fun parseObject(): DataJsonValue.ObjectValue = parse() as? DataJsonValue.ObjectValue
        ?: error("Expected JSON object")

    private fun parseValue(): DataJsonValue {
        skipWhitespace()
        check(index < text.length) { "Unexpected end of JSON" }
        // Any other character is tried as a number, so stray text fails in consumeDigits.
        return when (text[index]) {
            '{' -> parseJsonObject()
            '[' -> parseArray()
            '"' -> DataJsonValue.StringValue(parseString())
            't' -> {
                consumeLiteral("true")
                DataJsonValue.BooleanValue(true)
            }
            'f' -> {
                consumeLiteral("false")
                DataJsonValue.BooleanValue(false)
            }
            'n' -> {
                consumeLiteral("null")
                DataJsonValue.NullValue
            }
            else -> parseNumber()
        }
    }

    private fun parseJsonObject(): DataJsonValue.ObjectValue {
        consume('{')
        skipWhitespace()
        if (consumeIf('}')) return DataJsonValue.ObjectValue(emptyMap())
        val fields = linkedMapOf<String, DataJsonValue>()
        while (true) {
            skipWhitespace()
            // Keys must be quoted strings, so a trailing comma as in {"a":1,} fails here.
            val key = parseString()
            skipWhitespace()
            consume(':')
            // A repeated key overwrites the earlier value and keeps the position where it first
            // appeared.
            fields[key] = parseValue()
            skipWhitespace()
            if (consumeIf('}')) return DataJsonValue.ObjectValue(fields)
            consume(',')
        }
    }

    private fun parseArray(): DataJsonValue.ArrayValue {
        consume('[')
        skipWhitespace()
        if (consumeIf(']')) return DataJsonValue.ArrayValue(emptyList())
        val values = mutableListOf<DataJsonValue>()
        while (true) {
            values += parseValue()
            skipWhitespace()
            if (consumeIf(']')) return DataJsonValue.ArrayValue(values)
            // A trailing comma as in [1,] fails when the next parseValue reads ']' as a number.
            consume(',')
        }
    }

    private fun parseString(): String {
        consume('"')
        val result = StringBuilder()
        while (index < text.length) {
            // Post-increment moves past the character first, so parseEscape reads the character
            // after the backslash.
            val char = text[index++]
            when {
                char == '"' -> return result.toString()
                char != '\\' -> result.append(char)
                else -> result.append(parseEscape())
            }
        }
        error("Unterminated JSON string")
    }

    private fun parseEscape(): Char {
        val escaped = text.getOrNull(index++) ?: error("Unterminated JSON escape")
        return when (escaped) {
            '"', '\\', '/' -> escaped
            'b' -> '\b'
            'f' -> '\u000C'
            'n' -> '\n'
            'r' -> '\r'
            't' -> '\t'
            'u' -> parseUnicodeEscape()
            else -> error("Invalid JSON escape: $escaped")
        }
    }

    private fun parseUnicodeEscape(): Char {
        check(index + 4 <= text.length) { "Invalid JSON unicode escape" }
        val code = text.substring(index, index + 4).toInt(16)
        index += 4
        return code.toChar()
    }

    private fun parseNumber(): DataJsonValue.NumberValue {
        val start = index
        // Accepts "-1.5e+3" whole, but ".5" and "1." fail because each digit run needs at least
        // one digit.
        if (text.getOrNull(index) == '-') index++
        consumeDigits()
        if (text.getOrNull(index) == '.') {
            index++
            consumeDigits()
        }
        val exponent = text.getOrNull(index)
        if (exponent == 'e' || exponent == 'E') {
            index++
            val sign = text.getOrNull(index)
            if (sign == '+' || sign == '-') index++
            consumeDigits()
        }
        check(index > start) { "Invalid JSON number" }
        return DataJsonValue.NumberValue(text.substring(start, index))
    }

    private fun consumeDigits() {
        val start = index
        while (text.getOrNull(index)?.isDigit() == true) index++
        check(index > start) { "Expected JSON digit" }
    }

    private fun consumeLiteral(literal: String) {
        // "nul" fails here; trailing letters as in "nullx" are caught by the caller's next
        // separator or end check.
        check(text.startsWith(literal, startIndex = index)) { "Expected JSON literal $literal" }
        index += literal.length
    }

    private fun consume(expected: Char) {
        check(text.getOrNull(index) == expected) { "Expected JSON '$expected'" }
        index++
    }

    private fun consumeIf(expected: Char): Boolean {
        if (text.getOrNull(index) != expected) return false
        index++
        return true
    }

    private fun skipWhitespace() {
        while (text.getOrNull(index)?.isWhitespace() == true) index++
    }
}
