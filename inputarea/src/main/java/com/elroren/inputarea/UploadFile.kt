package com.elroren.inputarea

/**
 * 上传文件信息。
 */
data class UploadFile(
    val fileId: String,
    val fileName: String,
    val filePath: String? = null,
    val url: String? = null,
    val progress: Float? = null,
    /** 上传状态 */
    val status: UploadFileStatus,
    /** 取消上传的回调 */
    val cancelUpload: () -> Unit,
)
