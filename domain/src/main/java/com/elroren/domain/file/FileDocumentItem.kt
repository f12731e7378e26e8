/*
 * Describes one file in the document list with its location, kind, size, optional timestamp and
 * favorite flag. The optional fields default to null and isAiGenerated to false, so callers set
 * only the values they have.
 */
package com.elroren.domain.file

data class FileDocumentItem(
    val id: String,
    val name: String,
    val uri: String,
    val url: String,
    val kind: FileDocumentKind,
    val sizeBytes: Long,
    val timeMillis: Long?,
    val favorite: Boolean,
    val sourceSessionId: String? = null,
    val mimeType: String? = null,
    val thumbnailUrl: String? = null,
    val relativePath: String? = null,
    val sandboxPath: String? = null,
    val fileToken: String? = null,
    val previewSource: WorkspaceFilePreviewSource? = null,
    val isAiGenerated: Boolean = false,
)
