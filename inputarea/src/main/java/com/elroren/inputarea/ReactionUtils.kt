/*
 * Finds where the user-perceived character before an offset begins, by walking back through the
 * string one code point at a time. previousGraphemeStart handles CR LF, flag pairs, tag sequences,
 * extending marks and joiner sequences. It relies on helpers that step over surrogate pairs and
 * decode code points by hand, and on fixed code point ranges for extending marks.
 */
package com.elroren.inputarea

private const val CarriageReturnCodePoint = 0x000D

private const val LineFeedCodePoint = 0x000A

private const val BlackFlagCodePoint = 0x1F3F4

internal fun previousGraphemeStart(text: String, offset: Int): Int {
    // The offset is clamped to the text first, so an offset of 0 or 1 returns 0.
    var start = previousCodePointStart(text, offset.coerceIn(0, text.length))
    if (start <= 0) return 0
    var codePoint = codePointAt(text, start)

    // CR LF counts as one cluster.
    if (codePoint == LineFeedCodePoint) {
        val previous = previousCodePointStart(text, start)
        if (previous < start && codePointAt(text, previous) == CarriageReturnCodePoint) return previous
    }

    // Regional indicator pairs form a flag.
    if (isRegionalIndicator(codePoint)) {
        val previous = previousCodePointStart(text, start)
        // This indicator is paired with at most one indicator directly before it.
        return if (previous < start && isRegionalIndicator(codePointAt(text, previous))) previous else start
    }

    // Tag sequences end with a cancel tag and start with a black flag.
    if (isCancelTag(codePoint)) {
        var tagStart = start
        var previous = previousCodePointStart(text, start)
        // Steps back over tag characters until something else appears. The black flag is included
        // only if at least one tag was found.
        while (previous < tagStart && isTagCharacter(codePointAt(text, previous))) {
            tagStart = previous
            previous = previousCodePointStart(text, previous)
        }
        return if (tagStart < start && codePointAt(text, previous) == BlackFlagCodePoint) previous else tagStart
    }

    // Skips combining marks, variation selectors, skin tone modifiers and the keycap mark to reach
    // their base character.
    while (start > 0 && isGraphemeExtend(codePoint)) {
        start = previousCodePointStart(text, start)
        codePoint = codePointAt(text, start)
    }

    // Walk back over zero-width-joiner sequences.
    while (start > 0) {
        val joinerStart = previousCodePointStart(text, start)
        // For example, in "man ZWJ woman" the start moves from the woman to the man. Marks on the
        // man are skipped as well, and the loop repeats for longer chains.
        if (codePointAt(text, joinerStart) != 0x200D) break
        start = previousCodePointStart(text, joinerStart)
        while (start > 0 && isGraphemeExtend(codePointAt(text, start))) {
            start = previousCodePointStart(text, start)
        }
    }
    return start
}

private fun previousCodePointStart(text: String, offset: Int): Int {
    var previous = (offset - 1).coerceAtLeast(0)
    // When the character before the offset is a low surrogate preceded by a high surrogate, the
    // start moves back two chars so it lands on the whole pair.
    if (previous > 0 && text[previous].isLowSurrogate() && text[previous - 1].isHighSurrogate()) previous -= 1
    return previous
}

private fun codePointAt(text: String, index: Int): Int {
    val high = text[index].code
    if (text[index].isHighSurrogate() && index + 1 < text.length && text[index + 1].isLowSurrogate()) {
        val low = text[index + 1].code
        // For example, D83D DE00 gives (0x3D shl 10) + 0x10000 + 0x200 = 0x1F600. An unpaired
        // surrogate returns its own code.
        return ((high - 0xd800) shl 10) + 0x10000 + (low - 0xdc00)
    }
    return high
}

private fun isRegionalIndicator(codePoint: Int): Boolean = codePoint in 0x1F1E6..0x1F1FF

private fun isTagCharacter(codePoint: Int): Boolean = codePoint in 0xE0020..0xE007E

private fun isCancelTag(codePoint: Int): Boolean = codePoint == 0xE007F

private fun isGraphemeExtend(codePoint: Int): Boolean {
    return codePoint in 0x0300..0x036F ||
        codePoint in 0x1AB0..0x1AFF ||
        codePoint in 0x1DC0..0x1DFF ||
        codePoint in 0x20D0..0x20FF ||
        codePoint in 0xFE00..0xFE0F ||
        codePoint in 0xFE20..0xFE2F ||
        codePoint in 0x1F3FB..0x1F3FF ||
        codePoint in 0xE0100..0xE01EF ||
        codePoint == 0x20E3
}
