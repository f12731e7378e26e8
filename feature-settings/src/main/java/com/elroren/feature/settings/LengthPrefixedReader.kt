/*
 * Reads consecutive "length:body" fields from a string; isComplete means all input was consumed.
 */
package com.elroren.feature.settings

internal class LengthPrefixedReader(
    private val value: String,
) {
    private var offset: Int = 0

    val isComplete: Boolean
        get() = offset == value.length

    /**
     * Returns null without moving on a missing colon, a bad length or a too-short body;
     * "3:abc2:de" gives "abc", then "de".
     */
    fun read(): String? {
        val separator = value.indexOf(':', offset)
        if (separator < 0) return null
        val byteLength = value.substring(offset, separator).toIntOrNull()
            ?.takeIf { it >= 0 }
            ?: return null
        val bodyStart = separator + 1
        // Compared by subtraction so a huge length cannot overflow the end index.
        if (byteLength > value.length - bodyStart) return null
        val bodyEnd = bodyStart + byteLength
        offset = bodyEnd
        return value.substring(bodyStart, bodyEnd)
    }
}
