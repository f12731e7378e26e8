package com.elroren.feature.listening

/**
 * Events sent through reportListeningTelemetry arrive here already sanitized.
 */
interface ListeningTelemetryReporter {
    suspend fun report(event: ListeningTelemetryEvent)
}
