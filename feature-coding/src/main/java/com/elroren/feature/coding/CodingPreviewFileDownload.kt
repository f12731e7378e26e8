/*
 * Downloads a preview file into public downloads in up to three attempts and logs each retry. The
 * pause is 1,000 ms for attempt 1 and grows by 1,000 ms with each later attempt.
 */
package com.elroren.feature.coding

import android.util.Log
import java.io.IOException

private fun downloadPreviewFileWithRetry(
    fileUrl: String,
    target: DownloadTarget,
): DownloadResult = retryWithLinearDelayBlocking(
    attempts = 3,
    delayMs = { attempt -> 1_000L + ((attempt - 1).toLong() * 1_000L) },
    shouldRetry = { it.shouldRetryDownload() },
    onRetry = { attempt, error, delayMs ->
        Log.w(
            "CodingProjectPreviewScreen",
            "Retrying preview download, attempt=$attempt, delayMs=$delayMs, reason=${error::class.simpleName}",
            error,
        )
    },
) {
    CozeFileDownloader.downloadUrlToPublicDownloadBlocking(
        fileUrl = fileUrl,
        target = target,
        overwriteExisting = false,
    )
}

/**
 * Only status 500 and above and I/O failures are retried; any other error fails the download at
 * once.
 */
private fun Throwable.shouldRetryDownload(): Boolean = when (this) {
    is CozeCodingApiException -> statusCode >= 500
    is IOException -> true
    else -> false
}
