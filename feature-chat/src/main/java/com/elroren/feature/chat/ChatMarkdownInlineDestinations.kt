/*
 * Scans inline Markdown link syntax in a string. One routine finds the ']' that closes a link
 * label right before '('. Another reads the destination that follows, either angle-bracketed or
 * bare with balanced parentheses, then an optional quoted or parenthesized title and the closing
 * ')'. The destination parsers return the value with the index just past ')', or null when the
 * syntax does not hold. A separate pass decodes backslash escapes, using the same punctuation test
 * the parsers use.
 */
package com.elroren.feature.chat

/**
 * Returns the index of the first ']' at nesting depth zero that is directly followed by '(', or -1
 * if there is none. Scanning starts one past startIndex, so startIndex is the opening '[', and a
 * backslash skips the next character. The loop stops before lastIndex, so this[index + 1] stays in
 * range. Example: in "[a[b]c](x)" from 0, the ']' at 4 closes the inner '[', and the ']' at 6 is
 * returned.
 */
internal fun String.findMarkdownLinkLabelEnd(startIndex: Int): Int {
    var index = startIndex + 1
    var bracketDepth = 0
    while (index < lastIndex) {
        when {
            this[index] == '\\' -> index += 2
            this[index] == '[' -> {
                bracketDepth += 1
                index += 1
            }

            this[index] == ']' && this[index + 1] == '(' && bracketDepth == 0 -> return index
            this[index] == ']' && bracketDepth > 0 -> {
                bracketDepth -= 1
                index += 1
            }

            else -> index += 1
        }
    }
    return -1
}

/**
 * startIndex is the character after '('. A '<' there switches to the angle-bracket form.
 */
internal fun String.parseMarkdownLinkDestination(startIndex: Int): MarkdownLinkDestination? {
    if (getOrNull(startIndex) == '<') {
        return parseMarkdownAngleLinkDestination(startIndex)
    }

    val destination = StringBuilder()
    // Nested '(' ')' pairs stay in the value, and only an unmatched ')' ends it, so "a(b)c)"
    // yields "a(b)c".
    var parenthesisDepth = 0
    var index = startIndex
    while (index < length) {
        when (val char = this[index]) {
            '(' -> {
                parenthesisDepth += 1
                destination.append(char)
                index += 1
            }

            ')' -> {
                if (parenthesisDepth == 0) {
                    val destinationValue = destination.toMarkdownLinkDestinationValue()
                        .takeIf { it.isNotBlank() }
                        ?: return null
                    return MarkdownLinkDestination(
                        value = destinationValue,
                        nextIndex = index + 1,
                    )
                }
                parenthesisDepth -= 1
                destination.append(char)
                index += 1
            }

            '\\' -> {
                // A backslash before punctuation keeps only the punctuation, and before any other
                // character both are kept. The destination fails if the backslash comes before
                // whitespace or at the end of the string.
                val escaped = getOrNull(index + 1) ?: return null
                if (escaped.isWhitespace()) return null
                destination.append(if (escaped.isMarkdownEscapablePunctuation()) escaped else char)
                if (!escaped.isMarkdownEscapablePunctuation()) {
                    destination.append(escaped)
                }
                index += 2
            }

            else -> when {
                char.isWhitespace() -> {
                    // computer:// destinations may contain spaces as long as no closing follows them
                    if (char == ' ' && destination.startsWith("computer://", ignoreCase = true)) {
                        val closingAfterWhitespace = parseMarkdownLinkClosingAfterDestination(index)
                        if (closingAfterWhitespace == null) {
                            destination.append(char)
                            index += 1
                            continue
                        }
                    }

                    // Whitespace ends a bare destination, so any still-open parenthesis makes the
                    // link invalid. Only an optional title and the ')' may follow.
                    if (parenthesisDepth > 0) return null
                    val destinationValue = destination.toString().takeIf { it.isNotBlank() } ?: return null
                    val closingIndex = parseMarkdownLinkClosingAfterDestination(index) ?: return null
                    return MarkdownLinkDestination(
                        value = destinationValue,
                        nextIndex = closingIndex,
                    )
                }

                else -> {
                    destination.append(char)
                    index += 1
                }
            }
        }
    }

    // Reaching the end of the string without a closing ')' fails.
    return null
}

