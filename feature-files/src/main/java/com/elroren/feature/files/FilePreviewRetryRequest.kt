package com.elroren.feature.files

import com.elroren.domain.file.WorkspaceFilePreviewSource

/**
 * 文件预览重试请求。
 */
data class FilePreviewRetryRequest(
    val fileUri: String,
    val fileUrl: String,
    val fileName: String,
    val isClaw: Boolean,
    val isShareProduct: Boolean,
    val isReplayAttachment: Boolean,
    val shareId: String,
    val secret: String,
    val taskId: String,
    val extraParams: String,
    val webViewerOrganizationId: String,
    val workspacePreviewSource: WorkspaceFilePreviewSource? = null,
    val workspacePreviewMimeType: String? = null,
)
