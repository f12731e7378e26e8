/*
 * Runs a suspending load that yields a Result, turns thrown errors into failures, and reports each
 * non-cancellation failure with the operation's api, scene and message.
 * NoopVideoDataLoadTechnicalReporter drops every report.
 */
package com.elroren.feature.video

import java.util.concurrent.CancellationException

val NoopVideoDataLoadTechnicalReporter = VideoDataLoadTechnicalReporter {}

suspend fun <T> loadVideoDataWithDiagnostics(
    operation: VideoDataLoadOperation,
    reporter: VideoDataLoadTechnicalReporter,
    block: suspend () -> Result<T>,
): Result<T> {
    val result = try {
        block()
    } catch (error: CancellationException) {
        throw error
    } catch (error: Throwable) {
        Result.failure(error)
    }
    // A block can also return a failed Result that holds a CancellationException; that is rethrown
    // too, unreported.
    result.exceptionOrNull()?.let { error ->
        if (error is CancellationException) throw error
        // Reporting failures must never affect the returned result.
        runCatching {
            reporter.report(
                VideoDataLoadTechnicalFailure(
                    message = operation.failureMessage,
                    api = operation.api,
                    scene = operation.scene,
                    error = error,
                ),
            )
        }
    }
    return result
}
