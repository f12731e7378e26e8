/*
 * Splits CSS-like source into highlight tokens in one forward pass: scan() looks at the character
 * at index and hands off to one scanner method, which moves index past what it read and may record
 * a token through addToken. Flags enable '//' line comments and '$' variables, and '@' names
 * become declarations only when supportsPrefixedVariables is set. The brackets stack is shared by
 * all bracket tokens so each gets a depth-based kind. Text that no branch claims is skipped
 * without a token.
 */
package com.elroren.feature.chat

internal class ChatMarkdownCssCodeScanner(
    private val code: String,
    private val supportsLineComments: Boolean,
    private val supportsPrefixedVariables: Boolean,
) {
    /**
     * Read position; it only moves forward, so tokens come out ordered by start and never overlap.
     */
    private var index = 0
    private val tokens = mutableListOf<ChatMarkdownCodeToken>()
    /**
     * Opening brackets not yet closed, innermost last; its size is the current nesting depth.
     */
    private val brackets = mutableListOf<Char>()

    fun scan(): List<ChatMarkdownCodeToken> {
        while (index < code.length) {
            when {
                code.startsWith("/*", index) -> scanBlockComment()
                supportsLineComments && code.startsWith("//", index) -> scanLineComment()
                code[index] == '"' || code[index] == '\'' -> scanQuotedString(code[index])
                CssOpeningBrackets.contains(code[index]) || CssClosingBrackets.contains(code[index]) -> scanBracket()
                code[index] == '@' -> scanAtRuleOrVariable()
                code[index] == '$' && supportsPrefixedVariables -> scanPrefixedVariable()
                code[index] == '#' -> scanHash()
                code[index].isDigit() -> scanNumberWithUnit()
                code[index].isCssIdentifierStart() -> scanIdentifier()
                else -> index += 1
            }
        }
        return tokens
    }

    private fun scanBlockComment() {
        val start = index
        index += 2
        while (index < code.length && !code.startsWith("*/", index)) {
            index += 1
        }
        if (index < code.length) {
            index += 2
        }
        addToken(start, index, ChatMarkdownCodeTokenKind.Comment)
    }

    private fun scanLineComment() {
        val start = index
        index += 2
        // The line break is left out of the token.
        while (index < code.length && code[index] != '\n' && code[index] != '\r') {
            index += 1
        }
        addToken(start, index, ChatMarkdownCodeTokenKind.Comment)
    }

    private fun scanQuotedString(quote: Char) {
        val start = index
        index += 1
        var escaped = false
        while (index < code.length) {
            val current = code[index]
            index += 1
            // The character after a backslash is consumed without checks, so an escaped quote does
            // not end the string.
            if (escaped) {
                escaped = false
                continue
            }
            when (current) {
                '\\' -> escaped = true
                // The matching quote or a line break ends the string, and since index was already
                // advanced that character is inside the token; with neither, the token runs to the
                // end of the code.
                quote,
                '\n',
                '\r',
                -> break
            }
        }
        addToken(start, index, ChatMarkdownCodeTokenKind.String)
    }

    // The token kind depends on the nesting depth of the bracket.
    private fun scanBracket() {
        val current = code[index]
        // For "{ ( ) }" the depths are 0, 1, 1, 0. A closing bracket with an empty stack gets 0
        // and leaves the stack empty; bracket types are not matched against each other.
        val depth = if (CssOpeningBrackets.contains(current)) {
            brackets.size.also { brackets += current }
        } else {
            (brackets.size - 1).coerceAtLeast(0).also {
                if (brackets.isNotEmpty()) {
                    brackets.removeAt(brackets.lastIndex)
                }
            }
        }
        addToken(index, index + 1, cssBracketTokenKind(depth))
        index += 1
    }

    private fun scanAtRuleOrVariable() {
        val start = index
        index += 1
        while (index < code.length && code[index].isCssIdentifierPart()) {
            index += 1
        }
        // Declaration needs supportsPrefixedVariables and isColonIn accepting the position after
        // the name; otherwise the '@' name, such as "@media", is a Keyword.
        val kind = if (supportsPrefixedVariables && code.indexOfNextCssNonWhitespace(index).isColonIn(code)) {
            ChatMarkdownCodeTokenKind.Declaration
        } else {
            ChatMarkdownCodeTokenKind.Keyword
        }
        addToken(start, index, kind)
    }

    private fun scanPrefixedVariable() {
        val start = index
        index += 1
        while (index < code.length && code[index].isCssIdentifierPart()) {
            index += 1
        }
        addToken(start, index, ChatMarkdownCodeTokenKind.Declaration)
    }

    // A hash is a color literal only with a valid hex length in a value context; otherwise only '#' is skipped.
    private fun scanHash() {
        val start = index
        index += 1
        while (index < code.length && code[index].isHexDigit()) {
            index += 1
        }
        // Counts only the hex digits after '#': for "#fff" it is 3.
        val length = index - start - 1
        val previous = code.previousCssNonWhitespaceBefore(start)
        // All three must hold: the count is in CssColorHexLengths, the character
        // previousCssNonWhitespaceBefore returns is in CssColorContextPrefixes, and the next
        // character cannot continue an identifier.
        if (length in CssColorHexLengths &&
            previous in CssColorContextPrefixes &&
            code.getOrNull(index)?.isCssIdentifierPart() != true
        ) {
            addToken(start, index, ChatMarkdownCodeTokenKind.Number)
        } else {
            // The hex digits are then read again by the main loop.
            index = start + 1
        }
    }

    private fun scanNumberWithUnit() {
        val start = index
        index += 1
        // Letters, digits, '.' and '%' all continue the token, so "1.5em" and "50%" each become
        // one Number token.
        while (index < code.length && (code[index].isLetterOrDigit() || code[index] in setOf('.', '%'))) {
            index += 1
        }
        addToken(start, index, ChatMarkdownCodeTokenKind.Number)
    }

    private fun scanIdentifier() {
        val start = index
        index += 1
        while (index < code.length && code[index].isCssIdentifierPart()) {
            index += 1
        }
        // Lowercased only for the keyword lookup, so "RED" and "red" match alike.
        val word = code.substring(start, index).lowercase()
        val nextIndex = code.indexOfNextCssNonWhitespace(index)
        // A following colon wins over a following '(', and both win over the keyword list; an
        // identifier with no kind is consumed but yields no token.
        val kind = when {
            nextIndex.isColonIn(code) -> ChatMarkdownCodeTokenKind.Declaration
            nextIndex < code.length && code[nextIndex] == '(' -> ChatMarkdownCodeTokenKind.Function
            word in CssKeywords -> ChatMarkdownCodeTokenKind.Keyword
            else -> null
        }
        if (kind != null) {
            addToken(start, index, kind)
        }
    }

    private fun addToken(
        start: Int,
        end: Int,
        kind: ChatMarkdownCodeTokenKind,
    ) {
        // Empty ranges are dropped.
        if (start < end) {
            tokens += ChatMarkdownCodeToken(start = start, end = end, kind = kind)
        }
    }
}
