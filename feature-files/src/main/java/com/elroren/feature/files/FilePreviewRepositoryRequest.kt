package com.elroren.feature.files

import com.elroren.domain.file.WorkspaceFilePreviewSource
import com.elroren.domain.file.FilePreviewData
import com.elroren.domain.file.FilePreviewRepository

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

/** Loads the preview the request describes, through the repository's own parameters. */
internal suspend fun FilePreviewRepository.getFilePreview(request: FilePreviewRepositoryRequest): Result<FilePreviewData> =
    getFilePreview(
        fileUri = request.fileUri,
        fileUrl = request.fileUrl,
        fileName = request.fileName,
        loadText = request.loadText,
        loadBytes = request.loadBytes,
        isClaw = request.isClaw,
        shareId = request.shareId,
        clawId = request.clawId,
    )

/** A request can load when it names a file by uri or url, or carries a workspace source. */
internal fun hasResolvablePreviewSource(request: FilePreviewRetryRequest): Boolean =
    request.fileUri.isNotBlank() || request.fileUrl.isNotBlank() || request.workspacePreviewSource != null

/** A value as a diagnostics property keeps: letters, digits and underscores, at most 64 of them. */
internal fun String.toDiagnosticValue(): String =
    replace(Regex("[^A-Za-z0-9_]"), "_").take(64).ifBlank { "unknown" }
