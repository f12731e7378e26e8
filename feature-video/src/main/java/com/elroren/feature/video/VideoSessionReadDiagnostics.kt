/*
 * Wraps a legacy video session read so that failures reach a read reporter as a fixed failure
 * record and still reach the caller. A thrown error is reported and then rethrown, while a failed
 * Result is reported and returned unchanged. Cancellation is never reported on either path.
 */
package com.elroren.feature.video

import java.util.concurrent.CancellationException

internal const val VideoSessionReadApi = "OperateSession"
internal const val LegacyVideoSessionReadScene = "legacy_video_session_read"

internal const val LegacyVideoSessionReadFailureMessage =
    "Failed to report legacy video session read"

// Runs the read, reporting any non-cancellation failure (thrown or returned) without swallowing it.
internal suspend fun markVideoSessionReadWithDiagnostics(
    reporter: VideoSessionReadTechnicalReporter,
    block: suspend () -> Result<Unit>,
): Result<Unit> {
    val result = try {
        block()
    } catch (error: CancellationException) {
        // Cancellation is rethrown before the generic catch, so it is never reported as a failure.
        throw error
    } catch (error: Throwable) {
        reporter.reportFailureSafely(error)
        throw error
    }
    // A returned failure is reported but not thrown, so callers still get to inspect the Result.
    result.exceptionOrNull()?.let { error ->
        if (error is CancellationException) {
            throw error
        }
        reporter.reportFailureSafely(error)
    }
    return result
}

// Reporting must never break the caller, so reporter failures are ignored.
internal fun VideoSessionReadTechnicalReporter.reportFailureSafely(
    error: Throwable,
) {
    try {
        report(
            VideoSessionReadTechnicalFailure(
                message = LegacyVideoSessionReadFailureMessage,
                api = VideoSessionReadApi,
                scene = LegacyVideoSessionReadScene,
                error = error,
            )
        )
    } catch (e: Throwable) {
    }
}

internal val noopVideoSessionReadTechnicalReporter =
    VideoSessionReadTechnicalReporter { }
