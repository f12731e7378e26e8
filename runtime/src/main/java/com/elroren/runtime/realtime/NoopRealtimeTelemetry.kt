/*
 * Implements RealtimeTelemetry by discarding every recorded event.
 */
package com.elroren.runtime.realtime

public object NoopRealtimeTelemetry : RealtimeTelemetry {
    override fun record(event: RealtimeTelemetryEvent) = Unit
}
