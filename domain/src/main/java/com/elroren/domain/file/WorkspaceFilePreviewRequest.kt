/*
 * Describes one file to preview, where it comes from, and whether to load its content as text or
 * bytes.
 */
package com.elroren.domain.file

data class WorkspaceFilePreviewRequest(
    val source: WorkspaceFilePreviewSource,
    val fileUri: String,
    val fileUrl: String,
    val fileName: String,
    val mimeType: String? = null,
    val loadText: Boolean,
    val loadBytes: Boolean = false
)
