/*
 * Pairs a telemetry phase with the request controls reported as unsupported, which default to
 * empty.
 */
package com.elroren.ui.image

data class CozeImageTelemetryEvent(
    val phase: CozeImageTelemetryPhase,
    val unsupportedControls: Set<CozeImageRequestControl> = emptySet(),
)
