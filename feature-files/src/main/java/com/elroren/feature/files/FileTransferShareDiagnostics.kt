/*
 * Runs a share action for a completed transfer and reports any non-cancellation failure with its
 * transfer type, then rethrows the same error.
 */
package com.elroren.feature.files

import com.elroren.domain.transfer.FileTransferType
import java.util.concurrent.CancellationException

internal const val FileTransferShareFailureMessage = "Share failed"

/**
 * Reporter that ignores every failure, usable where no reporting is wired in.
 */
internal val NoopFileTransferShareFailureReporter = FileTransferShareFailureReporter { }

internal suspend fun shareCompletedFileTransferTask(
    transferType: FileTransferType,
    reporter: FileTransferShareFailureReporter,
    block: suspend () -> Unit,
) {
    try {
        block()
    } catch (error: CancellationException) {
        // Rethrown unreported so that coroutine cancellation does not count as a share failure.
        throw error
    } catch (error: Throwable) {
        try {
            reporter.report(
                FileTransferShareFailure(
                    transferType = transferType,
                    error = error,
                ),
            )
        } catch (_: Throwable) {
            // A failing reporter must not replace the original error.
        }
        // The caller still sees the original error, whether or not the report succeeded.
        throw error
    }
}
