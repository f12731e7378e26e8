package com.elroren.runtime.realtime

/**
 * Declared as a fun interface, so a Kotlin lambda can implement it.
 */
fun interface RealtimeTelemetry {
    fun record(event: RealtimeTelemetryEvent)
}
