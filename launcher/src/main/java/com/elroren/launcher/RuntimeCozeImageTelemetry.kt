/*
 * Turns image-load telemetry events into string property maps and sends them to the tracker under
 * one event name. The observer checks privacy consent when an event arrives and again inside the
 * launched coroutine, so consent withdrawn before the coroutine runs drops the event. Tracker
 * errors are ignored, except cancellation.
 */
package com.elroren.launcher

import com.elroren.runtime.tracker.CozeTracker
import com.elroren.ui.image.CozeImageRequestControl
import com.elroren.ui.image.CozeImageTelemetryEvent
import com.elroren.ui.image.CozeImageTelemetryObserver
import com.elroren.ui.image.CozeImageTelemetryPhase
import java.util.concurrent.CancellationException
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

internal const val IMAGE_LOAD_EVENT = "coze_image_load"

internal fun createRuntimeCozeImageTelemetryObserver(
    platform: String,
    tracker: CozeTracker,
    scope: CoroutineScope,
    isPrivacyConsentAgreed: () -> Boolean,
): CozeImageTelemetryObserver = CozeImageTelemetryObserver { event ->
    if (!isPrivacyConsentAgreed()) return@CozeImageTelemetryObserver
    // The map is built before launching, so the coroutine only sends finished values.
    val eventProperties = event.toRuntimeProperties(platform)
    scope.launch {
        if (!isPrivacyConsentAgreed()) return@launch
        try {
            tracker.track(
                IMAGE_LOAD_EVENT,
                eventProperties,
            )
        } catch (e: CancellationException) {
            // Rethrowing lets the scope's cancellation proceed instead of being swallowed by the
            // catch-all below.
            throw e
        } catch (error: Throwable) {
            // Telemetry failures are ignored.
        }
    }
}

internal fun CozeImageTelemetryEvent.toRuntimeProperties(
    platform: String,
): Map<String, String> = buildMap {
    put("platform", platform)
    put("phase", phase.runtimeValue())
    // The key is left out when empty, and sorting keeps order stable: Network and Cache give
    // "cache,network".
    if (unsupportedControls.isNotEmpty()) {
        put(
            key = "unsupported_controls",
            value = unsupportedControls
                .map { it.runtimeValue() }
                .sorted()
                .joinToString(","),
        )
    }
}

/**
 * This `when` has no else branch, so adding a phase without a value here fails to compile.
 */
private fun CozeImageTelemetryPhase.runtimeValue(): String = when (this) {
    CozeImageTelemetryPhase.PolicyUnsupported -> "policy_unsupported"
    CozeImageTelemetryPhase.Started -> "started"
    CozeImageTelemetryPhase.Succeeded -> "succeeded"
    CozeImageTelemetryPhase.Failed -> "failed"
    CozeImageTelemetryPhase.Cancelled -> "cancelled"
}

private fun CozeImageRequestControl.runtimeValue(): String = when (this) {
    CozeImageRequestControl.Cache -> "cache"
    CozeImageRequestControl.Network -> "network"
    CozeImageRequestControl.Decode -> "decode"
}
