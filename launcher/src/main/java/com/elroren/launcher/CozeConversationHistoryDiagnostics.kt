/*
 * Reports a failed copy of the conversation history link to the runtime's stability reporter as a
 * handled, non-critical exception.
 */
package com.elroren.launcher

import com.elroren.runtime.CozeRuntimeDepend
import com.elroren.runtime.stability.StabilityError
import com.elroren.runtime.stability.StabilityErrorSource
import com.elroren.runtime.stability.StabilityIssueType
import java.util.concurrent.CancellationException

internal fun CozeRuntimeDepend.reportConversationHistoryCopyFailure(error: Throwable) {
    // Cancellation is rethrown first, so coroutine cancellation is never reported as a failure.
    if (error is CancellationException) throw error
    // A null stability skips reporting. Any other error thrown while reporting is swallowed,
    // except cancellation, which is rethrown.
    runCatching {
        stability?.reportError(
            StabilityError(
                name = "ConversationHistoryCopyFailure",
                message = "Copying the desktop conversation history link failed",
                stack = error.stackTraceToString(),
                categories = mapOf(
                    "module" to "settings",
                    "scene" to "conversation_history",
                    "phase" to "copy_link",
                ),
                source = StabilityErrorSource(type = "handled"),
                critical = false,
                issueType = StabilityIssueType.EXCEPTION,
            ),
        )
    }.onFailure { diagnosticError ->
        if (diagnosticError is CancellationException) throw diagnosticError
    }
}
