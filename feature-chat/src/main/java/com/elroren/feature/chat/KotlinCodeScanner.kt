/*
 * Splits Kotlin source text into highlight tokens by moving one cursor, index, from left to right.
 * scan looks at the text under the cursor and hands off to a scanner for comments, strings,
 * annotations, numbers, identifiers or brackets; each one advances index past its construct and
 * records a span through addToken. Two flags carry context between identifiers: a declaration
 * keyword marks the next plain identifier as a Declaration, and a type keyword or a colon marks it
 * as a Type. A bracket stack supplies the nesting depth that picks a bracket colour. Text that
 * matches no branch is skipped without a token. Nothing is reset after scan, so a second call on
 * the same instance adds nothing.
 */
package com.elroren.feature.chat

internal class KotlinCodeScanner(private val code: String) {
    private val tokens = mutableListOf<ChatMarkdownCodeToken>()
    private val brackets = mutableListOf<Char>()
    private var index = 0
    /**
     * Set by a declaration keyword; cleared once an identifier has been tagged Declaration, or
     * when a type keyword follows.
     */
    private var expectsDeclaration = false
    /**
     * Set by a colon or a type keyword; cleared once an identifier has been tagged Type, or when a
     * declaration keyword follows.
     */
    private var expectsType = false

    fun scan(): List<ChatMarkdownCodeToken> {
        while (index < code.length) {
            when {
                // The order of branches matters: comment openers are tested before anything else,
                // and the triple quote comes before the single quote so that """ is not read as an
                // empty string followed by another quote.
                code.startsWith("//", index) -> scanLineComment()
                code.startsWith("/*", index) -> scanBlockComment()
                code.startsWith("\"\"\"", index) -> scanTripleQuotedString()
                code[index] == '"' || code[index] == '\'' -> scanQuotedString(code[index])
                code[index] == '@' -> scanAnnotation()
                code[index].isDigit() -> scanNumber()
                isKotlinIdentifierStart(code[index]) -> scanIdentifier()
                KotlinOpeningBrackets.contains(code[index]) || KotlinClosingBrackets.contains(code[index]) -> scanBracket()
                else -> {
                    // A colon makes the next plain identifier a Type, so in "val x: Foo" the name
                    // x becomes a Declaration and Foo a Type.
                    if (code[index] == ':') {
                        expectsType = true
                    }
                    index += 1
                }
            }
        }
        return tokens
    }

    private fun scanLineComment() {
        val start = index
        index += 2
        // The loop stops before the line break, so the newline is not part of the comment token.
        while (index < code.length && code[index] != '\n' && code[index] != '\r') {
            index += 1
        }
        addToken(start, index, ChatMarkdownCodeTokenKind.Comment)
    }

    private fun scanBlockComment() {
        val start = index
        var depth = 0
        while (index < code.length) {
            when {
                code.startsWith("/*", index) -> {
                    depth += 1
                    index += 2
                }
                code.startsWith("*/", index) -> {
                    depth -= 1
                    index += 2
                    if (depth == 0) break
                }
                else -> index += 1
            }
        }
        addToken(start, index, ChatMarkdownCodeTokenKind.Comment)
    }

    private fun scanTripleQuotedString() {
        val start = index
        index += 3
        // Escapes are not handled inside raw strings, and an unclosed one takes the rest of the
        // code.
        while (index < code.length && !code.startsWith("\"\"\"", index)) {
            index += 1
        }
        if (index < code.length) {
            index += 3
        }
        addToken(start, index, ChatMarkdownCodeTokenKind.String)
    }

    private fun scanQuotedString(delimiter: Char) {
        val start = index
        index += 1
        var escaped = false
        while (index < code.length) {
            val char = code[index]
            index += 1
            // The character after a backslash is consumed unchecked, so in "a\"b" the escaped
            // quote does not end the string.
            if (escaped) {
                escaped = false
                continue
            }
            if (char == '\\') {
                escaped = true
                continue
            }
            // index has already moved past this character, so the closing delimiter, or a line
            // break that ends an unclosed literal, lies inside the token. The same loop serves
            // character literals when the delimiter is a single quote.
            if (char == delimiter || char == '\n' || char == '\r') {
                break
            }
        }
        addToken(start, index, ChatMarkdownCodeTokenKind.String)
    }

