/*
 * Shared-session file record; mime type, thumbnail and reference flag default when omitted.
 */
package com.elroren.domain.share

data class ShareSessionFile(
    val id: String,
    val name: String,
    val meta: String,
    val fileUri: String,
    val fileUrl: String,
    val mimeType: String = "",
    val thumbUrl: String = "",
    val isReference: Boolean = false,
) {
    /**
     * Needs a non-blank fileUri; fileUrl is ignored.
     */
    val canRead: Boolean
        get() = fileUri.isNotBlank()
}
