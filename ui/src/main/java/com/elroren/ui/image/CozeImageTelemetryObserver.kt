/*
 * Receives image telemetry events, and None is an observer that ignores every event.
 */
package com.elroren.ui.image

fun interface CozeImageTelemetryObserver {
    fun onEvent(event: CozeImageTelemetryEvent)

    companion object {
        val None: CozeImageTelemetryObserver = CozeImageTelemetryObserver { }
    }
}
