/*
 * Telemetry sink that discards every event it receives.
 */
package com.elroren.web.telemetry

object NoopWebTelemetry : WebTelemetry {
    override fun record(event: WebTelemetryEvent) {
        // 空实现。
    }
}
