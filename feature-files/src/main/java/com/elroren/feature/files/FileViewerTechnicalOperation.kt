/*
 * Lists the file viewer's tracked operations. Each entry carries an action type and flow name,
 * which go into action descriptors, plus an api label and failure text. Some entries share values,
 * so the descriptor alone does not always identify the entry.
 */
package com.elroren.feature.files

enum class FileViewerTechnicalOperation(
    val actionType: String,
    val flowName: String,
    val api: String,
    val failureMessage: String,
) {
    /**
     * Same action type and flow name as PreviewLoad, so both give identical action descriptors.
     */
    InvalidAddress(
        actionType = "load",
        flowName = "file_preview",
        api = "LocalInputValidation",
        failureMessage = "[FileViewerWithDownload] 文件地址无效",
    ),
    PreviewLoad(
        actionType = "load",
        flowName = "file_preview",
        api = "GetFilePreview",
        failureMessage = "Failed to read file",
    ),
    Export(
        actionType = "export",
        flowName = "file_export",
        api = "ExportFilePreview",
        failureMessage = "Download failed",
    ),
    SystemOpen(
        actionType = "open",
        flowName = "system_open",
        api = "NativeOpenFile",
        failureMessage = "打开文件失败",
    ),
    /**
     * Uses the open action type but the same api label as SystemShare.
     */
    ArchiveOpen(
        actionType = "open",
        flowName = "archive_open",
        api = "NativeShare",
        failureMessage = "打开压缩文件失败",
    ),
    SystemShare(
        actionType = "share",
        flowName = "system_share",
        api = "NativeShare",
        failureMessage = "分享文件失败",
    ),
    TextShare(
        actionType = "share",
        flowName = "text_share",
        api = "NativeShareText",
        failureMessage = "Share shareOptions Error ",
    ),
}
