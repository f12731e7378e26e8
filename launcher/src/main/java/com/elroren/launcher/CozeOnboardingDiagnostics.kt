/*
 * Builds the onboarding diagnostic reporters on top of the stability and Slardar clients. A
 * top-level function reports failed post-completion refreshes. One factory returns a suspending
 * reporter that sends content fallbacks on a given dispatcher. Another factory forwards
 * agent-count failures to Slardar. Every event is tagged module "onboarding" and scene "global",
 * and a null stability client turns the first two into no-ops.
 */
package com.elroren.launcher

import com.elroren.data.onboarding.OnboardingAgentCountTechnicalReporter
import com.elroren.feature.onboarding.OnboardingContentDiagnosticReporter
import com.elroren.runtime.stability.CozeSlardarReporter
import com.elroren.runtime.stability.CozeStability
import com.elroren.runtime.stability.StabilityError
import com.elroren.runtime.stability.StabilityIssueType
import java.util.concurrent.CancellationException
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.withContext

/**
 * These are the StabilityError names used by the two stability-based reporters below.
 */
const val OnboardingContentDiagnosticEvent = "onboarding_content_result"
const val OnboardingRefreshDiagnosticEvent = "onboarding_completion_refresh_result"

fun reportOnboardingRefreshFailure(
    stability: CozeStability?,
    operation: String,
    error: Throwable,
) {
    // runCatching discards any exception from building or sending the report, so a reporting
    // failure never reaches the refresh caller.
    runCatching {
        // The operation and error_type values are cut to 64 characters, and an anonymous error
        // class gives an empty error_type.
        stability?.reportError(
            StabilityError(
                name = OnboardingRefreshDiagnosticEvent,
                message = "Onboarding post-completion refresh failed",
                stack = error.stackTraceToString(),
                categories = mapOf(
                    "event_version" to "1",
                    "module" to "onboarding",
                    "scene" to "global",
                    "operation" to operation.take(64),
                    "outcome" to "failed",
                    "error_type" to (error::class.simpleName ?: "").take(64),
                ),
                critical = false,
                issueType = StabilityIssueType.EXCEPTION,
            )
        )
    }
}

fun createOnboardingContentDiagnosticReporter(
    stability: CozeStability?,
    dispatcher: CoroutineDispatcher,
): OnboardingContentDiagnosticReporter = OnboardingContentDiagnosticReporter { error ->
    // Failures while reporting are swallowed; only cancellation propagates.
    if (error is CancellationException) {
        // Cancellation is rethrown before any report is built, so it is never logged as a content
        // fallback.
        throw error
    }
    stability?.run {
        // The caller suspends on the supplied dispatcher until reportError returns.
        withContext(dispatcher) {
            try {
                reportError(
                    StabilityError(
                        name = OnboardingContentDiagnosticEvent,
                        message = "Onboarding content settings fallback",
                        stack = error.stackTraceToString(),
                        categories = mapOf(
                            "event_version" to "1",
                            "module" to "onboarding",
                            "scene" to "global",
                            "operation" to "load_content",
                            "outcome" to "fallback",
                            "error_type" to (error::class.simpleName ?: "").take(64),
                        ),
                        critical = false,
                        issueType = StabilityIssueType.EXCEPTION,
                    )
                )
            } catch (e: CancellationException) {
                // Cancellation raised while reporting still propagates, and any other throwable is
                // ignored.
                throw e
            } catch (e: Throwable) {
            }
        }
    }
    // The lambda yields Unit whether or not stability is null.
    Unit
}

/**
 * The failure kind's message becomes the Slardar message, with fixed categories. Nothing here
 * catches exceptions from slardar.error.
 */
fun createOnboardingAgentCountTechnicalReporter(
    slardar: CozeSlardarReporter,
): OnboardingAgentCountTechnicalReporter = OnboardingAgentCountTechnicalReporter { failure ->
    slardar.error(
        message = failure.kind.message,
        error = failure.error,
        categories = mapOf(
            "module" to "onboarding",
            "scene" to "global",
            "operation" to "load_agent_count",
            "api" to "GetAgentCount",
            "fallback" to "count_hidden",
        ),
    )
}
