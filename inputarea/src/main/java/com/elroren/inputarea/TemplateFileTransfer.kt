/*
 * Suspending calls fetch a template file by URL and upload it under an optional project; both
 * results may be null.
 */
package com.elroren.inputarea

interface TemplateFileTransfer {
    suspend fun fetch(fileUrl: String, fileName: String): DownloadedTemplateFile?

    suspend fun upload(
        projectId: String?,
        file: DownloadedTemplateFile,
        fileName: String,
    ): UploadedTemplateFile?
}
