package com.elroren.feature.chat

/** `$$` opens and closes a math block; `$...$` is inline math. */
private const val MathBlockDelimiter = "$$"

/**
 * A line starting with `$$` opens a math block. Text after it is the first content; when the same
 * line also closes the block ("$$x^2$$"), the block is closed at once.
 */
internal fun chatMarkdownMathBlockOpening(line: String): ChatMarkdownMathBlockOpening? {
    val trimmed = line.trim()
    if (!trimmed.startsWith(MathBlockDelimiter)) return null
    val rest = trimmed.removePrefix(MathBlockDelimiter)
    val closingIndex = rest.chatMarkdownMathClosingDelimiterIndex()
    return if (closingIndex >= 0 && rest.substring(closingIndex + MathBlockDelimiter.length).isBlank()) {
        ChatMarkdownMathBlockOpening(firstContent = rest.substring(0, closingIndex).trim(), closed = true)
    } else {
        ChatMarkdownMathBlockOpening(firstContent = rest.trim(), closed = false)
    }
}

/** Index of the first `$$` not escaped by a backslash, or -1. */
internal fun String.chatMarkdownMathClosingDelimiterIndex(): Int {
    var index = indexOf(MathBlockDelimiter)
    while (index >= 0) {
        if (index == 0 || this[index - 1] != '\\') return index
        index = indexOf(MathBlockDelimiter, startIndex = index + 1)
    }
    return -1
}

/** Inline math found at a `$`: its expression and the index just past the closing `$`. */
internal data class ChatMarkdownInlineMath(
    val expression: String,
    val nextIndex: Int,
)

/**
 * Inline math starts at a single `$` and ends at the next unescaped `$`. Like common markdown math,
 * the content may not start or end with a space and the closing `$` may not be followed by a
 * digit, so prices such as "$5 and $6" stay text.
 */
internal fun chatMarkdownInlineMathAt(text: String, index: Int): ChatMarkdownInlineMath? {
    if (text.getOrNull(index) != '$' || text.getOrNull(index + 1) == '$') return null
    val contentStart = index + 1
    if (text.getOrNull(contentStart)?.isWhitespace() != false) return null
    var cursor = contentStart
    while (cursor < text.length) {
        val character = text[cursor]
        when {
            character == '\\' -> cursor += 2
            character == '\n' && text.getOrNull(cursor + 1) == '\n' -> return null
            character == '$' -> {
                if (text[cursor - 1].isWhitespace() || text.getOrNull(cursor + 1)?.isDigit() == true) return null
                return ChatMarkdownInlineMath(
                    expression = text.substring(contentStart, cursor),
                    nextIndex = cursor + 1,
                )
            }
            else -> cursor += 1
        }
    }
    return null
}
