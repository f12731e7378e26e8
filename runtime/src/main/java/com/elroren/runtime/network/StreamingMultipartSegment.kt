/*
 * Describes one multipart body segment, read either from memory or from a local file.
 */
package com.elroren.runtime.network

import okio.Path

internal data class StreamingMultipartSegment(
    val bytes: ByteArray? = null,
    val filePath: Path? = null,
    val length: Long,
) {
    init {
        // Exactly one source must be set; passing both or neither throws IllegalArgumentException.
        require((bytes == null) != (filePath == null)) {
            "Multipart segment must contain bytes or one local file"
        }
    }
}
