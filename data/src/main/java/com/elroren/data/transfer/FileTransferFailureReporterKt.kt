/*
 * Reports a transfer failure to an optional reporter, rethrowing cancellation and swallowing any
 * exception the reporter itself throws.
 */
@file:JvmName("FileTransferFailureReporterKt")

package com.elroren.data.transfer

import java.util.concurrent.CancellationException

/** 安全上报失败，上报方自身异常不会打断调用方。 */
fun FileTransferFailureReporter?.reportSafely(taskId: String, error: Throwable) {
    if (error is CancellationException) throw error
    runCatching { this?.report(taskId, error) }
}
