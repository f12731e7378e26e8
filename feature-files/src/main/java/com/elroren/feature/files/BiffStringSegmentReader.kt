/*
 * Reads BIFF strings whose bytes may be split across a list of segments, starting at initialOffset
 * in the first one. A single cursor of segment index and offset is shared by all reads and only
 * moves forward, skipping empty or used-up segments. Every read returns null when the bytes run
 * out, so a null string means truncated input. When character data crosses into a new segment,
 * that segment first yields a flags byte that can switch between one-byte and two-byte characters.
 */
package com.elroren.feature.files

private class BiffStringSegmentReader(
    private val segments: List<ByteArray>,
    initialOffset: Int
) {
    private var segmentIndex = 0
    private var offset = initialOffset

    fun hasRemaining(): Boolean {
        moveToNextNonEmptySegment()
        return segmentIndex < segments.size && offset < segments[segmentIndex].size
    }

    /**
     * The header is a little-endian character count, a flags byte, then an optional run count
     * (flag 0x08) and an optional 32-bit extension size (flag 0x04). A clear 0x01 bit means one
     * byte per character: count 3, flags 0x00 and bytes 41 42 43 give "ABC" after six bytes.
     */
    fun readString(): String? {
        val characterCount = readU16() ?: return null
        val flags = readByte() ?: return null
        var compressed = (flags and 0x01) == 0
        val richTextRunCount = if ((flags and 0x08) != 0) readU16() ?: return null else 0
        val extendedStringSize = if ((flags and 0x04) != 0) readU32() ?: return null else 0
        val builder = StringBuilder(characterCount)
        repeat(characterCount) {
            if (compressed) {
                val byte = readStringByte { newFlags ->
                    compressed = (newFlags and 0x01) == 0
                } ?: return null
                builder.append((byte.toInt() and 0xFF).toChar())
            } else {
                val low = readStringByte { newFlags ->
                    compressed = (newFlags and 0x01) == 0
                } ?: return null
                val high = readStringByte { newFlags ->
                    compressed = (newFlags and 0x01) == 0
                } ?: return null
                builder.append(((low.toInt() and 0xFF) or ((high.toInt() and 0xFF) shl 8)).toChar())
            }
        }
        // Runs take four bytes each, so 2 runs with extension size 10 skip 18 bytes.
        if (!skipStringTailBytes(richTextRunCount * 4 + extendedStringSize)) return null
        return builder.toString()
    }

    private fun readByte(): Int? {
        moveToNextNonEmptySegment()
        if (segmentIndex >= segments.size) return null
        return segments[segmentIndex][offset++].toInt() and 0xFF
    }

    // A segment continuing the string starts with a new flags byte.
    private fun readStringByte(onContinueFlags: (Int) -> Unit): Byte? {
        if (segmentIndex >= segments.size) return null
        if (offset >= segments[segmentIndex].size) {
            segmentIndex++
            offset = 0
            moveToNextNonEmptySegment()
            if (segmentIndex >= segments.size || offset >= segments[segmentIndex].size) return null
            onContinueFlags(segments[segmentIndex][offset++].toInt() and 0xFF)
        }
        return segments[segmentIndex][offset++]
    }

    private fun readU16(): Int? {
        val low = readByte() ?: return null
        val high = readByte() ?: return null
        return low or (high shl 8)
    }

    private fun readU32(): Int? {
        val low = readU16() ?: return null
        val high = readU16() ?: return null
        return low or (high shl 16)
    }

    private fun skipStringTailBytes(byteCount: Int): Boolean {
        repeat(byteCount) {
            readStringTailByte() ?: return false
        }
        return true
    }

    /**
     * Works like readStringByte, but crossing into a new segment reads no flags byte.
     */
    private fun readStringTailByte(): Byte? {
        if (segmentIndex >= segments.size) return null
        if (offset >= segments[segmentIndex].size) {
            segmentIndex++
            offset = 0
            moveToNextNonEmptySegment()
            if (segmentIndex >= segments.size || offset >= segments[segmentIndex].size) return null
        }
        return segments[segmentIndex][offset++]
    }

    private fun moveToNextNonEmptySegment() {
        while (segmentIndex < segments.size && offset >= segments[segmentIndex].size) {
            segmentIndex++
            offset = 0
        }
    }
}
