/*
 * Builds a reporter that turns each agent onboarding diagnostic event into a stability report.
 * Events that carry an error go out as non-critical errors with the stack trace. All others go out
 * as diagnostic custom events with an optional duration metric. Both kinds share one event name
 * and one category map of truncated fields.
 */
package com.elroren.launcher

import com.elroren.domain.onboarding.AgentOnboardingDiagnosticReporter
import com.elroren.runtime.stability.CozeStability
import com.elroren.runtime.stability.StabilityCustomEvent
import com.elroren.runtime.stability.StabilityError
import com.elroren.runtime.stability.StabilityStream

/**
 * These caps are applied with take(), so a 100-character operation keeps only its first 64
 * characters.
 */
private const val MAX_OPERATION_LENGTH = 64
private const val MAX_OUTCOME_LENGTH = 32
private const val MAX_STATUS_LENGTH = 64
private const val AGENT_ONBOARDING_REPOSITORY_EVENT = "agent_onboarding_repository_result"

internal fun createAgentOnboardingDiagnosticReporter(
    stability: CozeStability?,
): AgentOnboardingDiagnosticReporter {
    return AgentOnboardingDiagnosticReporter { event ->
        if (stability == null) return@AgentOnboardingDiagnosticReporter
        val attributes = buildMap {
            put("event_version", "1")
            put("module", "chat")
            put("scene", "agent_onboarding")
            put("operation", event.operation.take(MAX_OPERATION_LENGTH))
            put("outcome", event.outcome.take(MAX_OUTCOME_LENGTH))
            // A null or blank source or status is left out of the map, not sent as an empty value.
            event.source?.takeIf(String::isNotBlank)?.let { put("source", it.take(32)) }
            event.status?.takeIf(String::isNotBlank)?.let {
                put("status", it.take(MAX_STATUS_LENGTH))
            }
            event.error?.let { put("error_type", (it::class.simpleName.orEmpty()).take(64)) }
        }
        // Failures while reporting are ignored.
        runCatching {
            val error = event.error
            if (error != null) {
                stability.reportError(
                    StabilityError(
                        name = AGENT_ONBOARDING_REPOSITORY_EVENT,
                        message = "Agent onboarding ${event.operation} ${event.outcome}",
                        stack = error.stackTraceToString(),
                        categories = attributes,
                        critical = false,
                    ),
                )
            } else {
                stability.reportEvent(
                    StabilityCustomEvent(
                        name = AGENT_ONBOARDING_REPOSITORY_EVENT,
                        stream = StabilityStream.DIAGNOSTIC,
                        samplingKey = "${event.operation}:${event.status.orEmpty()}",
                        metrics = event.durationMillis?.let { mapOf("duration_ms" to it) }.orEmpty(),
                        categories = attributes,
                    ),
                )
            }
        }
    }
}
