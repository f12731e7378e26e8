/*
 * Describes a file by its URI, with optional name, MIME type, size and local path.
 */
package com.elroren.runtime.file

data class CozeFileRef(
    val uri: String,
    val name: String = "",
    val mimeType: String = "",
    val sizeBytes: Long? = null,
    val localPath: String? = null,
)
