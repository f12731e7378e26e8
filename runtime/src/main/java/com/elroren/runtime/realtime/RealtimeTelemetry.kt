/*
 * Classifies realtime failures and forwards telemetry events to a single-method sink. Failure text
 * is sorted into a kind by keyword matching. Error metadata that the shared conversion leaves
 * Unknown is then reclassified from the exception message through that kind. Two mappings convert
 * between failure kinds and runtime error categories. The category-to-kind direction folds several
 * categories into one kind, so a round trip can lose detail (Http becomes Transport).
 */
package com.elroren.runtime.realtime

import com.elroren.runtime.observability.RuntimeErrorCategory
import com.elroren.runtime.observability.RuntimeErrorMetadata
import com.elroren.runtime.observability.toRuntimeErrorMetadata

fun interface RealtimeTelemetry {
    fun record(event: RealtimeTelemetryEvent)
}

/**
 * Anything thrown by record is caught and dropped, so a failing sink never reaches the caller.
 */
internal fun RealtimeTelemetry.recordSafely(event: RealtimeTelemetryEvent) {
    runCatching { record(event) }
}

internal fun realtimeFailureKind(reason: String?): RealtimeFailureKind {
    val normalized = reason.orEmpty().lowercase()
    // Branch order matters: "service unavailable after timeout" matches Timeout first. Null or
    // blank reasons give Unknown.
    return when {
        "timeout" in normalized || "timed out" in normalized -> RealtimeFailureKind.Timeout
        "unavailable" in normalized || "not available" in normalized -> RealtimeFailureKind.Unavailable
        normalized.isNotBlank() -> RealtimeFailureKind.Transport
        else -> RealtimeFailureKind.Unknown
    }
}

internal fun realtimeErrorMetadata(
    error: Throwable,
    requestId: String?,
): RuntimeErrorMetadata {
    val metadata = error.toRuntimeErrorMetadata(requestId = requestId)
    // Only an Unknown category is refined; for example, the message "Connection timed out" becomes
    // Timeout.
    return if (metadata.category == RuntimeErrorCategory.Unknown) {
        metadata.copy(category = realtimeFailureKind(error.message).toRuntimeErrorCategory())
    } else {
        metadata
    }
}

internal fun RealtimeFailureKind.toRuntimeErrorCategory(): RuntimeErrorCategory {
    return when (this) {
        RealtimeFailureKind.Timeout -> RuntimeErrorCategory.Timeout
        RealtimeFailureKind.Unavailable -> RuntimeErrorCategory.Unavailable
        RealtimeFailureKind.Transport -> RuntimeErrorCategory.Transport
        RealtimeFailureKind.Unknown -> RuntimeErrorCategory.Unknown
    }
}

internal fun RuntimeErrorCategory.toRealtimeFailureKind(): RealtimeFailureKind {
    return when (this) {
        RuntimeErrorCategory.Timeout -> RealtimeFailureKind.Timeout
        RuntimeErrorCategory.Unavailable -> RealtimeFailureKind.Unavailable
        RuntimeErrorCategory.Transport,
        RuntimeErrorCategory.Http,
        RuntimeErrorCategory.Decoding,
        RuntimeErrorCategory.Platform,
        -> RealtimeFailureKind.Transport
        RuntimeErrorCategory.Cancelled,
        RuntimeErrorCategory.Unknown,
        -> RealtimeFailureKind.Unknown
    }
}
