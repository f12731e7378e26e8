/*
 * Holds one named part of a multipart body whose payload comes from in-memory bytes, a file
 * reference or a local file path. The init block runs at construction and throws
 * IllegalArgumentException for each combination it rejects, so an invalid part cannot be built.
 */
package com.elroren.runtime.network

import com.elroren.runtime.file.CozeFileRef

/** multipart 请求正文中的一个部分。 */
data class CozeHttpMultipartPart(
    val name: String,
    val value: ByteArray = byteArrayOf(),
    val fileName: String? = null,
    val contentType: String? = null,
    val file: CozeFileRef? = null,
    /**
     * Path of a local file to upload instead of in-memory bytes or [file].
     */
    val localFilePath: String? = null,
) {
    init {
        require(file == null || localFilePath == null) {
            "Multipart part cannot contain both a file reference and a local file path"
        }
        // An empty value array counts as having no in-memory bytes. A local-path part must
        // therefore leave value at its default.
        require(localFilePath == null || value.isEmpty()) {
            "Multipart part cannot contain both in-memory bytes and a local file path"
        }
        // A local path part needs an explicit fileName.
        require(localFilePath == null || fileName != null) {
            "Multipart local file part requires fileName"
        }
    }
}