// Trailing spaces are dropped only from computer:// destinations
private fun StringBuilder.toMarkdownLinkDestinationValue(): String {
    val value = toString()
    return if (value.startsWith("computer://", ignoreCase = true)) value.trimEnd(' ') else value
}

/**
 * startIndex is the '<'. Whitespace, control characters and a second '<' all reject the
 * destination. After '>' must come either ')' directly, or whitespace with an optional title
 * before ')'.
 */
private fun String.parseMarkdownAngleLinkDestination(startIndex: Int): MarkdownLinkDestination? {
    val destination = StringBuilder()
    var index = startIndex + 1
    while (index < length) {
        when (val char = this[index]) {
            '>' -> {
                val value = destination.toString().takeIf { it.isNotBlank() } ?: return null
                return parseMarkdownLinkClosingAfterDestination(index + 1)
                    ?.let { closingIndex ->
                        MarkdownLinkDestination(
                            value = value,
                            nextIndex = closingIndex,
                        )
                    }
            }

            '\\' -> {
                val escaped = getOrNull(index + 1) ?: return null
                if (escaped == '\n' || escaped == '\r' || Character.isISOControl(escaped)) return null
                destination.append(if (escaped.isMarkdownEscapablePunctuation()) escaped else char)
                if (!escaped.isMarkdownEscapablePunctuation()) {
                    destination.append(escaped)
                }
                index += 2
            }

            '<' -> return null
            else -> {
                if (char.isWhitespace() || Character.isISOControl(char)) return null
                destination.append(char)
                index += 1
            }
        }
    }
    return null
}

/**
 * Accepts ')' directly, or at least one whitespace character followed by ')', or a title, more
 * whitespace and then ')'. Returns the index after ')'. Example: in ` "t" )` from 0, whitespace is
 * skipped to the '"' at 1, the title ends at 4, and the ')' at 5 gives 6.
 */
private fun String.parseMarkdownLinkClosingAfterDestination(startIndex: Int): Int? {
    var index = startIndex
    if (getOrNull(index) == ')') {
        return index + 1
    }

    if (getOrNull(index)?.isWhitespace() != true) {
        return null
    }

    while (index < length && this[index].isWhitespace()) {
        index += 1
    }
    if (getOrNull(index) == ')') {
        return index + 1
    }

    val afterTitle = parseMarkdownLinkTitle(index)
    if (afterTitle != null) {
        index = afterTitle
        while (index < length && this[index].isWhitespace()) {
            index += 1
        }
        if (getOrNull(index) == ')') {
            return index + 1
        }
    }

    return null
}

/**
 * Returns the index just past a title delimited by matching quotes or by '(' and ')'. A line break
 * or control character inside, or a missing closer, gives null. An escape skips the next
 * character, so an escaped closer does not end the title.
 */
private fun String.parseMarkdownLinkTitle(startIndex: Int): Int? {
    val opener = getOrNull(startIndex) ?: return null
    val closer = when (opener) {
        '"', '\'' -> opener
        '(' -> ')'
        else -> return null
    }

    var index = startIndex + 1
    while (index < length) {
        when (val char = this[index]) {
            '\\' -> {
                val escaped = getOrNull(index + 1) ?: return null
                if (escaped == '\n' || escaped == '\r' || Character.isISOControl(escaped)) return null
                index += 2
            }

            closer -> return index + 1
            '\n', '\r' -> return null
            else -> {
                if (Character.isISOControl(char)) return null
                index += 1
            }
        }
    }

    return null
}

/**
 * Only a backslash before punctuation is dropped, and other backslashes are copied as they are.
 * For example, "a\*b\c" becomes "a*b\c".
 */
internal fun String.decodeMarkdownEscapedPunctuation(): String {
    val result = StringBuilder()
    var index = 0
    while (index < length) {
        val char = this[index]
        val escaped = getOrNull(index + 1)
        if (char == '\\' && escaped != null && escaped.isMarkdownEscapablePunctuation()) {
            result.append(escaped)
            index += 2
        } else {
            result.append(char)
            index += 1
        }
    }
    return result.toString()
}

/**
 * Covers the four ASCII punctuation ranges, 15 + 7 + 6 + 4 = 32 characters in all.
 */
internal fun Char.isMarkdownEscapablePunctuation(): Boolean =
    this in '!'..'/' || this in ':'..'@' || this in '['..'`' || this in '{'..'~'
