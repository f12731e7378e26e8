/*
 * Shared character tests and bracket sets that the general code scanner uses to decide which
 * construct starts at a position and how far it runs.
 */
package com.elroren.feature.chat

internal val GeneralOpeningBrackets = setOf('(', '[', '{')
internal val GeneralClosingBrackets = setOf(')', ']', '}')

/**
 * Empty prefixes are skipped so they cannot match at every position.
 */
internal fun startsWithAny(
    text: String,
    prefixes: List<String>,
    index: Int
): String? = prefixes.firstOrNull { prefix ->
    prefix.isNotEmpty() && text.startsWith(prefix, index)
}

/**
 * Returns text.length when only whitespace remains, which getOrNull turns into null.
 */
internal fun indexOfNextGeneralNonWhitespace(
    text: String,
    fromIndex: Int
): Int {
    var index = fromIndex
    while (index < text.length && text[index].isWhitespace()) {
        index += 1
    }
    return index
}

/**
 * Depth cycles through three kinds: 0 and 3 give Bracket1, 1 and 4 give Bracket2, and 2 and 5 give
 * Bracket3.
 */
internal fun generalCodeBracketTokenKind(level: Int): ChatMarkdownCodeTokenKind = when (level % 3) {
    0 -> ChatMarkdownCodeTokenKind.Bracket1
    1 -> ChatMarkdownCodeTokenKind.Bracket2
    else -> ChatMarkdownCodeTokenKind.Bracket3
}

internal fun isGeneralCodeIdentifierStart(
    value: Char,
    allowDollarIdentifier: Boolean
): Boolean = value.isLetter() || value == '_' || (allowDollarIdentifier && value == '$')

/**
 * Matches letters, '_', digits and, when allowed, '$'. The overload below also accepts
 * extraPartChars.
 */
private fun isGeneralCodeIdentifierPart(
    value: Char,
    allowDollarIdentifier: Boolean
): Boolean = isGeneralCodeIdentifierStart(value, allowDollarIdentifier) || value.isDigit()

internal fun isGeneralCodeIdentifierPart(
    value: Char,
    allowDollarIdentifier: Boolean,
    extraPartChars: Set<Char>
): Boolean = isGeneralCodeIdentifierPart(value, allowDollarIdentifier) || value in extraPartChars

/**
 * 'e' marks a decimal exponent and 'p' marks the binary exponent of a hexadecimal float.
 */
internal fun isGeneralExponentMarker(value: Char): Boolean = value == 'e' || value == 'E' || value == 'p' || value == 'P'
