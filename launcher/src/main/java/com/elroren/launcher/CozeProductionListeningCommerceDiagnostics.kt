/*
 * Builds a reporter that turns each listening commerce fallback into one diagnostic stability
 * event. Each event counts a single fallback and is tagged with the snake-cased stage, the
 * lowercased account type and an error type. A null stability turns the reporter into a no-op.
 */
package com.elroren.launcher

import com.elroren.domain.listening.ListeningCommerceFallback
import com.elroren.domain.listening.ListeningCommerceFallbackReporter
import com.elroren.runtime.stability.CozeStability
import com.elroren.runtime.stability.StabilityCustomEvent
import com.elroren.runtime.stability.StabilityStream
import java.util.Locale
import java.util.concurrent.CancellationException

internal const val LISTENING_COMMERCE_FALLBACK_EVENT = "listening_commerce_fallback"
/**
 * Applied after lowercasing, so any longer class simple name is cut to its first 80 characters.
 */
private const val MAX_LISTENING_COMMERCE_ERROR_TYPE_LENGTH = 80

internal fun createListeningCommerceFallbackReporter(
    stability: CozeStability?,
): ListeningCommerceFallbackReporter = ListeningCommerceFallbackReporter { fallback: ListeningCommerceFallback ->
    val diagnostics = stability ?: return@ListeningCommerceFallbackReporter
    // For example, a name "SnapshotLoad" becomes "snapshot_load".
    val phase = fallback.stage.name.toSnakeCase()
    val accountType = fallback.accountType.name.lowercase(Locale.ROOT)
    // Falls back to "business_response" when there is no cause, and also when the cause's class
    // has no simple name, as with anonymous classes.
    val errorType = fallback.cause
        ?.let { it::class.simpleName?.lowercase(Locale.ROOT)?.take(MAX_LISTENING_COMMERCE_ERROR_TYPE_LENGTH) }
        ?: "business_response"
    // Reporting failures are ignored; cancellation is still propagated.
    try {
        // The sampling key joins the same phase, account type and error type that are sent as
        // categories.
        diagnostics.reportEvent(
            StabilityCustomEvent(
                name = LISTENING_COMMERCE_FALLBACK_EVENT,
                stream = StabilityStream.DIAGNOSTIC,
                samplingKey = "$phase:$accountType:$errorType",
                metrics = mapOf("fallback_count" to 1),
                categories = mapOf(
                    "event_version" to "1",
                    "module" to "listening",
                    "scene" to "commerce_snapshot",
                    "phase" to phase,
                    "account_type" to accountType,
                    "error_type" to errorType,
                    "outcome" to "partial_success",
                ),
            ),
        )
    } catch (e: CancellationException) {
        throw e
    } catch (e: Throwable) {
    }
}

/**
 * Puts an underscore before every uppercase character except the first, so consecutive capitals
 * split too: "ABC" becomes "a_b_c". The extra 4 only sizes the initial buffer.
 */
private fun String.toSnakeCase(): String = buildString(length + 4) {
    for ((index, char) in withIndex()) {
        if (char.isUpperCase() && index > 0) {
            append('_')
        }
        append(char.lowercaseChar())
    }
}
