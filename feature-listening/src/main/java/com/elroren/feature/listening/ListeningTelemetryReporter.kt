/*
 * Suspending sink for telemetry events that a lambda can implement.
 */
package com.elroren.feature.listening

fun interface ListeningTelemetryReporter {
    suspend fun report(event: ListeningTelemetryEvent)
}
