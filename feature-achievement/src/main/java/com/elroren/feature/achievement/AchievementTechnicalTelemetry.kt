/*
 * Sends achievement failures to an AchievementTechnicalReporter. Any exception thrown by the
 * reporter is swallowed, so reporting can never replace the original error. Cancellation is always
 * rethrown without being reported. The link-copy helper reports a failure and then rethrows it.
 * The poster helper instead turns failures into a failed Result.
 */
package com.elroren.feature.achievement

import java.util.concurrent.CancellationException

internal fun AchievementTechnicalReporter.reportSafely(
    operation: AchievementTechnicalOperation,
    achievementId: String,
    error: Throwable,
) {
    // runCatching drops any exception from report, so callers can rethrow or return the original
    // error unchanged.
    runCatching {
        report(
            AchievementTechnicalFailure(
                operation = operation,
                achievementId = achievementId,
                error = error,
            )
        )
    }
}

internal inline fun copyAchievementDesktopDownloadLink(
    achievementId: String,
    reporter: AchievementTechnicalReporter,
    copy: () -> Unit,
): Boolean {
    try {
        copy()
        // True is returned only when copy finishes without throwing.
        return true
    } catch (error: CancellationException) {
        throw error
    } catch (error: Throwable) {
        reporter.reportSafely(
            operation = AchievementTechnicalOperation.DesktopDownloadLinkCopy,
            achievementId = achievementId,
            error = error,
        )
        // The error is rethrown after reporting, so callers still see the failure.
        throw error
    }
}

internal suspend inline fun runAchievementPosterOperation(
    operation: AchievementTechnicalOperation,
    taskId: String,
    technicalReporter: AchievementTechnicalReporter,
    capture: suspend () -> ByteArray,
    transfer: suspend (ByteArray) -> Result<Unit>,
): Result<Unit> = try {
    val pngBytes = capture()
    // An empty capture counts as a failure. The exception is caught below, reported and returned
    // as a failed Result, so transfer never receives zero bytes.
    if (pngBytes.isEmpty()) {
        throw IllegalArgumentException("Achievement poster PNG is empty")
    }
    // A failed Result from transfer is reported but returned as-is, not thrown, unless it wraps
    // cancellation.
    transfer(pngBytes).onFailure {
        if (it is CancellationException) {
            // This escapes onFailure into the catch below, which rethrows it unreported.
            throw it
        }
        technicalReporter.reportSafely(operation, taskId, it)
    }
} catch (error: CancellationException) {
    throw error
} catch (error: Throwable) {
    // This handles errors from capture, from the empty check, and from a transfer that throws. A
    // failed Result returned by transfer was already reported above, so it is not reported twice.
    technicalReporter.reportSafely(operation, taskId, error)
    Result.failure(error)
}
