/*
 * Decodes a fixed set of named HTML entities and decimal or hex numeric references in a single
 * regex pass. It can also wrap entity text that is still present in private-use marker delimiters,
 * so later Markdown steps leave it literal. decodeRawHtmlEntitiesForMarkdownText decodes first and
 * then protects, so only text that was double-escaped ends up in markers.
 * restoreEscapedHtmlEntityMarkers reverses the wrapping through fromHexMarkerPayload.
 */
package com.elroren.feature.chat

/**
 * Group 1 captures up to seven decimal digits and group 2 up to six hex digits, while named
 * alternatives capture nothing; IGNORE_CASE lets "&AMP;" match, and the lookup lowercases it.
 */
private val RawHtmlEntityPattern = Regex(
    pattern = "&(?:#([0-9]{1,7})|#[xX]([0-9A-Fa-f]{1,6})|nbsp|amp|lt|gt|quot|apos|#39|copy|reg|trade|mdash|ndash|hellip|lsquo|rsquo|ldquo|rdquo|bull|middot|plusmn|times|divide|euro|yen|pound);",
    option = RegexOption.IGNORE_CASE
)
/**
 * Same entity set without capture groups. After one decoding pass, "&amp;lt;" has become the text
 * "&lt;", and this finds such leftovers.
 */
private val EscapedHtmlEntityTextPattern = Regex(
    pattern = "&(?:#\\d{1,7}|#[xX][0-9A-Fa-f]{1,6}|nbsp|amp|lt|gt|quot|apos|#39|copy|reg|trade|mdash|ndash|hellip|lsquo|rsquo|ldquo|rdquo|bull|middot|plusmn|times|divide|euro|yen|pound);",
    option = RegexOption.IGNORE_CASE
)

// Private-use characters delimit the hex-encoded entity so Markdown parsing leaves it alone.
private const val EscapedHtmlEntityMarkerPrefix = "\uE000escaped-html-entity:"
private const val EscapedHtmlEntityMarkerSuffix = "\uE001"
/**
 * The capture is non-greedy, so two adjacent markers are matched separately rather than as one
 * span.
 */
private val EscapedHtmlEntityMarkerPattern = Regex(
    pattern = Regex.escape(EscapedHtmlEntityMarkerPrefix) + "(.*?)" + Regex.escape(EscapedHtmlEntityMarkerSuffix),
    option = RegexOption.DOT_MATCHES_ALL
)

/**
 * One pass only, so "&amp;lt;" yields "&lt;", not "<". Numeric entities that cannot become a
 * character stay as written.
 */
internal fun String.decodeRawHtmlEntities(): String {
    // A null replacement keeps the match as written, so "&#55296;", a surrogate, survives
    // unchanged.
    return RawHtmlEntityPattern.replace(this) { match ->
        match.rawHtmlEntityReplacement() ?: match.value
    }
}

internal fun String.decodeRawHtmlEntitiesForMarkdownText(): String {
    return decodeRawHtmlEntities().protectEscapedHtmlEntities()
}

/**
 * This protects without decoding, so entity text already in the string stays literal through
 * Markdown.
 */
internal fun String.protectEscapedHtmlEntitiesForMarkdown(): String {
    return protectEscapedHtmlEntities()
}

internal fun String.restoreEscapedHtmlEntityMarkers(): String {
    // If a payload cannot be decoded, orEmpty makes the whole marker disappear instead of leaving
    // delimiters behind.
    return EscapedHtmlEntityMarkerPattern.replace(this) { match ->
        match.groupValues
            .getOrNull(1)
            .orEmpty()
            .fromHexMarkerPayload()
            .orEmpty()
    }
}

private fun MatchResult.rawHtmlEntityReplacement(): String? {
    val decimal = groupValues.getOrNull(1)
    // Groups that did not take part appear as empty strings in groupValues, hence the emptiness
    // checks before parsing.
    if (!decimal.isNullOrEmpty()) {
        return decimal.toIntOrNull()?.toRawHtmlCodePointString()
    }

    val hex = groupValues.getOrNull(2)
    if (!hex.isNullOrEmpty()) {
        // Six hex digits are at most 0xFFFFFF, which always fits an Int; range checking happens in
        // toRawHtmlCodePointString.
        return hex.toIntOrNull(radix = 16)?.toRawHtmlCodePointString()
    }

    // The matched text is lowercased because the pattern ignores case, and the table keys are
    // lowercase.
    return when (value.lowercase()) {
        "&amp;" -> "&"
        "&lt;" -> "<"
        "&gt;" -> ">"
        "&quot;" -> "\""
        "&apos;", "&#39;" -> "'"
        "&nbsp;" -> " "
        "&copy;" -> "\u00A9"
        "&reg;" -> "\u00AE"
        "&trade;" -> "\u2122"
        "&mdash;" -> "\u2014"
        "&ndash;" -> "\u2013"
        "&hellip;" -> "\u2026"
        "&lsquo;" -> "\u2018"
        "&rsquo;" -> "\u2019"
        "&ldquo;" -> "\u201C"
        "&rdquo;" -> "\u201D"
        "&bull;" -> "\u2022"
        "&middot;" -> "\u00B7"
        "&plusmn;" -> "\u00B1"
        "&times;" -> "\u00D7"
        "&divide;" -> "\u00F7"
        "&euro;" -> "\u20AC"
        "&yen;" -> "\u00A5"
        "&pound;" -> "\u00A3"
        else -> null
    }
}

private fun String.protectEscapedHtmlEntities(): String {
    return EscapedHtmlEntityTextPattern.replace(this) { match ->
        EscapedHtmlEntityMarkerPrefix +
            match.value.toHexMarkerPayload() +
            EscapedHtmlEntityMarkerSuffix
    }
}

/**
 * Rejects negative values, values above 0x10FFFF and lone surrogates in 0xD800..0xDFFF, returning
 * null so the entity is kept.
 */
private fun Int.toRawHtmlCodePointString(): String? {
    if (this < 0 || this > Character.MAX_CODE_POINT) {
        return null
    }
    if (this in Char.MIN_SURROGATE.code..Char.MAX_SURROGATE.code) {
        return null
    }
    if (this <= Char.MAX_VALUE.code) {
        return Char(this).toString()
    }

    // For example, 0x1F600 gives 0xF600, so high is 0xD800 + 0x3D = 0xD83D and low is 0xDC00 +
    // 0x200 = 0xDE00.
    val value = this - Character.MIN_SUPPLEMENTARY_CODE_POINT
    val high = Character.MIN_HIGH_SURROGATE.code + (value shr 10)
    val low = Character.MIN_LOW_SURROGATE.code + (value and 0x3FF)
    return buildString(capacity = 2) {
        append(Char(high))
        append(Char(low))
    }
}
