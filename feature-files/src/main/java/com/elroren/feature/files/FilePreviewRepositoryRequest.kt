package com.elroren.feature.files

import com.elroren.domain.file.WorkspaceFilePreviewSource

/**
 * clawId defaults to empty and workspace fields to null, so callers may omit them.
 */
internal data class FilePreviewRepositoryRequest(
    val fileUri: String,
    val fileUrl: String,
    val fileName: String,
    val loadText: Boolean,
    val loadBytes: Boolean,
    val isClaw: Boolean,
    val shareId: String,
    val clawId: String = "",
    val workspacePreviewSource: WorkspaceFilePreviewSource? = null,
    val workspacePreviewMimeType: String? = null,
)
