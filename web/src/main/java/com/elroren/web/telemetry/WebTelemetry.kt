/*
 * A single-method sink, so a lambda can serve as telemetry.
 */
package com.elroren.web.telemetry

fun interface WebTelemetry {
    fun record(event: WebTelemetryEvent)
}
