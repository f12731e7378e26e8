/*
 * Splits a JSON-like source string into highlight tokens in one left-to-right pass. scan looks at
 * the character under the shared cursor and hands off to a helper, which moves the cursor past one
 * construct and records its span; characters that match no case are skipped. The token list and
 * the bracket stack live on the instance, so a second scan call does not rescan and returns the
 * same list.
 */
package com.elroren.feature.chat

class JsonCodeScanner(private val code: String) {

    private val tokens = mutableListOf<ChatMarkdownCodeToken>()
    /**
     * Stack of bracket characters that are still open, used only to work out nesting depth.
     */
    private val brackets = mutableListOf<Char>()
    /**
     * Shared cursor; every scan helper moves it forward at least one character, which is what lets
     * the loop in scan finish.
     */
    private var index = 0

    fun scan(): List<ChatMarkdownCodeToken> {
        while (index < code.length) {
            when {
                code.startsWith("//", index) -> scanLineComment()
                code.startsWith("/*", index) -> scanBlockComment()
                code[index] == '"' -> scanString()
                // A lone '-' with no digits after it still becomes a one-character Number token.
                code[index] == '-' || code[index].isDigit() -> scanNumber()
                code[index].isLetter() -> scanLiteral()
                code[index] in JsonOpeningBrackets || code[index] in JsonClosingBrackets -> scanBracket()
                else -> index += 1
            }
        }
        return tokens
    }

    /**
     * A backslash makes the next character literal, so \" does not end the string; an unterminated
     * string runs to the end of input.
     */
    private fun scanString() {
        val start = index
        index += 1
        var escaped = false
        while (index < code.length) {
            val character = code[index++]
            when {
                escaped -> escaped = false
                character == '\\' -> escaped = true
                character == '"' -> break
            }
        }
        // A string followed by ':' is an object key.
        val nextIndex = indexOfNextGeneralNonWhitespace(code, index)
        val kind = if (code.getOrNull(nextIndex) == ':') {
            ChatMarkdownCodeTokenKind.Declaration
        } else {
            ChatMarkdownCodeTokenKind.String
        }
        // The span includes both quotes, because index has already moved past the closing one.
        addToken(start, index, kind)
    }

    /**
     * Reads an optional minus, integer digits, an optional fraction and an optional exponent; for
     * example, -1.5e+3 becomes one Number token of length 7, and 1e becomes a token of length 2.
     */
    private fun scanNumber() {
        val start = index
        if (code[index] == '-') index += 1
        while (index < code.length && code[index].isDigit()) index += 1
        if (code.getOrNull(index) == '.') {
            index += 1
            while (index < code.length && code[index].isDigit()) index += 1
        }
        if (code.getOrNull(index)?.let { it == 'e' || it == 'E' } == true) {
            index += 1
            if (code.getOrNull(index)?.let { it == '+' || it == '-' } == true) index += 1
            while (index < code.length && code[index].isDigit()) index += 1
        }
        addToken(start, index, ChatMarkdownCodeTokenKind.Number)
    }

    private fun scanLiteral() {
        val start = index
        index += 1
        // A word not found in JsonLiterals is consumed but gives no token, so it stays
        // unhighlighted.
        while (index < code.length && code[index].isLetter()) index += 1
        if (code.substring(start, index) in JsonLiterals) {
            addToken(start, index, ChatMarkdownCodeTokenKind.Keyword)
        }
    }

    private fun scanLineComment() {
        val start = index
        index += 2
        // Stops before the line break, so the newline is not part of the comment span.
        while (index < code.length && code[index] != '\n' && code[index] != '\r') index += 1
        addToken(start, index, ChatMarkdownCodeTokenKind.Comment)
    }

    private fun scanBlockComment() {
        val start = index
        index += 2
        while (index < code.length && !code.startsWith("*/", index)) index += 1
        // An unclosed block comment runs to the end of input; this guard keeps index from going
        // past code.length.
        if (index < code.length) index += 2
        addToken(start, index, ChatMarkdownCodeTokenKind.Comment)
    }

    private fun scanBracket() {
        val character = code[index]
        // Nesting depth picks the bracket colour.
        val depth = if (character in JsonOpeningBrackets) {
            brackets.size.also { brackets += character }
        } else {
            (brackets.size - 1).coerceAtLeast(0).also {
                if (brackets.isNotEmpty()) brackets.removeAt(brackets.lastIndex)
            }
        }
        addToken(index, index + 1, generalCodeBracketTokenKind(depth))
        index += 1
    }

    private fun addToken(start: Int, endExclusive: Int, kind: ChatMarkdownCodeTokenKind) {
        // Zero-length spans are never recorded.
        if (start < endExclusive) tokens += ChatMarkdownCodeToken(start, endExclusive, kind)
    }
}
