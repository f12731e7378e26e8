/*
 * Picks a markup scanner from a fenced block's language tag and defines shared character classes,
 * keyword and bracket sets, and helpers for tag and CSS scanning. Tags other than the markup and
 * stylesheet ones give null rather than an empty list.
 */
package com.elroren.feature.chat

internal fun chatMarkdownMarkupCodeSyntaxTokens(
    code: String,
    language: String?
): List<ChatMarkdownCodeToken>? =
    when (language?.trim()?.lowercase()) {
        "xml", "html" -> ChatMarkdownTagCodeScanner(code).scan()
        "css", "scss", "less" -> ChatMarkdownCssCodeScanner(
            code,
            language?.trim().equals("scss", ignoreCase = true) || language?.trim().equals("less", ignoreCase = true),
            language?.trim().equals("scss", ignoreCase = true) || language?.trim().equals("less", ignoreCase = true)
        ).scan()
        else -> null
    }

internal val CssOpeningBrackets = setOf('(', '[', '{')

internal val CssClosingBrackets = setOf(')', ']', '}')

/**
 * Digit counts for the #rgb, #rgba, #rrggbb and #rrggbbaa color forms.
 */
internal val CssColorHexLengths = setOf(3, 4, 6, 8)

internal val CssColorContextPrefixes = setOf(':', '(', ',')

internal val CssKeywords = setOf(
    "absolute",
    "auto",
    "block",
    "border-box",
    "center",
    "column",
    "flex",
    "grid",
    "hidden",
    "inherit",
    "initial",
    "inline",
    "inline-block",
    "none",
    "relative",
    "repeat",
    "row",
    "solid",
    "transparent",
    "unset"
)

/**
 * An index past the end yields false instead of throwing.
 */
internal fun Int.isColonIn(value: String): Boolean =
    this < value.length && value[this] == ':'

/**
 * Returns length when only whitespace remains after fromIndex.
 */
internal fun String.indexOfNextCssNonWhitespace(fromIndex: Int): Int {
    var cursor = fromIndex
    while (cursor < length && this[cursor].isWhitespace()) {
        cursor += 1
    }
    return cursor
}

/**
 * When only whitespace or nothing precedes fromIndex, the cursor reaches -1 and getOrNull gives
 * null.
 */
internal fun String.previousCssNonWhitespaceBefore(fromIndex: Int): Char? {
    var cursor = fromIndex - 1
    while (cursor >= 0 && this[cursor].isWhitespace()) {
        cursor -= 1
    }
    return getOrNull(cursor)
}

/**
 * Colors cycle with nesting depth: level 0 gives Bracket1, 1 gives Bracket2, 2 gives Bracket3, and
 * 3 starts again at Bracket1. A negative level leaves a negative remainder and falls to Bracket3.
 */
internal fun cssBracketTokenKind(level: Int): ChatMarkdownCodeTokenKind =
    when (level % 3) {
        0 -> ChatMarkdownCodeTokenKind.Bracket1
        1 -> ChatMarkdownCodeTokenKind.Bracket2
        else -> ChatMarkdownCodeTokenKind.Bracket3
    }

internal fun Char.isTagNameStart(): Boolean =
    isLetter() || this == '_' || this == ':' || this == '-'

internal fun Char.isTagNamePart(): Boolean =
    isTagNameStart() || isDigit() || this == '.'

/**
 * '#' is allowed so numeric references like "&#38;" are read as one entity.
 */
internal fun Char.isTagEntityPart(): Boolean =
    isLetterOrDigit() || this == '#'

internal fun Char.isCssIdentifierStart(): Boolean =
    isLetter() || this == '_' || this == '-'

internal fun Char.isCssIdentifierPart(): Boolean =
    isCssIdentifierStart() || isDigit()

/**
 * Only ASCII hex digits count; other Unicode digits are rejected.
 */
internal fun Char.isHexDigit(): Boolean =
    this in '0'..'9' || this in 'a'..'f' || this in 'A'..'F'
