/*
 * Builds a reporter that sends purchase history load failures as diagnostic stability events. The
 * failure cause is converted to runtime error metadata and an error code. These set the outcome
 * and fill the categories, and the sampling key joins the lowercased order kind with the outcome.
 * Without a stability runtime nothing is reported, and reporting errors other than cancellation
 * are ignored.
 */
package com.elroren.launcher

import com.elroren.feature.settings.PurchaseHistoryFailureReporter
import com.elroren.runtime.account.AuthErrorCodeCarrier
import com.elroren.runtime.network.CozeHttpStatusException
import com.elroren.runtime.observability.RuntimeErrorMetadata
import com.elroren.runtime.observability.toRuntimeErrorMetadata
import com.elroren.runtime.stability.CozeStability
import com.elroren.runtime.stability.StabilityCustomEvent
import com.elroren.runtime.stability.StabilityStream
import java.util.Locale
import java.util.concurrent.CancellationException

/**
 * Caps the error_code and request_id values; for example, a 300-character request id is sent as
 * its first 128 characters.
 */
private const val MaxPurchaseHistoryDiagnosticValueLength = 128
internal const val PurchaseHistoryLoadFailedEventName = "purchase_history_load_failed"

internal fun purchaseHistoryFailureReporter(
    stability: CozeStability?,
): PurchaseHistoryFailureReporter {
    return PurchaseHistoryFailureReporter { failure ->
        val runtime = stability ?: return@PurchaseHistoryFailureReporter
        val metadata = failure.cause.toRuntimeErrorMetadata()
        val errorCode = purchaseHistoryErrorCode(failure.cause, metadata)
        // Only the codes "401" and "403" count as rejected; for example, an HTTP 500 gives
        // "failed" and an HTTP 403 gives "rejected".
        val outcome = if (errorCode in setOf("401", "403")) "rejected" else "failed"
        try {
            runtime.reportEvent(
                StabilityCustomEvent(
                    name = PurchaseHistoryLoadFailedEventName,
                    stream = StabilityStream.DIAGNOSTIC,
                    samplingKey = "${failure.orderKind.name.lowercase(Locale.ROOT)}:$outcome",
                    metrics = mapOf(
                        "account_generation" to failure.accountGeneration,
                        "request_generation" to failure.requestGeneration,
                    ),
                    categories = buildMap {
                        put("module", "settings")
                        put("scene", "purchase_history")
                        put("phase", if (failure.initialLoad) "initial_load" else "load_more")
                        put("order_kind", failure.orderKind.name.lowercase(Locale.ROOT))
                        put("outcome", outcome)
                        put("error_category", metadata.category.name.lowercase(Locale.ROOT))
                        // A null or blank code or request id leaves its key out of the map instead
                        // of sending an empty value.
                        errorCode
                            ?.takeIf { it.isNotBlank() }
                            ?.let { put("error_code", it.take(MaxPurchaseHistoryDiagnosticValueLength)) }
                        metadata.requestId
                            ?.takeIf { it.isNotBlank() }
                            ?.let { requestId ->
                                put("request_id", requestId.take(MaxPurchaseHistoryDiagnosticValueLength))
                            }
                    },
                ),
            )
        } catch (throwable: CancellationException) {
            throw throwable
        } catch (throwable: Throwable) {
            // Reporting failures are ignored.
        }
    }
}

/**
 * Picks the code by cause type: an HTTP status exception gives its status as text (404 becomes
 * "404"), and an auth carrier gives its own code. Anything else uses the metadata platform code,
 * which may be null. The HTTP check comes first, so it wins for a cause of both types.
 */
private fun purchaseHistoryErrorCode(
    throwable: Throwable,
    metadata: RuntimeErrorMetadata,
): String? {
    return when (throwable) {
        is CozeHttpStatusException -> throwable.statusCode.toString()
        is AuthErrorCodeCarrier -> throwable.code
        else -> metadata.platformCode
    }
}
