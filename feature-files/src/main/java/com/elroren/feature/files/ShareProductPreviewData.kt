/*
 * Preview content with a title, a description and two separate lists of preview files.
 */
package com.elroren.feature.files

internal data class ShareProductPreviewData(
    val title: String,
    val description: String,
    val files: List<ShareProductPreviewFile>,
    val attachmentFiles: List<ShareProductPreviewFile>,
)
