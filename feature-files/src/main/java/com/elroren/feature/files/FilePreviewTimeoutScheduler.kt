/*
 * Takes a delay in milliseconds and a callback, returning the cancellation handle.
 */
package com.elroren.feature.files

/**
 * 预览重试超时调度器。
 */
fun interface FilePreviewTimeoutScheduler {
    fun schedule(delayMillis: Long, callback: () -> Unit): FilePreviewTimeoutCancellation
}
