/*
 * Builds the production web telemetry chain. Each event is stamped with the given platform and
 * turned into string categories and numeric metrics. It is then sent synchronously to the
 * stability reporter and asynchronously to the tracker in the supplied scope. Both deliveries run
 * inside runCatching and failures are only logged as warnings, so sink errors do not reach the
 * caller. The signal picks the stability stream and sampling mode through two parallel when
 * tables. A separate factory returns a presentation failure handler that logs the error code and
 * shows an error toast.
 */
package com.elroren.launcher

import com.elroren.runtime.CozeRuntimeDepend
import com.elroren.runtime.logger.CozeLogLevel
import com.elroren.runtime.stability.StabilityCustomEvent
import com.elroren.runtime.stability.StabilitySamplingMode
import com.elroren.runtime.stability.StabilityStream
import com.elroren.ui.components.toast.CozeToastManager
import com.elroren.web.contract.WebError
import com.elroren.web.telemetry.SafeSamplingWebTelemetry
import com.elroren.web.telemetry.WebPlatform
import com.elroren.web.telemetry.WebTelemetry
import com.elroren.web.telemetry.WebTelemetryEvent
import com.elroren.web.telemetry.WebTelemetrySignal
import java.util.concurrent.CancellationException
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

/** 创建生产环境 Web 观测链；下游失败不反压 Web 容器。 */
fun createCozeProductionWebTelemetry(
    runtime: CozeRuntimeDepend,
    scope: CoroutineScope,
    platform: WebPlatform,
): WebTelemetry {
    return SafeSamplingWebTelemetry(
        delegate = WebTelemetry { sourceEvent ->
            val event = sourceEvent.copy(platform = platform)
            // Categories and metrics are built once and shared by the stability report and the
            // tracker call below.
            val categories = productionCategories(event)
            val metrics = productionMetrics(event)
            runCatching {
                // Safe call: when runtime.stability is null nothing is reported and nothing is
                // logged. A signal whose wireName is x is reported as kmp_web_x, sampled by
                // sessionIdHash.
                runtime.stability?.reportEvent(
                    StabilityCustomEvent(
                        name = "kmp_web_${event.signal.wireName}",
                        stream = productionStabilityStream(event),
                        samplingKey = event.sessionIdHash,
                        categories = categories,
                        metrics = metrics,
                        samplingMode = productionSamplingMode(event),
                    ),
                )
            }
                .onFailure {
                    // Logging is also wrapped so that a failing logger cannot escape the telemetry
                    // callback.
                    runCatching {
                        runtime.logger.log(
                            CozeLogLevel.Warn,
                            "WebTelemetry",
                            "web stability delivery failed: ${event.signal.wireName}",
                            it,
                        )
                    }
                }
            // Tracker delivery is launched in scope, so the caller does not wait for it, while the
            // stability report above has already finished or failed.
            scope.launch {
                runCatching {
                    // Metrics are stringified and merged after categories, so with plus a metric
                    // key equal to a category key would overwrite it; total_duration_ms 120
                    // becomes "120".
                    runtime.tracker.track(
                        event = "kmp_web_container",
                        properties = categories + metrics.mapValues { (_, value) -> value.toString() },
                    )
                }.onFailure {
                    // Cancellation is rethrown so the launched job ends as cancelled instead of
                    // being logged as a delivery failure.
                    if (it is CancellationException) throw it
                    runCatching {
                        runtime.logger.log(
                            CozeLogLevel.Warn,
                            "WebTelemetry",
                            "web telemetry delivery failed: ${event.signal.wireName}",
                        )
                    }
                }
            }
        },
        10,
    )
}

/** 记录 Web 页面展示失败，并向用户弹出错误提示。 */
fun productionWebPresentationFailureHandler(
    runtime: CozeRuntimeDepend,
): (WebError) -> Unit =
    { error ->
        runCatching {
            // A logging failure is swallowed so the toast below is still shown.
            runtime.logger.log(CozeLogLevel.Error, "WebContainer", "web presentation failed: ${error.code}")
        }
        CozeToastManager.showError("页面暂时无法打开，请稍后重试")
    }

private fun productionCategories(event: WebTelemetryEvent): Map<String, String> {
    return buildMap {
        put("signal", event.signal.wireName)
        // A null entryId is reported as unknown, while result_code is added only when resultCode
        // is non-null.
        put("entry_id", event.entryId?.value ?: "unknown")
        put("plan_type", event.planType.name)
        put("platform", event.platform.name)
        put("session_id_hash", event.sessionIdHash)
        put("document_generation", event.documentGeneration.toString())
        event.resultCode?.let { put("result_code", it) }
    }
}

private fun productionMetrics(event: WebTelemetryEvent): Map<String, Number> {
    return buildMap {
        // Null durations are left out, so an event with neither duration yields an empty map.
        event.stageDurationMillis?.let { put("stage_duration_ms", it) }
        event.totalDurationMillis?.let { put("total_duration_ms", it) }
    }
}

private fun productionStabilityStream(event: WebTelemetryEvent): StabilityStream {
    // The listed signals go to KPI and every other signal to DIAGNOSTIC; this list must match the
    // one in productionSamplingMode.
    return when (event.signal) {
        WebTelemetrySignal.OpenRequested,
        WebTelemetrySignal.PlanResolved,
        WebTelemetrySignal.SessionCreated,
        WebTelemetrySignal.HostAttached,
        WebTelemetrySignal.NavigationStarted,
        WebTelemetrySignal.ResponseReceived,
        WebTelemetrySignal.ContentVisible,
        WebTelemetrySignal.SessionFinished,
        WebTelemetrySignal.HttpResponseError,
        -> StabilityStream.KPI
        else -> StabilityStream.DIAGNOSTIC
    }
}

private fun productionSamplingMode(event: WebTelemetryEvent): StabilitySamplingMode {
    // This uses the same list as the stream mapping, so KPI events get CONFIGURED and diagnostic
    // events get FORCED. For example, HttpResponseError gives KPI with CONFIGURED.
    return when (event.signal) {
        WebTelemetrySignal.OpenRequested,
        WebTelemetrySignal.PlanResolved,
        WebTelemetrySignal.SessionCreated,
        WebTelemetrySignal.HostAttached,
        WebTelemetrySignal.NavigationStarted,
        WebTelemetrySignal.ResponseReceived,
        WebTelemetrySignal.ContentVisible,
        WebTelemetrySignal.SessionFinished,
        WebTelemetrySignal.HttpResponseError,
        -> StabilitySamplingMode.CONFIGURED
        else -> StabilitySamplingMode.FORCED
    }
}
