/*
 * Turns points fallback and retry situations into diagnostic stability events. Each entry point
 * does nothing when stability is null. Each one also wraps reporting in runCatching, so a failing
 * reporter is swallowed, and caps free-text category values at fixed lengths. Meta fallbacks go
 * through a returned PointsV35MetaFallbackReporter that is invoked once per event. User-level
 * fallbacks and top-up retries are reported by direct calls.
 */
package com.elroren.launcher

import com.elroren.data.commerce.PointsV35MetaFallbackEvent
import com.elroren.data.commerce.PointsV35MetaFallbackReporter
import com.elroren.domain.commerce.PointsV35AccountType
import com.elroren.runtime.stability.CozeStability
import com.elroren.runtime.stability.StabilityCustomEvent
import com.elroren.runtime.stability.StabilityStream
import java.util.Locale

/**
 * Caps error_type category values, so a 100-character class name keeps only its first 80
 * characters.
 */
private const val MaxErrorTypeLength = 80

/**
 * Caps stage and trigger category values at 40 characters, while the sampling keys use the full
 * strings.
 */
private const val MaxFallbackStageLength = 40

/**
 * The null check runs inside the lambda for each event. A reporter built with null stability is
 * still returned, but it drops every event.
 */
fun pointsV35MetaFallbackReporter(stability: CozeStability?): PointsV35MetaFallbackReporter =
    PointsV35MetaFallbackReporter { event: PointsV35MetaFallbackEvent ->
        if (stability == null) return@PointsV35MetaFallbackReporter
        // Any exception thrown while building or reporting the event is captured and discarded, so
        // nothing propagates to the caller.
        runCatching {
            // The account type name is lowercased with Locale.ROOT, so sampling keys and
            // categories do not vary with the device locale.
            stability.reportEvent(
                StabilityCustomEvent(
                    name = "points_v35_meta_fallback",
                    stream = StabilityStream.DIAGNOSTIC,
                    samplingKey = event.accountType.name.lowercase(Locale.ROOT),
                    metrics = mapOf("fallback_count" to 1),
                    categories =
                        mapOf(
                            "event_version" to "1",
                            "account_type" to event.accountType.name.lowercase(Locale.ROOT),
                            "error_type" to event.errorType.take(MaxErrorTypeLength),
                            "fallback" to "local_defaults",
                        ),
                ),
            )
        }
    }

/**
 * Reports a fall back to the free level. The samplingKey joins the lowercased account type and the
 * full stage, so a constant ABC with stage "fetch" gives "abc:fetch". error_type becomes
 * "missing_value" when error is null or its class has no simple name.
 */
fun reportPointsV35UserLevelFallback(
    stability: CozeStability?,
    accountType: PointsV35AccountType,
    stage: String,
    attempt: Int,
    error: Throwable?,
) {
    if (stability == null) return
    runCatching {
        stability.reportEvent(
            StabilityCustomEvent(
                name = "points_v35_user_level_fallback",
                stream = StabilityStream.DIAGNOSTIC,
                samplingKey = "${accountType.name.lowercase(Locale.ROOT)}:$stage",
                metrics =
                    mapOf(
                        "fallback_count" to 1,
                        "attempt" to attempt,
                    ),
                categories =
                    mapOf(
                        "event_version" to "1",
                        "account_type" to accountType.name.lowercase(Locale.ROOT),
                        "stage" to stage.take(MaxFallbackStageLength),
                        "error_type" to (error?.let { it::class.simpleName } ?: "missing_value").take(MaxErrorTypeLength),
                        "fallback" to "free_level",
                    ),
            ),
        )
    }
}

/**
 * Reports one retryable top-up eligibility failure, sampled by the untruncated trigger. The four
 * generation and revision counters are sent as Long metrics beside a retry_count of 1L. error_type
 * falls back to "unknown" for classes without a simple name.
 */
fun reportPointsV35TopUpEligibilityRetry(
    stability: CozeStability?,
    trigger: String,
    accountGeneration: Long,
    accountContextGeneration: Long,
    detailRevision: Long,
    recoveryWave: Long,
    error: Throwable,
) {
    if (stability == null) return
    runCatching {
        stability.reportEvent(
            StabilityCustomEvent(
                name = "points_v35_top_up_eligibility_retry",
                stream = StabilityStream.DIAGNOSTIC,
                samplingKey = trigger,
                metrics =
                    mapOf(
                        "retry_count" to 1L,
                        "account_generation" to accountGeneration,
                        "account_context_generation" to accountContextGeneration,
                        "detail_revision" to detailRevision,
                        "recovery_wave" to recoveryWave,
                    ),
                categories =
                    mapOf(
                        "event_version" to "1",
                        "trigger" to trigger.take(MaxFallbackStageLength),
                        "outcome" to "retryable",
                        "error_type" to (error::class.simpleName ?: "unknown").take(MaxErrorTypeLength),
                    ),
            ),
        )
    }
}
