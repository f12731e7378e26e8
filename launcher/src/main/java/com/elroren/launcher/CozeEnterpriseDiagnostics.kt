/*
 * Reports enterprise-scope failures to stability telemetry. Selection-restore failures go out as
 * an error through the Slardar reporter. Detail-enrichment failures go out as a diagnostic custom
 * event. Each report is wrapped in runCatching, so a reporter that throws does not reach the
 * caller.
 */
package com.elroren.launcher

import com.elroren.runtime.stability.CozeSlardarReporter
import com.elroren.runtime.stability.CozeStability
import com.elroren.runtime.stability.StabilityCustomEvent
import com.elroren.runtime.stability.StabilityStream

internal const val ENTERPRISE_SELECTION_RESTORE_FAILED_MESSAGE: String =
    "Failed to hydrate enterprise store"

internal const val ENTERPRISE_DETAIL_ENRICHMENT_FAILED_EVENT: String =
    "enterprise_detail_enrichment_failed"

internal fun CozeSlardarReporter.reportEnterpriseSelectionRestoreFailure(error: Throwable) {
    runCatching {
        this.error(
            message = ENTERPRISE_SELECTION_RESTORE_FAILED_MESSAGE,
            error = error.toPrivacySafeTelemetryError(),
            categories = mapOf(
                "module" to "enterprise",
                "scene" to "account_scope",
                "phase" to "restore_selection",
                "error_type" to error.privacySafeTelemetryErrorType(),
            ),
        )
    }
}

internal fun reportEnterpriseDetailEnrichmentFailure(
    stability: CozeStability?,
    error: Throwable,
) {
    // A null stability skips reporting.
    val stream = stability ?: return
    runCatching {
        // Classes without a simple name, such as anonymous ones, fall back to "Throwable". Only
        // the category value is cut to 80 characters; samplingKey keeps the full name.
        val errorType = error::class.simpleName ?: "Throwable"
        // Each call counts one failure. The categories mark the outcome as a partial success with
        // the base scope kept.
        stream.reportEvent(
            StabilityCustomEvent(
                name = ENTERPRISE_DETAIL_ENRICHMENT_FAILED_EVENT,
                stream = StabilityStream.DIAGNOSTIC,
                samplingKey = error::class.simpleName ?: "Throwable",
                metrics = mapOf("failure_count" to 1),
                categories = mapOf(
                    "event_version" to "1",
                    "module" to "enterprise",
                    "scene" to "account_scope",
                    "phase" to "detail_enrichment",
                    "error_type" to errorType.take(80),
                    "fallback" to "base_scope_preserved",
                    "outcome" to "partial_success",
                ),
            ),
        )
    }
}
