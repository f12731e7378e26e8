/*
 * Models the lifecycle a preview retry moves through; only Loading carries its attempt, and Error
 * says whether retrying is allowed.
 */
package com.elroren.feature.files

/**
 * 文件预览重试状态：空闲、加载中、已加载、错误和已释放。
 */
sealed interface FilePreviewRetryState {
    data object Idle : FilePreviewRetryState
    data class Loading(val attempt: FilePreviewRetryAttempt) : FilePreviewRetryState
    data object Loaded : FilePreviewRetryState
    data class Error(val message: String, val canRetry: Boolean) : FilePreviewRetryState
    data object Disposed : FilePreviewRetryState
}
