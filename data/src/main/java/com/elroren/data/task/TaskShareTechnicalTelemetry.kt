package com.elroren.data.task

import java.util.concurrent.CancellationException

// Technical telemetry for task share URL fallbacks.
const val TaskShareUrlFallbackMessage: String = "Error occurred"

// Rethrows cancellation; any failure of the reporter itself is swallowed.
internal fun TaskShareUrlFallbackReporter.reportSafely(error: Throwable) {
    // Checked before reporting, so cancellation is never logged as a share URL fallback.
    if (error is CancellationException) throw error
    runCatching {
        report(
            TaskShareUrlFallback(
                error = error,
            ),
        )
    }
}
