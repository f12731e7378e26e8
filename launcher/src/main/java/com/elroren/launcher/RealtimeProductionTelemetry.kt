/*
 * Turns each realtime telemetry event into a flat string map and sends it to up to three sinks.
 * The returned telemetry builds the map once per event with toProductionProperties. It reports the
 * map straight away to the optional slardar reporter, then launches a coroutine on the given scope
 * that logs it and tracks it. Free-form ids pass through boundedOperationalId, which keeps them
 * only if they use a small character set and cuts them to a fixed length. Logging and tracking
 * failures are handled inside the coroutine, so the caller never sees them.
 */
package com.elroren.launcher

import com.elroren.runtime.logger.CozeLogLevel
import com.elroren.runtime.logger.CozeLogger
import com.elroren.runtime.realtime.RealtimeTelemetry
import com.elroren.runtime.realtime.RealtimeTelemetryEvent
import com.elroren.runtime.stability.CozeSlardarReporter
import com.elroren.runtime.tracker.CozeTracker
import java.util.concurrent.CancellationException
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.currentCoroutineContext
import kotlinx.coroutines.ensureActive
import kotlinx.coroutines.launch

fun createProductionRealtimeTelemetry(
    platform: String,
    logger: CozeLogger,
    tracker: CozeTracker,
    scope: CoroutineScope,
    slardarReporter: CozeSlardarReporter? = null,
): RealtimeTelemetry = RealtimeTelemetry { event ->
    val properties = event.toProductionProperties(platform)
    // Runs on the caller's thread before the launch. The sampling key groups reports by event
    // type, for example "coze_realtime:message".
    slardarReporter?.event(
        REALTIME_TELEMETRY_METRIC,
        categories = properties,
        samplingKey = "coze_realtime:" + properties["event_type"],
    )
    scope.launch {
        // A failing logger is ignored so that tracking still runs.
        runCatching {
            logger.log(
                event.productionLogLevel(),
                REALTIME_TELEMETRY_TAG,
                properties.entries.joinToString(" ", "realtime ") { "${it.key}=${it.value}" },
            )
        }
        // A CancellationException from track that is not caused by this coroutine's own
        // cancellation is dropped like any other failure.
        try {
            tracker.track(REALTIME_TELEMETRY_METRIC, properties)
        } catch (cancellation: CancellationException) {
            // Rethrows only when this coroutine itself was cancelled.
            currentCoroutineContext().ensureActive()
        } catch (throwable: Throwable) {
            // The warning names only the event type, not the throwable, and is guarded so a
            // failing logger cannot escape the coroutine.
            runCatching {
                logger.log(
                    CozeLogLevel.Warn,
                    REALTIME_TELEMETRY_TAG,
                    "realtime telemetry delivery failed event_type=" + properties["event_type"],
                )
            }
        }
    }
}

/**
 * Every map starts with platform and event_type, then connection_attempt_id when present, then
 * keys for the event's own subtype. Values are enum names, numbers and booleans turned into
 * strings.
 */
fun RealtimeTelemetryEvent.toProductionProperties(
    platform: String,
): Map<String, String> = buildMap {
    put("platform", platform)
    put("event_type", productionEventType(this@toProductionProperties))
    connectionAttemptId?.let { put("connection_attempt_id", it.toString()) }
    // Connected events add nothing beyond the common keys.
    when (val event = this@toProductionProperties) {
        is RealtimeTelemetryEvent.ConnectionAttempt ->
            put("is_reconnect", event.isReconnect.toString())
        is RealtimeTelemetryEvent.Connected -> Unit
        is RealtimeTelemetryEvent.Message -> {
            put("direction", event.direction.name)
            put("service_id", event.serviceId.toString())
            put("succeeded", event.succeeded.toString())
            // A blank request id, or one with a disallowed character, is left out entirely rather
            // than cleaned.
            event.requestId
                ?.let { boundedOperationalId(it, REQUEST_ID_MAX_LENGTH) }
                ?.let { put("request_id", it) }
        }
        is RealtimeTelemetryEvent.ReconnectScheduled -> {
            put("consecutive_failures", event.consecutiveFailures.toString())
            put("delay_ms", event.delayMillis.toString())
            put("failure_kind", event.failureKind.name)
            put("category", event.errorMetadata.category.name)
            // The same limits apply as for Error events: platform_code keeps at most 64 characters
            // and request_id at most 128.
            event.errorMetadata.platformCode
                ?.let { boundedOperationalId(it, PLATFORM_CODE_MAX_LENGTH) }
                ?.let { put("platform_code", it) }
            event.errorMetadata.requestId
                ?.let { boundedOperationalId(it, REQUEST_ID_MAX_LENGTH) }
                ?.let { put("request_id", it) }
        }
        is RealtimeTelemetryEvent.Error -> {
            put("operation", event.operation.name)
            put("failure_kind", event.failureKind.name)
            put("category", event.errorMetadata.category.name)
            event.errorMetadata.platformCode
                ?.let { boundedOperationalId(it, PLATFORM_CODE_MAX_LENGTH) }
                ?.let { put("platform_code", it) }
            event.errorMetadata.requestId
                ?.let { boundedOperationalId(it, REQUEST_ID_MAX_LENGTH) }
                ?.let { put("request_id", it) }
        }
        is RealtimeTelemetryEvent.Closed ->
            put("close_trigger", event.trigger.name)
    }
}

/**
 * Supplies the event_type value, which is also part of the slardar sampling key.
 */
private fun productionEventType(event: RealtimeTelemetryEvent): String = when (event) {
    is RealtimeTelemetryEvent.ConnectionAttempt -> "connection_attempt"
    is RealtimeTelemetryEvent.Connected -> "connected"
    is RealtimeTelemetryEvent.ReconnectScheduled -> "reconnect_scheduled"
    is RealtimeTelemetryEvent.Message -> "message"
    is RealtimeTelemetryEvent.Error -> "error"
    is RealtimeTelemetryEvent.Closed -> "closed"
}

/**
 * Only Error events are logged at Warn; all others are logged at Info.
 */
private fun RealtimeTelemetryEvent.productionLogLevel(): CozeLogLevel =
    if (this is RealtimeTelemetryEvent.Error) CozeLogLevel.Warn else CozeLogLevel.Info

/**
 * Trims the value, rejects it if empty or if any character falls outside letters, digits and . _ :
 * -, then truncates it. For example "  req-42 " becomes "req-42", while "req 42" gives null
 * because of the inner space.
 */
private fun boundedOperationalId(value: String, maxLength: Int): String? =
    value.trim().takeIf { it.isNotEmpty() && it.all(Char::isOperationalIdCharacter) }
        ?.take(maxLength)

/**
 * isLetterOrDigit accepts Unicode letters and digits, not only ASCII ones.
 */
private fun Char.isOperationalIdCharacter(): Boolean =
    isLetterOrDigit() || this == '.' || this == '_' || this == ':' || this == '-'

private const val REALTIME_TELEMETRY_TAG = "RealtimeTelemetry"
/**
 * Serves as the slardar metric name, the tracker event name and the prefix of the sampling key.
 */
private const val REALTIME_TELEMETRY_METRIC = "coze_realtime"
private const val PLATFORM_CODE_MAX_LENGTH = 64
private const val REQUEST_ID_MAX_LENGTH = 128
