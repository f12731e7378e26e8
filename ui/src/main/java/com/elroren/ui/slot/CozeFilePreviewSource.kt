/*
 * Identifies a file by a local uri or a remoteUrl, with an optional name, MIME type and size.
 */
package com.elroren.ui.slot

data class CozeFilePreviewSource(
    val uri: String,
    val name: String = "",
    val mimeType: String = "",
    val remoteUrl: String = "",
    val sizeBytes: Long? = null,
) {
    init {
        // Construction throws IllegalArgumentException unless at least one of uri or remoteUrl is
        // non-blank.
        require(uri.isNotBlank() || remoteUrl.isNotBlank()) {
            "File preview source must include uri or remoteUrl."
        }
        // A null size counts as 0 and passes; only negative sizes throw.
        require((sizeBytes ?: 0L) >= 0L) {
            "File preview size must not be negative."
        }
    }
}
