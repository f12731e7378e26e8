/*
 * Turns commerce and payment outcomes into stability telemetry. Incomplete in-app product
 * prefetches go to the slardar error reporter, payment stage diagnostics and subscription
 * activation pending timeouts become diagnostic custom events, and activation duration becomes a
 * performance metric. Each function returns early when there is nothing to report, either because
 * the prefetch status does not qualify or because `stability` is null. Each wraps its report in a
 * catch-all. The functions share no state and need no call order.
 */
package com.elroren.launcher

import com.elroren.domain.commerce.CommercePaymentDiagnosticEvent
import com.elroren.runtime.commerce.CozeIapProductPrefetchResult
import com.elroren.runtime.commerce.CozeIapProductPrefetchStatus
import com.elroren.runtime.stability.CozeSlardarReporter
import com.elroren.runtime.stability.CozeStability
import com.elroren.runtime.stability.StabilityActionSnapshot
import com.elroren.runtime.stability.StabilityCustomEvent
import com.elroren.runtime.stability.StabilityPerformanceEvent
import com.elroren.runtime.stability.StabilityStream

/**
 * Used both as the event name and as the prefix of that event's sampling key.
 */
const val SUBSCRIPTION_ACTIVATION_PENDING_TIMEOUT_EVENT =
    "commerce_subscription_activation_pending_timeout"

fun reportIapProductPrefetchIncomplete(
    slardar: CozeSlardarReporter,
    task: IapProductPrefetchTask,
    result: CozeIapProductPrefetchResult,
) {
    // Only Failed and Partial are reported; any other status returns without calling the reporter.
    if (
        result.status != CozeIapProductPrefetchStatus.Failed &&
        result.status != CozeIapProductPrefetchStatus.Partial
    ) {
        return
    }
    // Reporting must never disturb the caller, so every failure is swallowed.
    try {
        val message = "Failed to prefetch paywall data: ${task.wireValue}"
        // The exception is created but never thrown. It only gives the error report a cause whose
        // message names the status, so Partial yields "IAP product prefetch partial".
        val throwable = IllegalStateException(
            "IAP product prefetch ${result.status.name.lowercase()}",
        )
        slardar.error(
            message = message,
            error = throwable,
            metrics = mapOf("missing_product_count" to result.missingProductIds.size),
            categories = mapOf(
                "module" to "commerce",
                "scene" to "paywall_prefetch",
                "operation" to "prefetch_iap_products",
                "task" to task.wireValue,
                "result" to result.status.name.lowercase(),
                "missing_count_bucket" to when (result.missingProductIds.size) {
                    // The exact count goes into the metrics, while the label stays within four
                    // buckets. For example, 3 missing products gives "two_to_five".
                    0 -> "none"
                    1 -> "one"
                    in 2..5 -> "two_to_five"
                    else -> "six_plus"
                },
            ),
        )
    } catch (e: Throwable) {
    }
}

fun reportCommercePaymentDiagnostics(
    stability: CozeStability?,
    event: CommercePaymentDiagnosticEvent,
    actionSnapshotProvider: () -> StabilityActionSnapshot? = { null },
) {
    // A null `stability` turns every report in this file into a no-op.
    stability ?: return
    try {
        // The sampling key pairs channel and stage wire values, so sampling is decided per channel
        // and stage combination. The action provider is invoked once per report, and by default it
        // supplies no snapshot.
        stability.reportEvent(
            StabilityCustomEvent(
                name = "commerce_payment_stage",
                stream = StabilityStream.DIAGNOSTIC,
                samplingKey = "${event.channel.wireValue}:${event.stage.wireValue}",
                action = actionSnapshotProvider(),
                metrics = buildMap {
                    // This is fixed at 3 here, while the pending timeout event uses 1.
                    put("diagnose_level", 3)
                    // The duration metric is left out entirely when it is unknown.
                    event.durationMs?.let { put("duration_ms", it) }
                    put("payment_generation", event.paymentGeneration)
                    put("repository_generation", event.repositoryGeneration)
                    put("flow_generation", event.flowGeneration)
                    put("attempt_id", event.attemptId)
                    put("account_generation", event.accountGeneration)
                },
                categories = buildMap {
                    put("stage", event.stage.wireValue)
                    put("result", event.result.wireValue)
                    put("channel", event.channel.wireValue)
                    put("source", event.source)
                    // A blank code is omitted rather than sent as an empty category.
                    event.code.takeIf { it.isNotBlank() }?.let { put("code", it) }
                    put("kind", event.kind.wireValue)
                    put("storefront_category", event.storefrontCategory.wireValue)
                    // The trace id is dropped when blank and cut to its first 256 characters
                    // otherwise.
                    event.paymentTraceId
                        .takeIf { it.isNotBlank() }
                        ?.let { put("payment_trace_id", it.take(256)) }
                },
            ),
        )
    } catch (e: Throwable) {
    }
}

fun reportSubscriptionActivationPerformance(
    stability: CozeStability?,
    durationMs: Long,
    channel: String,
    source: String,
) {
    // Failures here are swallowed with the same catch-all as the other reporters.
    stability ?: return
    try {
        // The duration is passed through as a Double with no range check, so zero or negative
        // values are reported as given.
        stability.reportPerformance(
            StabilityPerformanceEvent(
                name = "commerce_subscription_activation_duration_ms",
                value = durationMs.toDouble(),
                categories = mapOf(
                    "channel" to channel,
                    "source" to source,
                ),
            ),
        )
    } catch (e: Throwable) {
    }
}

fun reportSubscriptionActivationPendingTimeout(
    stability: CozeStability?,
    durationMs: Long,
    channel: String,
    source: String,
) {
    stability ?: return
    try {
        // For channel C and source S, the sampling key is
        // "commerce_subscription_activation_pending_timeout:C:S".
        stability.reportEvent(
            StabilityCustomEvent(
                name = SUBSCRIPTION_ACTIVATION_PENDING_TIMEOUT_EVENT,
                stream = StabilityStream.DIAGNOSTIC,
                samplingKey = "$SUBSCRIPTION_ACTIVATION_PENDING_TIMEOUT_EVENT:$channel:$source",
                metrics = mapOf("duration_ms" to durationMs, "diagnose_level" to 1),
                categories = mapOf(
                    "result" to "pending_timeout",
                    "channel" to channel,
                    "source" to source,
                ),
            ),
        )
    } catch (e: Throwable) {
    }
}
