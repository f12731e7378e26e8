/*
 * One preview file entry, pairing its id, name, uri and url with a FilePreviewType.
 */
package com.elroren.feature.files

internal data class ShareProductPreviewFile(
    val id: String,
    val name: String,
    val uri: String,
    val url: String,
    val type: FilePreviewType,
)
