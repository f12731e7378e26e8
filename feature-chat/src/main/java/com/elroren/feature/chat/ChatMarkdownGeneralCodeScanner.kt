/*
 * Breaks a source string into highlighting tokens, each a start, an end and a kind, for any
 * language described by a ChatMarkdownGeneralCodeSpec. scan walks the text once with a shared
 * cursor and looks at the current character to choose a helper. That helper moves index past one
 * construct and records it through addToken, while whitespace and unmatched characters only move
 * the cursor. Flags shared between helpers track whether the cursor is at the first non-blank
 * character of a line and whether the last keyword announced a declaration or a type. A bracket
 * stack supplies the nesting depth. The state is never reset, so a second scan call returns the
 * same list without rescanning.
 */
package com.elroren.feature.chat

class ChatMarkdownGeneralCodeScanner(
    private val code: String,
    private val spec: ChatMarkdownGeneralCodeSpec
) {
    /**
     * Tokens come out in increasing start order and never overlap, because index only moves
     * forward. Identifiers with no kind and plain punctuation get no token.
     */
    private val tokens = mutableListOf<ChatMarkdownCodeToken>()
    private var index = 0
    /**
     * Set after a line break and cleared by most constructs, but comments leave it as it is. This
     * lets a directive after a block comment on the same line still be recognised.
     */
    private var atLineContentStart = true
    /**
     * Set by a declaration keyword and consumed by the next identifier that is not a keyword.
     */
    private var expectsDeclaration = false
    private var expectsType = false
    /**
     * Only its size is read, so brackets are never matched by type.
     */
    private val brackets = mutableListOf<Char>()

    fun scan(): List<ChatMarkdownCodeToken> {
        while (index < code.length) {
            // The first matching prefix in spec order wins, so a longer prefix listed after a
            // shorter one with the same start is never chosen.
            val lineCommentPrefix = startsWithAny(code, spec.lineCommentPrefixes, index)
            when {
                code[index] == '\n' || code[index] == '\r' -> {
                    index += 1
                    atLineContentStart = true
                }
                code[index] == ' ' || code[index] == '\t' -> {
                    index += 1
                }
                // Checked before comments and annotations, so a prefix character at line start
                // takes the whole line as a directive even if it is also an annotation prefix.
                spec.preprocessorPrefix != null &&
                    code[index] == spec.preprocessorPrefix &&
                    atLineContentStart -> scanPreprocessor()
                lineCommentPrefix != null -> scanLineComment(lineCommentPrefix)
                spec.blockCommentEnd != null && code.startsWith(spec.blockCommentStart, index) ->
                    scanBlockComment()
                // Triple quotes are tested before single quotes, so three quotes are not read as
                // an empty string followed by a new one.
                spec.tripleStringQuotes.any { quote ->
                    code[index] == quote &&
                        code.startsWith("" + quote + quote + quote, index)
                } -> scanTripleQuotedString(code[index])
                code[index] in spec.stringQuotes -> scanQuotedString(code[index])
                code[index] in spec.annotationPrefixes -> scanAnnotation(code[index])
                code[index] == '-' && code.getOrNull(index + 1) == '>' -> scanArrow()
                code[index].isDigit() -> scanNumber()
                isGeneralCodeIdentifierStart(code[index], spec.allowDollarIdentifier) -> scanIdentifier()
                code[index] in GeneralOpeningBrackets || code[index] in GeneralClosingBrackets -> scanBracket()
                else -> {
                    atLineContentStart = false
                    index += 1
                }
            }
        }
        return tokens
    }

    private fun scanPreprocessor() {
        val start = index
        // The directive runs to the end of the line, which swallows any trailing comment into the
        // same token.
        while (index < code.length && code[index] != '\n' && code[index] != '\r') {
            index += 1
        }
        addToken(start, index, ChatMarkdownCodeTokenKind.Annotation)
    }

    private fun scanLineComment(prefix: String) {
        val start = index
        index += prefix.length
        while (index < code.length && code[index] != '\n' && code[index] != '\r') {
            index += 1
        }
        addToken(start, index, ChatMarkdownCodeTokenKind.Comment)
    }

    private fun scanBlockComment() {
        val start = index
        index += spec.blockCommentStart.length
        val end = spec.blockCommentEnd ?: return
        // An unterminated comment extends to the end of the text.
        while (index < code.length && !code.startsWith(end, index)) {
            index += 1
        }
        if (index < code.length) {
            index += end.length
        }
        addToken(start, index, ChatMarkdownCodeTokenKind.Comment)
    }

    private fun scanTripleQuotedString(quote: Char) {
        val start = index
        val delimiter = "" + quote + quote + quote
        index += delimiter.length
        while (index < code.length && !code.startsWith(delimiter, index)) {
            index += 1
        }
        if (index < code.length) {
            index += delimiter.length
        }
        addToken(start, index, ChatMarkdownCodeTokenKind.String)
        atLineContentStart = false
    }

    private fun scanQuotedString(quote: Char) {
        val start = index
        index += 1
        var escaping = false
        // A backslash skips the next character, so an escaped quote does not close the string. A
        // line break ends an unclosed string and is included in the token.
        while (index < code.length) {
            val char = code[index++]
            if (escaping) {
                escaping = false
                continue
            }
            if (char == '\\') {
                escaping = true
                continue
            }
            if (char == quote || char == '\n' || char == '\r') {
                break
            }
        }
        addToken(start, index, ChatMarkdownCodeTokenKind.String)
        atLineContentStart = false
    }

    private fun scanAnnotation(prefix: Char) {
        val start = index
        index += 1
        val nameStart = index
        while (index < code.length &&
            isGeneralCodeIdentifierPart(code[index], spec.allowDollarIdentifier, spec.extraIdentifierPartChars)
        ) {
            index += 1
        }
        // For '#' with no name following, everything up to whitespace is taken. For example,
        // "#!/bin/sh" becomes one Annotation token.
        if (index == nameStart && prefix == '#') {
            while (index < code.length && !code[index].isWhitespace()) {
                index += 1
            }
        }
        addToken(start, index, ChatMarkdownCodeTokenKind.Annotation)
        atLineContentStart = false
    }

    private fun scanArrow() {
        addToken(index, index + 2, ChatMarkdownCodeTokenKind.Keyword)
        index += 2
        atLineContentStart = false
    }

    private fun scanNumber() {
        val start = index
        index += 1
        while (index < code.length) {
            val char = code[index]
            // Letters are accepted so that forms like 0x1F, 10L or 1.5f stay in one token.
            if (char.isLetterOrDigit() || char == '_' || char == '.') {
                index += 1
                continue
            }
            // A sign is only accepted right after an exponent marker. So "1e-5" is one token,
            // while "1-2" stops before the '-'.
            if ((char == '+' || char == '-') && isGeneralExponentMarker(code[index - 1])) {
                index += 1
                continue
            }
            break
        }
        addToken(start, index, ChatMarkdownCodeTokenKind.Number)
        atLineContentStart = false
    }

    private fun scanIdentifier() {
        val start = index
        index += 1
        while (index < code.length &&
            isGeneralCodeIdentifierPart(code[index], spec.allowDollarIdentifier, spec.extraIdentifierPartChars)
        ) {
            index += 1
        }
        val text = code.substring(start, index)
        // Set lookups use the normalized text, while the token span covers the raw text.
        val normalized = spec.normalize(text)
        // The lookahead skips line breaks too, so "foo\n(" is still a Function.
        val nextIndex = indexOfNextGeneralNonWhitespace(code, index)
        val nextChar = code.getOrNull(nextIndex)
        // A keyword beats a pending declaration, and a pending declaration beats '('. In "fun
        // foo(", if "fun" is in both keywords and declarationKeywords, "foo" becomes a
        // Declaration, not a Function.
        val tokenKind = when {
            normalized in spec.keywords -> ChatMarkdownCodeTokenKind.Keyword
            expectsDeclaration -> ChatMarkdownCodeTokenKind.Declaration
            expectsType || normalized in spec.types -> ChatMarkdownCodeTokenKind.Type
            nextChar == '(' -> ChatMarkdownCodeTokenKind.Function
            else -> null
        }
        if (tokenKind != null) {
            addToken(start, index, tokenKind)
        }
        when {
            normalized in spec.declarationKeywords -> {
                expectsDeclaration = true
                expectsType = false
            }
            normalized in spec.typeKeywords -> {
                expectsDeclaration = false
                expectsType = true
            }
            tokenKind == ChatMarkdownCodeTokenKind.Declaration -> expectsDeclaration = false
            tokenKind == ChatMarkdownCodeTokenKind.Type -> expectsType = false
        }
        atLineContentStart = false
    }

    private fun scanBracket() {
        val char = code[index]
        // An opener's depth is the stack size before the push, and a closer's depth is the size
        // minus one before the pop, so both halves of a pair get the same depth. In "([])", both
        // parentheses get 0 and both square brackets get 1. An unmatched closer gets 0 and leaves
        // the stack empty.
        val depth = if (char in GeneralOpeningBrackets) {
            val currentDepth = brackets.size
            brackets.add(char)
            currentDepth
        } else {
            val currentDepth = (brackets.size - 1).coerceAtLeast(0)
            if (brackets.isNotEmpty()) {
                brackets.removeAt(brackets.lastIndex)
            }
            currentDepth
        }
        addToken(index, index + 1, generalCodeBracketTokenKind(depth))
        index += 1
        atLineContentStart = false
    }

    private fun addToken(start: Int, end: Int, kind: ChatMarkdownCodeTokenKind) {
        // Zero-length spans are dropped.
        if (start < end) {
            tokens += ChatMarkdownCodeToken(start, end, kind)
        }
    }
}
