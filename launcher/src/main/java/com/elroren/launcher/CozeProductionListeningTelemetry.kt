/*
 * Builds the listening telemetry reporter. Each event is sanitized and sent to the runtime
 * tracker. Events flagged as monitored also go to the stability reporter and are written to the
 * runtime log. Tracker and logger failures are caught and at most logged as warnings, unless the
 * calling coroutine has itself been cancelled.
 */
package com.elroren.launcher

import com.elroren.feature.listening.ListeningTelemetryReporter
import com.elroren.feature.listening.sanitizedForReporting
import com.elroren.runtime.CozeRuntimeDepend
import com.elroren.runtime.logger.CozeLogLevel
import com.elroren.runtime.stability.CozeSlardarReporter
import java.util.concurrent.CancellationException
import kotlinx.coroutines.currentCoroutineContext
import kotlinx.coroutines.ensureActive
import kotlinx.datetime.Clock

internal fun createCozeProductionListeningTelemetry(
    runtime: CozeRuntimeDepend,
    slardarReporter: CozeSlardarReporter = CozeSlardarReporter(
        stability = runtime.stability,
        currentTimeMillis = { Clock.System.now().toEpochMilliseconds() },
    ),
): ListeningTelemetryReporter = ListeningTelemetryReporter { rawEvent ->
    val event = rawEvent.sanitizedForReporting()
    try {
        runtime.tracker.track(event.name, event.properties)
    } catch (error: CancellationException) {
        // Rethrow real cancellation; otherwise treat it as a tracker failure.
        currentCoroutineContext().ensureActive()
        reportListeningTrackerFailure(runtime, event.name)
    } catch (_: Throwable) {
        reportListeningTrackerFailure(runtime, event.name)
    }
    // Unmonitored events stop after the tracker, so only monitored ones reach the stability
    // reporter and the log.
    if (!event.monitor) {
        return@ListeningTelemetryReporter
    }
    slardarReporter.event(
        eventName = event.name,
        categories = event.properties,
    )
    runCatching {
        runtime.logger.log(
            level = if (event.properties["result"] == "failed") {
                CozeLogLevel.Warn
            } else {
                CozeLogLevel.Info
            },
            tag = LISTENING_TELEMETRY_LOG_TAG,
            message = buildString {
                append(event.name)
                // Properties are sorted by key so the line reads the same however the map is
                // ordered. For example, name "x" with {b=2, a=1} logs "x a=1 b=2".
                event.properties.entries
                    .sortedBy { it.key }
                    .forEach { (key, value) ->
                        append(' ')
                        append(key)
                        append('=')
                        append(value)
                    }
            },
        )
    }
}

private fun reportListeningTrackerFailure(
    runtime: CozeRuntimeDepend,
    eventName: String,
) {
    // runCatching keeps a failing logger from throwing out of the tracker's catch block.
    runCatching {
        runtime.logger.log(
            level = CozeLogLevel.Warn,
            tag = LISTENING_TELEMETRY_LOG_TAG,
            message = "旁听埋点发送失败：$eventName",
        )
    }
}

private const val LISTENING_TELEMETRY_LOG_TAG = "ListeningTelemetry"