    private fun scanAnnotation() {
        val start = index
        index += 1
        // Dots are accepted so that a qualified name such as @kotlin.Suppress stays a single
        // token; any parenthesised arguments are not included.
        while (index < code.length && (isKotlinIdentifierPart(code[index]) || code[index] == '.')) {
            index += 1
        }
        addToken(start, index, ChatMarkdownCodeTokenKind.Annotation)
    }

    private fun scanNumber() {
        val start = index
        index += 1
        while (index < code.length) {
            val char = code[index]
            // Letters let hex digits, suffixes such as L or f and an exponent letter stay in the
            // token, and the dot covers the fraction in 3.14.
            if (char.isLetterOrDigit() || char == '_' || char == '.') {
                index += 1
                continue
            }
            // A sign counts only straight after a character accepted by isGeneralExponentMarker,
            // so "1e-5" stays one token while "1-5" stops at the minus.
            if ((char == '+' || char == '-') && isGeneralExponentMarker(code[index - 1])) {
                index += 1
                continue
            }
            break
        }
        addToken(start, index, ChatMarkdownCodeTokenKind.Number)
    }

    private fun scanIdentifier() {
        val start = index
        index += 1
        while (index < code.length && isKotlinIdentifierPart(code[index])) {
            index += 1
        }
        val identifier = code.substring(start, index)
        // The flags are read before the update below, so the identifier is classified by what came
        // before it, not by itself.
        val currentExpectsDeclaration = expectsDeclaration
        val currentExpectsType = expectsType
        val kind = when {
            // Keywords take precedence over both flags. An identifier that gets no kind produces
            // no token.
            KotlinKeywords.contains(identifier) -> ChatMarkdownCodeTokenKind.Keyword
            currentExpectsDeclaration -> ChatMarkdownCodeTokenKind.Declaration
            currentExpectsType || KotlinBuiltInTypes.contains(identifier) -> ChatMarkdownCodeTokenKind.Type
            else -> null
        }
        if (kind != null) {
            addToken(start, index, kind)
        }
        when {
            identifier in KotlinDeclarationKeywords -> {
                expectsDeclaration = true
                expectsType = false
            }
            identifier in KotlinTypeKeywords -> {
                expectsDeclaration = false
                expectsType = true
            }
            // A flag is cleared only when it has been used: in "fun foo", fun sets
            // expectsDeclaration and foo clears it. A keyword that is in neither list leaves both
            // flags as they were.
            kind == ChatMarkdownCodeTokenKind.Declaration -> expectsDeclaration = false
            kind == ChatMarkdownCodeTokenKind.Type -> expectsType = false
        }
    }

    private fun scanBracket() {
        val char = code[index]
        // Bracket colours cycle every three nesting levels.
        val depth = if (KotlinOpeningBrackets.contains(char)) {
            // The depth is taken before the push, so the outermost bracket is 0. For "((((" the
            // depths are 0, 1, 2, 0.
            val currentDepth = brackets.size % 3
            brackets += char
            currentDepth
        } else {
            // size - 1 gives a closer the same depth as its opener, so "(())" yields 0, 1, 1, 0. A
            // closer on an empty stack gets depth 0 and changes nothing. Bracket kinds are not
            // paired, so a ']' pops a '(' as well.
            val currentDepth = (brackets.size - 1).coerceAtLeast(0) % 3
            if (brackets.isNotEmpty()) {
                brackets.removeAt(brackets.lastIndex)
            }
            currentDepth
        }
        addToken(
            start = index,
            end = index + 1,
            kind = when (depth) {
                0 -> ChatMarkdownCodeTokenKind.Bracket1
                1 -> ChatMarkdownCodeTokenKind.Bracket2
                else -> ChatMarkdownCodeTokenKind.Bracket3
            },
        )
        index += 1
    }

    private fun addToken(start: Int, end: Int, kind: ChatMarkdownCodeTokenKind) {
        // Zero-length spans are dropped, so every token covers at least one character.
        if (start < end) {
            tokens += ChatMarkdownCodeToken(start, end, kind)
        }
    }
}
