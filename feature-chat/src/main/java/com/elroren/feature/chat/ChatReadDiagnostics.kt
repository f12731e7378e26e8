/*
 * Reports failures of a chat read-session call to a ChatReadTechnicalReporter, tagged with the
 * OperateSession api and a scene. markChatReadWithDiagnostics runs the block and sends both thrown
 * errors and failed Results through reportFailureSafely. Cancellations pass through unreported.
 */
package com.elroren.feature.chat

import java.util.concurrent.CancellationException

internal const val ChatReadApi = "OperateSession"
internal const val ChatAutomaticReadScene = "read_session"
internal const val ChatScrollReadScene = "scroll_to_bottom_read_session"
internal const val ChatReadFailureMessage = "Failed to report read session"

val NoopChatReadTechnicalReporter: ChatReadTechnicalReporter = ChatReadTechnicalReporter {}

internal fun ChatReadTechnicalReporter.reportFailureSafely(
    message: String,
    scene: String,
    error: Throwable,
) {
    // Any exception from the reporter is discarded, so reporting never replaces the error being
    // reported.
    runCatching {
        report(
            ChatReadTechnicalFailure(
                message = message,
                api = ChatReadApi,
                scene = scene,
                error = error,
            ),
        )
    }
}

internal suspend fun markChatReadWithDiagnostics(
    reporter: ChatReadTechnicalReporter,
    message: String,
    scene: String,
    block: suspend () -> Result<Unit>,
): Result<Unit> {
    val result = runCatching { block() }.getOrElse { error ->
        if (error is CancellationException) {
            throw error
        }
        reporter.reportFailureSafely(
            message = message,
            scene = scene,
            error = error,
        )
        // A thrown error is rethrown after reporting, while a failed Result below is reported and
        // then returned.
        throw error
    }
    result.exceptionOrNull()?.let { error ->
        if (error is CancellationException) {
            throw error
        }
        reporter.reportFailureSafely(
            message = message,
            scene = scene,
            error = error,
        )
    }
    return result
}
