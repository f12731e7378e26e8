/*
 * Walks the code once with a forward-only cursor and emits offset-range tokens for comments, CDATA
 * sections, declarations, tag names, attribute names, quoted values and entities. scan looks at
 * the text under the cursor and hands off to one helper; each helper moves index past what it
 * consumed and records a token through addToken. Text outside tags gets no token. Because index
 * only grows, tokens come out in increasing, non-overlapping order. index and tokens are instance
 * state, so a second scan call on the same scanner scans nothing and returns the same list.
 */
package com.elroren.feature.chat

/** Splits tag-based markup (XML/HTML) into highlighting tokens. */
internal class ChatMarkdownTagCodeScanner(
    private val code: String,
) {
    private var index = 0
    private val tokens = mutableListOf<ChatMarkdownCodeToken>()

    fun scan(): List<ChatMarkdownCodeToken> {
        while (index < code.length) {
            when {
                // The order matters: "<!--" and "<![CDATA[" are checked before the generic "<!" so
                // that they are not taken as declarations, and the bare '<' case comes after all
                // of them.
                code.startsWith("<!--", index) -> scanUntil("-->", ChatMarkdownCodeTokenKind.Comment)
                code.startsWith("<![CDATA[", index) -> scanUntil("]]>", ChatMarkdownCodeTokenKind.String)
                code.startsWith("<!", index) -> scanDeclaration()
                code.startsWith("<?", index) -> scanDeclaration()
                code[index] == '<' -> scanTag()
                code[index] == '&' -> scanEntity()
                else -> index += 1
            }
        }
        return tokens
    }

    private fun scanUntil(
        marker: String,
        kind: ChatMarkdownCodeTokenKind,
    ) {
        val start = index
        // The search starts after the opening marker so the opener cannot end itself. For
        // "<!--a-->" it searches from 4, finds "-->" at 5 and ends at 8. An unclosed block runs to
        // the end of the code.
        val markerIndex = code.indexOf(marker, startIndex = start + marker.length)
        index = if (markerIndex >= 0) markerIndex + marker.length else code.length
        addToken(start, index, kind)
    }

    private fun scanDeclaration() {
        val start = index
        // The search skips the two-character "<!" or "<?" opener. With no '>' the token runs to
        // the end of the code.
        val declarationEnd = code.indexOf('>', startIndex = start + 2)
        index = if (declarationEnd >= 0) declarationEnd + 1 else code.length
        addToken(start, index, ChatMarkdownCodeTokenKind.Annotation)
    }

    private fun scanTag() {
        // The '<' and an optional '/' are consumed without a token, so closing tags get their name
        // highlighted as Keyword too.
        index += 1
        if (index < code.length && code[index] == '/') {
            index += 1
        }
        skipTagWhitespace()
        if (index < code.length && code[index].isTagNameStart()) {
            val start = index
            index += 1
            while (index < code.length && code[index].isTagNamePart()) {
                index += 1
            }
            addToken(start, index, ChatMarkdownCodeTokenKind.Keyword)
        }

        // Every character up to '>' is treated as attribute area. An unterminated tag consumes the
        // rest of the code.
        while (index < code.length && code[index] != '>') {
            when {
                // Separators are skipped without producing any token.
                code[index].isWhitespace() || code[index] == '/' || code[index] == '=' -> index += 1
                code[index] == '"' || code[index] == '\'' -> scanQuotedString(quote = code[index])
                code[index].isTagNameStart() -> scanAttributeName()
                else -> index += 1
            }
        }
        // The closing '>' is consumed but gets no token.
        if (index < code.length && code[index] == '>') {
            index += 1
        }
    }

    private fun scanAttributeName() {
        val start = index
        index += 1
        while (index < code.length && code[index].isTagNamePart()) {
            index += 1
        }
        addToken(start, index, ChatMarkdownCodeTokenKind.Declaration)
    }

    /**
     * The string ends at the matching quote or at a line break, and that ending character is
     * included. For "ab" at offset 0 the token is 0..4.
     */
    private fun scanQuotedString(quote: Char) {
        val start = index
        index += 1
        while (index < code.length) {
            val current = code[index]
            index += 1
            if (current == quote || current == '\n' || current == '\r') {
                break
            }
        }
        addToken(start, index, ChatMarkdownCodeTokenKind.String)
    }

    /**
     * A token is produced only when a ';' terminates the entity, as in "&amp;" → 0..5. Without the
     * ';', the characters are still consumed but stay uncoloured.
     */
    private fun scanEntity() {
        val start = index
        index += 1
        while (index < code.length && code[index].isTagEntityPart()) {
            index += 1
        }
        if (index < code.length && code[index] == ';') {
            index += 1
            addToken(start, index, ChatMarkdownCodeTokenKind.Annotation)
        }
    }

    private fun skipTagWhitespace() {
        while (index < code.length && code[index].isWhitespace()) {
            index += 1
        }
    }

    private fun addToken(
        start: Int,
        end: Int,
        kind: ChatMarkdownCodeTokenKind,
    ) {
        // Zero-length ranges are dropped, so no empty tokens are ever recorded.
        if (start < end) {
            tokens += ChatMarkdownCodeToken(start, end, kind)
        }
    }
}
