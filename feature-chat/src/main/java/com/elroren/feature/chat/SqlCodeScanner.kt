/*
 * Splits SQL source text into highlight tokens by moving one shared cursor from left to right.
 * scan drives the loop and hands each recognized construct to a helper, which advances index past
 * it and records a token with start and end offsets; characters no branch claims are skipped.
 * Brackets are kept on a stack so each gets a nesting depth. A second scan call adds nothing,
 * since index is already at the end.
 */
package com.elroren.feature.chat

import java.util.Locale

internal class SqlCodeScanner(
    private val code: String,
) {
    private var index = 0
    private val tokens = ArrayList<ChatMarkdownCodeToken>()
    private val brackets = ArrayList<Char>()

    /**
     * Comment openers are tested before quotes, numbers and words, so text inside a comment is
     * never split into other tokens. Each helper moves index itself, hence the continue after it.
     */
    fun scan(): List<ChatMarkdownCodeToken> {
        while (index < code.length) {
            when {
                code.startsWith("--", startIndex = index) -> {
                    scanLineComment()
                    continue
                }

                code.startsWith("/*", startIndex = index) -> {
                    scanBlockComment()
                    continue
                }

                code[index] == '\'' -> {
                    scanQuotedString(quote = '\'', kind = ChatMarkdownCodeTokenKind.String)
                    continue
                }

                // Double-quoted and backtick-quoted text is tagged Declaration, so only
                // single-quoted text becomes a String token.
                code[index] == '"' || code[index] == '`' -> {
                    scanQuotedString(quote = code[index], kind = ChatMarkdownCodeTokenKind.Declaration)
                    continue
                }

                // A number must start with a digit; in ".5" the dot is skipped and only 5 becomes
                // a Number token.
                code[index].isDigit() -> {
                    scanNumber()
                    continue
                }

                code[index].isSqlWordStart -> {
                    scanWord()
                    continue
                }

                code[index] in SqlOpeningBrackets || code[index] in SqlClosingBrackets -> {
                    scanBracket()
                    continue
                }
            }

            index += 1
        }
        return tokens
    }

    private fun scanLineComment() {
        val start = index
        index += 2
        while (index < code.length && code[index] != '\n' && code[index] != '\r') {
            index += 1
        }
        addToken(start, index, ChatMarkdownCodeTokenKind.Comment)
    }

    private fun scanBlockComment() {
        val start = index
        index += 2
        while (index < code.length && !code.startsWith("*/", startIndex = index)) {
            index += 1
        }
        // An unclosed block comment runs to the end of the code.
        if (index < code.length) index += 2
        addToken(start, index, ChatMarkdownCodeTokenKind.Comment)
    }

    private fun scanQuotedString(
        quote: Char,
        kind: ChatMarkdownCodeTokenKind,
    ) {
        val start = index
        index += 1
        while (index < code.length) {
            val current = code[index]
            if (current != quote) {
                index += 1
                continue
            }
            index += 1
            // A doubled quote is an escaped quote inside the literal.
            if (code.getOrNull(index) == quote) {
                index += 1
                continue
            }
            break
        }
        // Without a closing quote, the token covers the rest of the code.
        addToken(start, index, kind)
    }

    private fun scanNumber() {
        val start = index
        index += 1
        // Plus and minus are allowed after the first digit, so both "3e-5" and "1-2" form a single
        // Number token.
        while (index < code.length && (
                code[index].isDigit() ||
                    code[index] in ".eE+_-"
                )
        ) {
            index += 1
        }
        addToken(start, index, ChatMarkdownCodeTokenKind.Number)
    }

    private fun scanWord() {
        val start = index
        index += 1
        while (index < code.length && code[index].isSqlWordPart) {
            index += 1
        }
        val word = code.substring(start, index)
        // Locale.ROOT keeps the keyword lookup independent of the device locale.
        val upperWord = word.uppercase(Locale.ROOT)
        val nextIndex = indexOfNextGeneralNonWhitespace(code, index)
        val kind = when {
            upperWord in SqlKeywords -> ChatMarkdownCodeTokenKind.Keyword
            upperWord in SqlTypes -> ChatMarkdownCodeTokenKind.Type
            // Keywords and types are checked first, so they win even when a '(' follows; any other
            // word becomes a Function when '(' comes next, even after whitespace.
            code.getOrNull(nextIndex) == '(' -> ChatMarkdownCodeTokenKind.Function
            else -> ChatMarkdownCodeTokenKind.Declaration
        }
        addToken(start, index, kind)
    }

    private fun scanBracket() {
        val char = code[index]
        // An opener gets the stack size before its push, and a closer gets the size minus one
        // before its pop, so a pair shares one depth: "(( ))" gives 0, 1, 1, 0. A closer with an
        // empty stack gets depth 0.
        val depth = if (char in SqlOpeningBrackets) {
            val value = brackets.size
            brackets.add(char)
            value
        } else {
            val value = brackets.size.minus(1).coerceAtLeast(0)
            if (brackets.isNotEmpty()) brackets.removeAt(brackets.lastIndex)
            value
        }
        val start = index
        addToken(start, start + 1, generalCodeBracketTokenKind(depth))
        index += 1
    }

    private fun addToken(
        start: Int,
        end: Int,
        kind: ChatMarkdownCodeTokenKind,
    ) {
        if (start < end) tokens += ChatMarkdownCodeToken(start = start, end = end, kind = kind)
    }
}
