/*
 * Value record of a picked file's URI, name, MIME type and optional size.
 */
package com.elroren.feature.chat

data class OhosPickedFileRef(
    val uri: String,
    val name: String,
    val mimeType: String,
    val sizeBytes: Long?,
)
