/*
 * Loads file previews and exports them, returning Result so failures arrive as values rather than
 * thrown exceptions.
 */
package com.elroren.domain.file

interface FilePreviewRepository {
    suspend fun getFilePreview(
        fileUri: String,
        fileUrl: String,
        fileName: String,
        loadText: Boolean,
        loadBytes: Boolean = false,
        isClaw: Boolean = false,
        shareId: String = "",
        clawId: String = ""
    ): Result<FilePreviewData>

    /**
     * The default forwards the request fields to getFilePreview with isClaw forced true, leaving
     * shareId and clawId at their empty defaults.
     */
    suspend fun getWorkspaceFilePreview(request: WorkspaceFilePreviewRequest): Result<FilePreviewData> {
        return getFilePreview(
            fileUri = request.fileUri,
            fileUrl = request.fileUrl,
            fileName = request.fileName,
            loadText = request.loadText,
            loadBytes = request.loadBytes,
            isClaw = true
        )
    }

    /**
     * The default always returns a failure, so export works only where an implementation overrides
     * this.
     */
    suspend fun exportFilePreview(request: FilePreviewExportRequest): Result<FilePreviewExportResult> {
        return Result.failure(UnsupportedOperationException("当前环境不支持导出文件"))
    }
}
