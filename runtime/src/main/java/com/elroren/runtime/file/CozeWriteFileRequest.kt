package com.elroren.runtime.file

/**
 * Writes bytes as a file named name under directory.
 */
data class CozeWriteFileRequest(
    val directory: CozeFileDirectory,
    val name: String,
    val mimeType: String = "",
    val bytes: ByteArray,
)
