/*
 * Models realtime connection telemetry as a closed set of event records, so a consumer can handle
 * every case with an exhaustive when. Error and ReconnectScheduled also expose
 * RuntimeErrorMetadata built from their failure fields.
 */
package com.elroren.runtime.realtime

import com.elroren.runtime.observability.RuntimeErrorMetadata
import com.elroren.runtime.observability.RuntimeErrorMetadataProvider

sealed interface RealtimeTelemetryEvent {
    /**
     * Nullable here because Message, Error and Closed may be emitted without an attempt id, while
     * ConnectionAttempt, Connected and ReconnectScheduled override it as non-null.
     */
    val connectionAttemptId: Long?

    data class ConnectionAttempt(
        override val connectionAttemptId: Long,
        val isReconnect: Boolean,
    ) : RealtimeTelemetryEvent

    data class Connected(
        override val connectionAttemptId: Long,
    ) : RealtimeTelemetryEvent

    /**
     * requestId defaults to null, so callers that have no request id can omit it.
     */
    data class Message(
        override val connectionAttemptId: Long?,
        val direction: RealtimeMessageDirection,
        val serviceId: Int,
        val succeeded: Boolean,
        val requestId: String? = null,
    ) : RealtimeTelemetryEvent

    data class Error(
        override val connectionAttemptId: Long?,
        val operation: RealtimeOperation,
        val failureKind: RealtimeFailureKind,
        val platformCode: String? = null,
        val requestId: String? = null,
    ) : RealtimeTelemetryEvent, RuntimeErrorMetadataProvider {
        /**
         * Rebuilt on every read from the current fields, with the category derived from
         * failureKind.
         */
        override val errorMetadata: RuntimeErrorMetadata
            get() = RuntimeErrorMetadata(
                category = failureKind.toRuntimeErrorCategory(),
                platformCode = platformCode,
                requestId = requestId,
            )
    }

    data class Closed(
        override val connectionAttemptId: Long?,
        val trigger: RealtimeCloseTrigger,
    ) : RealtimeTelemetryEvent

    /**
     * Carries the same failure fields as Error, so its metadata is built the same way.
     */
    data class ReconnectScheduled(
        override val connectionAttemptId: Long,
        val consecutiveFailures: Int,
        val delayMillis: Long,
        val failureKind: RealtimeFailureKind,
        val platformCode: String? = null,
        val requestId: String? = null,
    ) : RealtimeTelemetryEvent, RuntimeErrorMetadataProvider {
        override val errorMetadata: RuntimeErrorMetadata
            get() = RuntimeErrorMetadata(
                category = failureKind.toRuntimeErrorCategory(),
                platformCode = platformCode,
                requestId = requestId,
            )
    }
}
