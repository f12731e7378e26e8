/*
 * Checks that BiffStringSegmentReader, built over two byte segments from offset 0, reads a string
 * whose rich-text run data crosses the segment boundary, and then reads the following string.
 */
package com.elroren.feature.files

import org.junit.Assert.assertEquals
import org.junit.Test

class BiffStringSegmentReaderTest {
    @Test
    fun richTextRunsCrossingIntoTheNextSegmentCarryNoFlagsByte() {
        // "ab" with one rich-text run whose four bytes are split over the two segments, then "c".
        val first = byteArrayOf(2, 0, 0x08, 1, 0, 'a'.code.toByte(), 'b'.code.toByte(), 0, 0)
        val second = byteArrayOf(0, 0, 1, 0, 0, 'c'.code.toByte())
        val type = Class.forName("com.elroren.feature.files.BiffStringSegmentReader")
        val reader = type.getDeclaredConstructor(List::class.java, Int::class.javaPrimitiveType)
            .apply { isAccessible = true }.newInstance(listOf(first, second), 0)
        val readString = type.getDeclaredMethod("readString").apply { isAccessible = true }
        // The same reader is called twice, so the second read must start where the first one
        // stopped inside the second segment.
        assertEquals(listOf("ab", "c"), List(2) { readString.invoke(reader) })
    }
}
