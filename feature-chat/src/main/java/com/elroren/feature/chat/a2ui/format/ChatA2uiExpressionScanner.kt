package com.elroren.feature.chat.a2ui.format

internal class ChatA2uiExpressionScanner(
    val input: String,
) {
    var position: Int = 0
        private set

    val isAtEnd: Boolean
        get() = position >= input.length

    fun peek(offset: Int = 0): Char = input.getOrElse(position + offset) { '\u0000' }

    /**
     * The count is clamped to the remaining input, so the returned text can be shorter than count,
     * or empty at the end.
     */
    fun advance(count: Int = 1): String {
        val start = position
        position = (position + count).coerceAtMost(input.length)
        return input.substring(start, position)
    }

    fun match(expected: Char): Boolean {
        if (peek() != expected) return false
        advance()
        return true
    }

    fun matches(expected: String): Boolean = input.startsWith(expected, position)

    /**
     * The keyword must end at a word boundary, so "trueish" and "null_x" do not match and leave
     * the cursor where it was.
     */
    fun matchesKeyword(keyword: String): Boolean {
        if (!input.startsWith(keyword, position)) return false
        val next = peek(keyword.length)
        if (next.isLetterOrDigit() || next == '_') return false
        advance(keyword.length)
        return true
    }

    fun skipWhitespace() {
        while (!isAtEnd && peek().isWhitespace()) {
            advance()
        }
    }

    /**
     * Paths may also contain /, ., _ and -. Both scan methods return an empty string without
     * moving when the first character does not qualify.
     */
    fun scanPathOrIdentifier(): String {
        val start = position
        while (!isAtEnd && (peek().isLetterOrDigit() || peek() == '/' || peek() == '.' || peek() == '_' || peek() == '-')) {
            advance()
        }
        return input.substring(start, position)
    }

    fun scanIdentifier(): String {
        val start = position
        while (!isAtEnd && (peek().isLetterOrDigit() || peek() == '_')) {
            advance()
        }
        return input.substring(start, position)
    }
}
