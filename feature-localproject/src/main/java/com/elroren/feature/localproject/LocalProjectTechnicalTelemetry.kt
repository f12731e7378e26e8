/*
 * reportSafely skips cancellations and swallows anything the reporter throws, and the copy wrapper
 * reports a failed copy, then rethrows it so the caller still sees the original error.
 */
package com.elroren.feature.localproject

import java.util.concurrent.CancellationException

internal fun LocalProjectTechnicalReporter.reportSafely(
    operation: LocalProjectTechnicalOperation,
    error: Throwable,
) {
    if (error is CancellationException) return
    runCatching {
        report(LocalProjectTechnicalFailure(operation, error))
    }
}

internal fun copyLocalProjectDesktopDownloadUrlWithDiagnostics(
    reporter: LocalProjectTechnicalReporter,
    copy: () -> Unit,
) {
    try {
        copy()
    } catch (error: CancellationException) {
        throw error
    } catch (error: Throwable) {
        reporter.reportSafely(
            operation = LocalProjectTechnicalOperation.DesktopDownloadUrlCopy,
            error = error,
        )
        throw error
    }
}

/**
 * Same text as DesktopDownloadUrlCopy's message.
 */
internal const val LOCAL_PROJECT_DESKTOP_DOWNLOAD_FAILURE_MESSAGE = "复制桌面端下载地址失败"
