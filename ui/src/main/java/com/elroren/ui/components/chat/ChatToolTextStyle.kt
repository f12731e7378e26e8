package com.elroren.ui.components.chat

internal fun ellipsizeChatToolText(
    text: String,
    maxWidth: Int,
    width: (String) -> Int
): String {
    if (width(text) <= maxWidth) return text
    // If even the ellipsis alone doesn't fit, return an empty string.
    if (width("\u2026") > maxWidth) return ""
    // Binary search for the longest prefix that still fits together with the ellipsis.
    var low = 0
    var high = text.length
    while (low < high) {
        // The +1 rounds up, so `low = mid` always moves forward and the loop ends.
        val mid = (low + high + 1) / 2
        // Never cut a surrogate pair in half when measuring the prefix.
        val end = if (mid < text.length && Character.isHighSurrogate(text[mid - 1]) && Character.isLowSurrogate(text[mid])) {
            mid - 1
        } else {
            mid
        }
        if (width(text.take(end) + "\u2026") <= maxWidth) {
            low = mid
        } else {
            high = mid - 1
        }
    }
    // If low falls inside a surrogate pair, step back one so the pair stays whole.
    val end = if (
        low < text.length &&
        low > 0 &&
        Character.isHighSurrogate(text[low - 1]) &&
        Character.isLowSurrogate(text[low])
    ) {
        low - 1
    } else {
        low
    }
    return text.take(end) + "\u2026"
}
