/*
 * One telemetry event: a name, string properties and a monitor flag defaulting to false.
 */
package com.elroren.feature.listening

data class ListeningTelemetryEvent(
    val name: String,
    val properties: Map<String, String> = emptyMap(),
    val monitor: Boolean = false,
)
