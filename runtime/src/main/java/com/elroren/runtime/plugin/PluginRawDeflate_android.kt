/*
 * Inflates a raw deflate stream with no zlib header into exactly the declared number of bytes. It
 * rejects output that overruns the size, streams that stall, and input left over after the stream
 * ends.
 */
package com.elroren.runtime.plugin

import java.util.zip.DataFormatException
import java.util.zip.Inflater

@Throws(DataFormatException::class)
internal fun inflatePluginRawDeflate(compressed: ByteArray, expectedSize: Int): ByteArray {
    require(expectedSize >= 0) { "Expected ZIP entry size must not be negative" }
    // The extra byte for a zero size leaves room to catch overflow: with expectedSize 0, one
    // inflated byte fills the buffer and is then rejected.
    val output = ByteArray(expectedSize.coerceAtLeast(1))
    var written = 0
    val inflater = Inflater(true)
    return try {
        inflater.setInput(compressed)
        while (!inflater.finished()) {
            val remaining = output.size - written
            if (remaining <= 0) {
                throw DataFormatException("Inflated ZIP entry exceeds its declaration")
            }
            val count = inflater.inflate(output, written, remaining)
            // A call that yields nothing while needing input or a dictionary cannot progress, so
            // this throws instead of looping forever.
            if (count == 0 && (inflater.needsInput() || inflater.needsDictionary())) {
                throw DataFormatException("Deflated ZIP entry is truncated or requires a dictionary")
            }
            written += count
        }
        // This rejects both a short stream and trailing bytes after the deflate end.
        if (written != expectedSize || inflater.remaining != 0) {
            throw DataFormatException("Deflated ZIP entry size is inconsistent")
        }
        output.copyOf(expectedSize)
    } finally {
        // The inflater's native memory is released on every path, including throws.
        inflater.end()
    }
}
