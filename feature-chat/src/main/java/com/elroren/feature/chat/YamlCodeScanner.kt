/*
 * Splits YAML source into highlight tokens in one forward pass. Each token records its start and
 * end offsets in `code` and a kind. scan dispatches on the character at `index` to helper methods,
 * which advance `index` and append tokens. lineContentStart is shared by all of them: line breaks
 * set it, and it stays true across indentation and a "- " list marker. While it is true,
 * scanLineStartValue and scanQuotedString may classify the text as a Declaration key. After the
 * first call, `index` stays at the end of `code`, so calling scan again returns the same list
 * without rescanning.
 */
package com.elroren.feature.chat

internal class YamlCodeScanner(
    private val code: String,
) {
    private var index = 0
    private val tokens = mutableListOf<ChatMarkdownCodeToken>()
    /**
     * True until the first non-blank token on a line. Whitespace leaves it alone, so an indented
     * key is still seen as starting the line.
     */
    private var lineContentStart = true

    fun scan(): List<ChatMarkdownCodeToken> {
        while (index < code.length) {
            when {
                // CR and LF are each handled as a break, so CRLF simply sets the flag twice.
                code[index] == '\n' || code[index] == '\r' -> {
                    index += 1
                    lineContentStart = true
                }

                code[index] == ' ' || code[index] == '\t' -> index += 1
                code[index] == '#' -> scanComment()
                code[index] == '"' || code[index] == '\'' -> scanQuotedString(code[index])
                // Skips the "- " sequence marker but keeps lineContentStart true, so in "- name:
                // x" the text "name" still becomes a Declaration. A trailing '-' at the end of
                // input fails the getOrNull check and falls through.
                lineContentStart && code[index] == '-' && code.getOrNull(index + 1)?.isWhitespace() == true -> {
                    index += 1
                }

                // This branch comes before the annotation and number branches. A line-leading '&',
                // '*', '!', '-' or digit is therefore first tried as a key, so "8080: port" yields
                // a Declaration.
                lineContentStart -> scanLineStartValue()
                code[index] == '&' || code[index] == '*' || code[index] == '!' -> scanAnnotation()
                code[index] == '-' || code[index].isDigit() -> scanNumberOrScalar()
                isYamlWordStart(code[index]) -> scanScalar()
                else -> index += 1
            }
        }
        return tokens
    }

    /**
     * Reads up to the next YamlKeyTerminators character and trims trailing whitespace. If the stop
     * character is ':' and the key is non-empty, the key becomes a Declaration and the colon is
     * consumed. For "host: x", the token spans "host" and scanning resumes at " x".
     */
    private fun scanLineStartValue() {
        lineContentStart = false
        val start = index
        while (index < code.length && code[index] !in YamlKeyTerminators) {
            index += 1
        }
        val end = trimWhitespaceBefore(index, code, start)
        if (code.getOrNull(index) == ':' && end > start) {
            addToken(start, end, ChatMarkdownCodeTokenKind.Declaration)
            index += 1
            return
        }
        // Rewinds so that scanScalar re-reads the same text as an ordinary value. lineContentStart
        // is already false at this point.
        index = start
        scanScalar()
    }

    /**
     * Handles both quote styles. In double quotes a backslash escapes the next character. In
     * single quotes '' is a literal quote, so 'it''s' stays one token. An unclosed quote runs to
     * the end of the input.
     */
    private fun scanQuotedString(quote: Char) {
        // The flag is captured before it is cleared, because the key decision after the loop needs
        // the value from before this string.
        val lineContentStart = this.lineContentStart
        this.lineContentStart = false
        val start = index
        index += 1
        var escaped = false
        while (index < code.length) {
            val char = code[index++]
            if (quote == '"' && !escaped && char == '\\') {
                escaped = true
                continue
            }
            if (!escaped && char == quote) {
                if (quote != '\'' || code.getOrNull(index) != '\'') break
                index += 1
            }
            escaped = false
        }

        // A quoted string that began the line's content and is followed by ':' is a quoted key.
        // Any other quoted string is a String.
        val keyEnd = indexOfNextGeneralNonWhitespace(code, index)
        val kind = if (lineContentStart && code.getOrNull(keyEnd) == ':') {
            ChatMarkdownCodeTokenKind.Declaration
        } else {
            ChatMarkdownCodeTokenKind.String
        }
        addToken(start, index, kind)
    }

    /**
     * Stops before the line break and does not consume it, so scan still sees the break and resets
     * lineContentStart.
     */
    private fun scanComment() {
        val start = index
        while (index < code.length && code[index] != '\n' && code[index] != '\r') {
            index += 1
        }
        addToken(start, index, ChatMarkdownCodeTokenKind.Comment)
    }

    /**
     * Covers a sigil plus the run that follows it, up to whitespace or YAML punctuation. For
     * example, "&base" becomes one Annotation token.
     */
    private fun scanAnnotation() {
        val start = index
        index += 1
        while (
            index < code.length &&
            !code[index].isWhitespace() &&
            code[index] !in YamlPunctuation
        ) {
            index += 1
        }
        addToken(start, index, ChatMarkdownCodeTokenKind.Annotation)
        lineContentStart = false
    }

    /**
     * Takes an optional leading '-' and then a run of digits and ".eE+_-". The run is accepted as
     * a Number only if it contains a digit. "-1.5e3" and "2024-01-01" both become Number. "-x"
     * yields only "-", has no digit, and is rescanned as the scalar "-x".
     */
    private fun scanNumberOrScalar() {
        val start = index
        if (code[index] == '-') index += 1
        while (index < code.length && (code[index].isDigit() || code[index] in ".eE+_-")) {
            index += 1
        }
        val candidate = code.substring(start, index)
        if (candidate.any(Char::isDigit) && candidate.all { it.isDigit() || it in ".eE+_-" }) {
            addToken(start, index, ChatMarkdownCodeTokenKind.Number)
            lineContentStart = false
            return
        }
        index = start
        scanScalar()
    }

    /**
     * The first character is always consumed, so scanning moves forward even when that character
     * is punctuation. The lowercased word is matched against YamlLiterals: a match gives a
     * Keyword, and anything else gives a String.
     */
    private fun scanScalar() {
        lineContentStart = false
        val start = index
        index += 1
        while (
            index < code.length &&
            !code[index].isWhitespace() &&
            code[index] !in YamlPunctuation
        ) {
            index += 1
        }
        val word = code.substring(start, index).lowercase()
        when {
            word in YamlLiterals -> addToken(start, index, ChatMarkdownCodeTokenKind.Keyword)
            word.isNotEmpty() -> addToken(start, index, ChatMarkdownCodeTokenKind.String)
        }
    }

    /**
     * Empty ranges are dropped, so a helper that consumed nothing adds no token.
     */
    private fun addToken(start: Int, end: Int, kind: ChatMarkdownCodeTokenKind) {
        if (start < end) tokens += ChatMarkdownCodeToken(start, end, kind)
    }
}
