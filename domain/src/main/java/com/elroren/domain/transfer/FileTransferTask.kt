package com.elroren.domain.transfer

/**
 * 传输任务快照，不可变数据。
 */
data class FileTransferTask(
    val id: String,
    val name: String,
    val sizeText: String,
    val progress: Float,
    val status: FileTransferStatus,
    val type: FileTransferType = FileTransferType.Download,
    val speedText: String = "",
    val errorMessage: String = "",
    val completedAtText: String = "",
    val completedAtMillis: Long = 0L,
    val updatedAtMillis: Long = 0L,
    val fileUrl: String = "",
    val thumbnailUrl: String = "",
    val mimeType: String = "",
    val systemDownloadId: Long? = null,
    val localUri: String = "",
    val retryAvailable: Boolean = true,
    val isRestoredFromPersistence: Boolean = false,
    val downloadBaseProgress: Float = 0f
)
