/*
 * Defines the closed set of commands the stability runtime handles, each pairing a payload with a
 * critical flag. Identity, context-merge and page-view commands are always critical, log and
 * performance commands never are, and event, error and HTTP commands derive the flag from their
 * payload.
 */
package com.elroren.runtime.stability

internal sealed interface StabilityCommand {
    /**
     * Each subtype sets this as a stored property, so derived values are computed once at
     * construction and do not change afterward.
     */
    val critical: Boolean

    data class Identify(
        val snapshot: StabilityIdentitySnapshot
    ) : StabilityCommand {
        override val critical: Boolean = true
    }

    data class MergeContext(
        val values: Map<String, String>
    ) : StabilityCommand {
        override val critical: Boolean = true
    }

    data class PageView(
        val route: String,
        val page: StabilityPageSnapshot,
        val timestampMillis: Long
    ) : StabilityCommand {
        override val critical: Boolean = true
    }

    data class ReportEvent(
        val envelope: StabilityEventEnvelope
    ) : StabilityCommand {
        /**
         * Only the FORCED sampling mode makes the command critical; any other mode yields false.
         */
        override val critical: Boolean = envelope.samplingMode == StabilitySamplingMode.FORCED
    }

    data class ReportError(
        val error: StabilityError,
        val timestampMillis: Long,
        val eventId: String,
        val context: EventContextSnapshot,
        val actionId: String,
        val operationId: String,
        val actionIdSource: String,
        val operationIdSource: String,
        val activeActionCandidates: List<StabilityActionSnapshot>
    ) : StabilityCommand {
        /**
         * Copies the error's own flag.
         */
        override val critical: Boolean = error.critical
    }

    data class ReportLog(
        val log: StabilityLog,
        val timestampMillis: Long,
        val context: EventContextSnapshot
    ) : StabilityCommand {
        override val critical: Boolean = false
    }

    data class ReportPerformance(
        val event: StabilityPerformanceEvent,
        val timestampMillis: Long,
        val context: EventContextSnapshot
    ) : StabilityCommand {
        override val critical: Boolean = false
    }

    data class ReportHttp(
        val event: StabilityHttpEvent
    ) : StabilityCommand {
        /**
         * A FAILURE with status 503 or with no status is critical; a FAILURE with 404, or any
         * other outcome, is not.
         */
        override val critical: Boolean = event.outcome == StabilityHttpOutcome.FAILURE &&
            (event.statusCode == null || event.statusCode >= 500)
    }
}
