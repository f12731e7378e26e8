/*
 * Lifecycle states shared by both upload and download tasks.
 */
package com.elroren.domain.transfer

/**
 * 统一上传/下载状态枚举。
 */
enum class FileTransferStatus {
    Pending,
    Uploading,
    Downloading,
    Paused,
    Completed,
    Failed,
    Cancelled
}
