/*
 * Carries what an export needs; callers can pass just the preview.
 */
package com.elroren.domain.file

/**
 * originalFileUri defaults to preview.uri, isClaw becomes true whenever a source is given, and ids
 * default to empty strings.
 */
data class FilePreviewExportRequest(
    val preview: FilePreviewData,
    val originalFileUri: String = preview.uri,
    val source: WorkspaceFilePreviewSource? = null,
    val mimeType: String? = null,
    val format: FilePreviewExportFormat = FilePreviewExportFormat.Original,
    val presentationMode: FilePresentationExportMode = FilePresentationExportMode.Editable,
    val isClaw: Boolean = source != null,
    val taskId: String = "",
    val sessionId: String = "",
    val projectId: String = ""
)
