/*
 * Copies reference files from the video inspiration section into the input area by downloading
 * each remote file and uploading it again through a TemplateFileTransfer. The model first receives
 * placeholder attachments in the Uploading state. The whole list is then replaced once every file
 * has been handled, so the two AttachmentsSet dispatches must stay in this order. Placeholders and
 * results share the id template-file-<index>, which keeps each card's identity across the swap.
 */
package com.elroren.inputarea

// MAX_ATTACHMENTS 附件数量上限。
const val MAX_ATTACHMENTS = 10

private val IMAGE_EXTENSIONS = setOf(
    "jpg", "jpeg", "png", "gif", "webp", "bmp",
)

// getTemplateAttachmentKind 按扩展名区分图片 / 文件卡片。
fun getTemplateAttachmentKind(fileName: String): InputAttachmentKind {
    // Unlike the check in AttachmentUtils, a name without a dot gets an empty extension here, so a
    // file named just "png" becomes a File card.
    val extension = fileName.substringAfterLast('.', "").lowercase()
    return if (extension in IMAGE_EXTENSIONS) InputAttachmentKind.Image else InputAttachmentKind.File
}

// reuploadTemplateFiles 把视频灵感区远端文件重新上传到输入区，并替换输入区附件。
suspend fun reuploadTemplateFiles(
    model: InputAreaModel,
    files: List<TemplateFileReference>,
    projectId: String?,
    transfer: TemplateFileTransfer,
) {
    model.dispatch(
        InputAreaAction.AttachmentsSet(
            files.mapIndexed { index, file -> pendingAttachment(file, index) }
        )
    )
    // Files are fetched and uploaded one after another. Every branch yields an attachment, with
    // failures becoming Error entries, so the result has exactly one entry per input file, in the
    // same order.
    val uploaded = files.mapIndexedNotNull { index, file ->
        val id = "template-file-$index"
        val name = file.fileName ?: "file_$index"
        val url = file.fileUrl.orEmpty()
        if (url.isEmpty()) {
            return@mapIndexedNotNull errorAttachment(id, name, "文件URL为空")
        }
        // runCatching turns any exception from fetch or upload into null, which then maps to the
        // matching error message.
        val downloaded = runCatching { transfer.fetch(url, name) }.getOrNull()
            ?: return@mapIndexedNotNull errorAttachment(id, name, "文件下载失败")
        runCatching { transfer.upload(projectId, downloaded, name) }
            .getOrNull()
            ?.let { uploadedFile ->
                InputAttachment(
                    id = id,
                    kind = getTemplateAttachmentKind(name),
                    name = name,
                    status = InputAttachmentStatus.Uploaded,
                    uri = uploadedFile.fileUri,
                    url = uploadedFile.fileUrl,
                    size = downloaded.size,
                    mimeType = downloaded.mimeType,
                    progress = 100f,
                    source = downloaded.source,
                    meta = mapOf("fileUri" to uploadedFile.fileUri, "fileUrl" to uploadedFile.fileUrl),
                    fileExtraType = InputAttachmentExtraType.ReferenceFile,
                )
            } ?: errorAttachment(id, name, "文件上传失败")
    }
    model.dispatch(InputAreaAction.AttachmentsSet(uploaded))
}

private fun pendingAttachment(file: TemplateFileReference, index: Int): InputAttachment {
    val name = file.fileName ?: "file_$index"
    return InputAttachment(
        id = "template-file-$index",
        kind = getTemplateAttachmentKind(name),
        name = name,
        status = InputAttachmentStatus.Uploading,
        url = file.fileUrl,
        progress = 0f,
        meta = mapOf("deferUpload" to true),
        fileExtraType = InputAttachmentExtraType.ReferenceFile,
    )
}

private fun errorAttachment(id: String, name: String, message: String): InputAttachment =
    InputAttachment(
        id = id,
        kind = getTemplateAttachmentKind(name),
        name = name,
        status = InputAttachmentStatus.Error,
        errorMessage = message,
        fileExtraType = InputAttachmentExtraType.ReferenceFile,
    )
