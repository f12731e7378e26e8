/*
 * Sends a failure to persist home clipboard consumption to the stability service as a handled,
 * non-critical exception tagged with the failing stage. Cancellation is rethrown both before and
 * during reporting. Any other error raised while reporting is swallowed, so a diagnostic problem
 * does not disturb the caller's flow.
 */
package com.elroren.launcher

import com.elroren.runtime.CozeRuntimeDepend
import com.elroren.runtime.stability.StabilityError
import com.elroren.runtime.stability.StabilityErrorSource
import com.elroren.runtime.stability.StabilityIssueType
import java.util.concurrent.CancellationException

internal fun CozeRuntimeDepend.reportHomeClipboardConsumptionFailure(
    stage: String,
    error: Throwable,
) {
    if (error is CancellationException) throw error
    try {
        // Nothing is sent when no stability service is present.
        stability?.reportError(
            StabilityError(
                name = "HomeClipboardConsumptionPersistenceFailure",
                message = "Home clipboard consumption persistence $stage failed",
                stack = error.stackTraceToString(),
                categories = mapOf(
                    "event_version" to "1",
                    "module" to "home",
                    "scene" to "clipboard_share_link",
                    "phase" to stage,
                    "recovery_state" to "degraded",
                ),
                source = StabilityErrorSource(type = "handled"),
                critical = false,
                issueType = StabilityIssueType.EXCEPTION,
            ),
        )
    } catch (e: CancellationException) {
        throw e
    } catch (e: Throwable) {
        // Reporting failures are ignored.
    }
}
