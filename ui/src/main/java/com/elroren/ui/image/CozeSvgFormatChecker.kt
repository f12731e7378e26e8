/*
 * Reports a header as the SVG format when isCozeSvg accepts it, using at most the first 4096
 * bytes; otherwise it returns UNKNOWN.
 */
package com.elroren.ui.image

import com.facebook.imageformat.ImageFormat

object CozeSvgFormatChecker : ImageFormat.FormatChecker {
    override val headerSize: Int
        get() = 4096

    override fun determineFormat(headerBytes: ByteArray, headerSize: Int): ImageFormat {
        // The clamp keeps copyOf within the real array and 4096 bytes, and a negative size becomes
        // an empty header.
        val safeHeaderSize = headerSize.coerceIn(0, minOf(headerBytes.size, 4096))
        val header = headerBytes.copyOf(safeHeaderSize)
        return if (isCozeSvg(header)) {
            CozeSvgImageFormat
        } else {
            ImageFormat.UNKNOWN
        }
    }
}
